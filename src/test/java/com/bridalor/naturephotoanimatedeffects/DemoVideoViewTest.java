/*
 * Robolectric tests of the DemoVideoView preview screen for a theme named "My Forest": liking and
 * unliking into the "like" preference, the sheet's banner, and downloading the theme until the
 * player opens. The two shadows make the download manager answer at once: enqueue copies the
 * prepared zip to the request's destination and records a row with the chosen status, which query
 * returns to the screen. preview seeds the sheet and starts the screen. The download tests poll
 * with waitUntil because the outcome is not ready when the click returns.
 */
package com.bridalor.naturephotoanimatedeffects;

import static com.bridalor.naturephotoanimatedeffects.TestSupport.external;
import static com.bridalor.naturephotoanimatedeffects.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DemoVideoViewTest {

    /**
     * Answers as a device's download manager does: the file that the network delivers is put where
     * the request asked, its size known.
     */
    @Implements(DownloadManager.class)
    public static class DeviceDownloadManager extends ShadowDownloadManager {
        /**
         * Status recorded by each later enqueue; it is static, so it outlives a test, and each
         * test that expects a download sets what it needs.
         */
        static int finalStatus = DownloadManager.STATUS_SUCCESSFUL;
        /**
         * Copied on success; its length is always the row's total size, so an empty file means a
         * total of 0.
         */
        static File delivered;
        /**
         * Column order matters: query copies rows by index 0 to 4.
         */
        private final MatrixCursor rows = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID,
                DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_LOCAL_URI});

        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            // super records the request, which getRequestCount counts, and returns its id.
            long id = super.enqueue(request);
            Uri destination = ((ShadowRequest) Shadow.extract(request)).getDestination();
            boolean success = finalStatus == DownloadManager.STATUS_SUCCESSFUL;
            if (success) {
                try {
                    // REPLACE_EXISTING overwrites a zip that an earlier test left at the
                    // destination.
                    Files.copy(delivered.toPath(), new File(destination.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (java.io.IOException e) {
                    // Fails the test at enqueue when the copy fails.
                    throw new AssertionError(e);
                }
            }
            // A row that is not successful reports 0 bytes so far with the full total.
            rows.addRow(new Object[]{id, finalStatus, success ? delivered.length() : 0, delivered.length(), destination.toString()});
            return id;
        }

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // A fresh cursor per call, so the caller can close it without closing rows.
            MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
            long[] ids = ((ShadowDownloadManager.ShadowQuery) Shadow.extract(query)).getIds();
            for (rows.moveToFirst(); !rows.isAfterLast(); rows.moveToNext()) {
                // Null ids means no filter, so every row comes back; otherwise only rows with a
                // listed id are returned.
                if (ids == null || java.util.Arrays.stream(ids).anyMatch(id -> id == rows.getLong(0))) {
                    copy.addRow(new Object[]{rows.getLong(0), rows.getInt(1), rows.getLong(2), rows.getLong(3), rows.getString(4)});
                }
            }
            return copy;
        }
    }

    /** An app targeting SDK 25 may download into any folder of external storage, as this one does. */
    @Implements(DownloadManager.Request.class)
    public static class DeviceRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The Request this shadow belongs to, returned so calls can chain as on a device.
         */
        @RealObject
        DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // Resolves dirType under external storage: "Download" with "other.zip" gives
            // Download/other.zip there.
            setDestinationFromBase(new File(Environment.getExternalStorageDirectory(), dirType), subPath);
            return request;
        }
    }

    static File themeZip() throws Exception {
        // Rewritten on each call at the same cache path.
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "theme.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
             InputStream config = RuntimeEnvironment.getApplication().getAssets().open("papercut.json")) {
            // One entry at the zip's root, config.json, holding the papercut.json asset.
            out.putNextEntry(new ZipEntry("config.json"));
            config.transferTo(out);
            out.closeEntry();
        }
        return zip;
    }

    static DemoVideoView preview(String banner, String zipUrl) throws Exception {
        // One sheet row with the banner under test and its link target.
        JSONObject row = new JSONObject().put("nature_photo_animated", "1").put("banner", banner).put("bannerurl", "https://example.org/offer");
        RuntimeEnvironment.getApplication().getSharedPreferences("list", 0).edit()
                .putString("list", new JSONObject().put("Sheet1", new JSONArray().put(row)).toString()).commit();
        // The theme's name has a space, which the download test sees dropped from the folder name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemoVideoView.class)
                .putExtra("url", "http://127.0.0.1:1/forest.mp4").putExtra("urlzip", zipUrl)
                .putExtra("name", "My Forest").putExtra("imageyurl", "http://127.0.0.1:1/forest.png");
        return Robolectric.buildActivity(DemoVideoView.class, intent).setup().get();
    }

    @Test
    public void likeThenUnlikeKeepsTheLikePreferences() throws Exception {
        DemoVideoView activity = preview(" ", "http://127.0.0.1:1/forest.zip");
        activity.findViewById(R.id.spark_button).performClick();
        // A blank default would fail to parse, so this also asserts that the key was written.
        JSONArray likes = new JSONArray(activity.getSharedPreferences("like", Context.MODE_PRIVATE).getString("like", " "));
        assertEquals(1, likes.length());
        assertEquals("My Forest", likes.getJSONObject(0).getString("name"));
        assertEquals("http://127.0.0.1:1/forest.mp4", likes.getJSONObject(0).getString("video"));
        assertEquals("http://127.0.0.1:1/forest.zip", likes.getJSONObject(0).getString("zip"));
        assertEquals("http://127.0.0.1:1/forest.png", likes.getJSONObject(0).getString("photo"));

        activity.findViewById(R.id.spark_button).performClick();
        // Unliking leaves an empty array, not a removed key.
        assertEquals("[]", activity.getSharedPreferences("like", Context.MODE_PRIVATE).getString("like", " "));
    }

    @Test
    public void sheetBannerShowsUnlessItIsASingleSpace() throws Exception {
        DemoVideoView withBanner = preview("http://127.0.0.1:1/banner.png", "x");
        View banner = withBanner.findViewById(R.id.customads);
        // A banner other than a single space is shown, and tapping it opens the row's bannerurl.
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals(Uri.parse("https://example.org/offer"), shadowOf(withBanner).getNextStartedActivity().getData());

        assertEquals(View.GONE, preview(" ", "x").findViewById(R.id.customads).getVisibility());
    }

    @Test
    @Config(shadows = {DeviceDownloadManager.class, DeviceRequest.class})
    public void downloadUnzipsTheThemeAndOpensItsComposition() throws Exception {
        // Set before the screen exists, so its download can deliver the zip.
        DeviceDownloadManager.delivered = themeZip();
        DemoVideoView activity = preview(" ", "http://127.0.0.1:1/forest.zip");
        DeviceDownloadManager.finalStatus = DownloadManager.STATUS_FAILED; // another download, listed first
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(new DownloadManager.Request(
                Uri.parse("http://127.0.0.1:1/other.zip")).setDestinationInExternalPublicDir("Download", "other.zip"));
        // The theme's own download succeeds; the test passes only if the screen reads the row with
        // its own id, not the failed row listed first.
        DeviceDownloadManager.finalStatus = DownloadManager.STATUS_SUCCESSFUL;
        activity.findViewById(R.id.downloadstate).performClick();
        // Polls until the player's Intent is started, within the given limit.
        waitUntil("the player", 20, () -> shadowOf(activity).peekNextStartedActivity() != null);

        // The folder drops the name's space, MyForest, while the zip keeps it as My Forest.zip.
        File config = external(".theme/MyForest/config.json");
        assertTrue(external(".theme/My Forest.zip").isFile());
        String json = new String(Files.readAllBytes(config.toPath()), "UTF-8");
        // Both sides are reparsed so they compare as JSON text; the screen holds the extracted
        // config as Constant.JsonData.
        assertEquals(new JSONObject(json).toString(), Constant.JsonData.toString());
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player is handed the extracted file, not an asset name.
        assertEquals(Uri.fromFile(config), player.getParcelableExtra("fileUri"));
        // The progress bar ends full.
        assertEquals(100, ((android.widget.ProgressBar) activity.findViewById(R.id.progress100)).getProgress());
    }

    @Test
    @Config(shadows = {DeviceDownloadManager.class, DeviceRequest.class})
    public void anExtractedThemeIsUnzippedAgainWithoutDownloading() throws Exception {
        // A theme already extracted: the folder exists and the zip is in place.
        assertTrue(external(".theme/MyForest").mkdirs());
        Files.copy(themeZip().toPath(), external(".theme/My Forest.zip").toPath());
        DemoVideoView activity = preview(" ", "http://127.0.0.1:1/forest.zip");
        activity.findViewById(R.id.downloadstate).performClick();
        waitUntil("the player", 20, () -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(Uri.fromFile(external(".theme/MyForest/config.json")),
                shadowOf(activity).getNextStartedActivity().getParcelableExtra("fileUri"));
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // No request reaches the download manager; the screen works from the zip already in place.
        assertEquals(0, ((ShadowDownloadManager) Shadow.extract(manager)).getRequestCount());
    }

    @Test
    @Config(shadows = {DeviceDownloadManager.class, DeviceRequest.class})
    public void failedDownloadSaysFailAndOffersTheButtonAgain() throws Exception {
        // Every enqueue in this test records a failed row, and the zip is not copied.
        DeviceDownloadManager.finalStatus = DownloadManager.STATUS_FAILED;
        DeviceDownloadManager.delivered = themeZip();
        DemoVideoView activity = preview(" ", "http://127.0.0.1:1/forest.zip");
        activity.findViewById(R.id.downloadstate).performClick();
        // Waits for a toast, then checks its text, that the button is back and that the progress
        // bar is gone.
        waitUntil("the failure", 20, () -> ShadowToast.getLatestToast() != null);

        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadstate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress100).getVisibility());
    }

    @Test
    @Config(shadows = {DeviceDownloadManager.class, DeviceRequest.class})
    public void downloadOfNoKnownSizeSaysProblemAndOffersTheButtonAgain() throws Exception {
        // A running status with an empty file gives a row with 0 bytes so far and a total of 0.
        DeviceDownloadManager.finalStatus = DownloadManager.STATUS_RUNNING;
        DeviceDownloadManager.delivered = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.zip");
        assertTrue(DeviceDownloadManager.delivered.createNewFile());
        DemoVideoView activity = preview(" ", "http://127.0.0.1:1/forest.zip");
        activity.findViewById(R.id.downloadstate).performClick();
        waitUntil("the problem", 20, () -> ShadowToast.getLatestToast() != null);

        // The screen reports this message for that row and shows the button again.
        assertEquals("Problem On download, Try Again After One Minute", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadstate).getVisibility());
    }
}
