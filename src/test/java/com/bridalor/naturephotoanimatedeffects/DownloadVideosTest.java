/*
 * Robolectric tests for the downloads screen. Each test first writes GIFs into the external
 * "Nature Gif" folder through the gifs helper, then builds DownloadVideos through setup so that it
 * reads that folder. The checks cover the adapter's rows, the grid span sizes, the delete dialog
 * and its toast, and the share intent. Each GIF is given its own modification time, so the list
 * order the screen shows can be asserted.
 */
package com.bridalor.naturephotoanimatedeffects;

import static com.bridalor.naturephotoanimatedeffects.TestSupport.external;
import static com.bridalor.naturephotoanimatedeffects.TestSupport.ffmpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadVideosTest {

    /** Makes GIFs named 0..count-1 in "Nature Gif/", each newer than the one before. */
    private static List<File> gifs(int count) throws Exception {
        // mkdirs returns false when the folder already exists, so the assertion on the next line
        // allows the helper to run only once per test.
        File folder = external("Nature Gif");
        assertTrue(folder.mkdirs());
        File first = new File(folder, "0.gif");
        // Only 0.gif is encoded, as a 0.2 s blue 32x32 clip at 10 frames a second. The other files
        // are byte copies of it, so ffmpeg runs once however large count is.
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=32x32:d=0.2", "-r", "10", first.getPath());
        List<File> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File gif = new File(folder, i + ".gif");
            if (i > 0) {
                Files.copy(first.toPath(), gif.toPath());
            }
            // File i is stamped at 1,000,000 + 1000·i ms. For example, file 8 gets 1,008,000, so a
            // higher index always means a newer file.
            assertTrue(gif.setLastModified(1_000_000L + i * 1000L));
            files.add(gif);
        }
        return files;
    }

    /**
     * Returns null when the activity never set an adapter, which the empty-folder test relies on.
     */
    private static RecycleDownloade adapter(DownloadVideos activity) {
        return (RecycleDownloade) ((RecyclerView) activity.findViewById(R.id.recyclerViewdown)).getAdapter();
    }

    @Test
    public void listsGifsNewestFirstWithAnAdSlotEveryFifthPlace() throws Exception {
        List<File> files = gifs(9);
        // A non-GIF file in the same folder, which must not appear among the rows.
        Files.writeString(external("Nature Gif/notes.txt").toPath(), "x");
        DownloadVideos activity = Robolectric.buildActivity(DownloadVideos.class).setup().get();
        RecycleDownloade adapter = adapter(activity);

        // Nine GIFs plus ad slots at positions 4 and 9 give 11 rows. The GIFs fill positions 0 to
        // 3, 5 to 8 and 10.
        assertEquals(11, adapter.getItemCount());
        // The newest file, 8.gif, is first and the oldest, 0.gif, is last. The ad slots do not
        // shift either end.
        assertEquals(files.get(8), adapter.getFiles().get(0));
        assertEquals(files.get(0), adapter.getFiles().get(10));
        GridLayoutManager grid = (GridLayoutManager) ((RecyclerView) activity.findViewById(R.id.recyclerViewdown)).getLayoutManager();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            boolean adSlot = position == 4 || position == 9;
            assertEquals(adSlot ? 1 : 0, adapter.getItemViewType(position));
            // Ad slots use view type 1 and span 2 cells. GIF rows use type 0 and span 1.
            assertEquals(adSlot ? 2 : 1, grid.getSpanSizeLookup().getSpanSize(position));
        }
    }

    @Test
    public void emptyFolderSaysNoFile() {
        DownloadVideos activity = Robolectric.buildActivity(DownloadVideos.class).setup().get();
        // With no folder at all, the screen shows the toast and leaves the RecyclerView without an
        // adapter.
        assertEquals("No File", ShadowToast.getTextOfLatestToast());
        assertNull(adapter(activity));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndItsRow() throws Exception {
        List<File> files = gifs(2);
        DownloadVideos activity = Robolectric.buildActivity(DownloadVideos.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewdown);
        // Row 0 holds the newest file, 1.gif, and its imgLike button is the one that asks to
        // delete it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgLike).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted on the main looper, so the deletion, the row removal and the toast
        // have happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(files.get(1).exists());
        assertTrue(files.get(0).exists());
        assertEquals(1, adapter(activity).getItemCount());
        assertEquals("Gif Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheProviderUriOfTheGif() throws Exception {
        TestSupport.forgetFileProviderRoots();
        gifs(1);
        DownloadVideos activity = Robolectric.buildActivity(DownloadVideos.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewdown);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgshare).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share goes through a FileProvider whose authority is the package name plus
        // ".my.package.name.provider".
        assertEquals(activity.getPackageName() + ".my.package.name.provider", stream.getAuthority());
        // Either form of the space in the folder name is accepted in the path, so the check does
        // not depend on how it is encoded.
        assertTrue(stream.getPath().endsWith("/Nature%20Gif/0.gif") || stream.getPath().endsWith("/Nature Gif/0.gif"));
    }
}
