/*
 * Robolectric tests for the home screen. Flags written to the "ads" preferences before the
 * activity is created decide whether ads show and whether the update or publish dialog opens.
 * Other tests cover what each card starts, the pick, crop and scale path that ends in the player,
 * the exit dialog and refused permissions. The DeviceMedia shadow makes MediaStore's getBitmap
 * decode the real picture, so the picked photo's pixels reach the crop.
 */
package com.bridalor.naturephotoanimatedeffects;

import static com.bridalor.naturephotoanimatedeffects.TestSupport.external;
import static com.bridalor.naturephotoanimatedeffects.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.DeviceMedia.class)
public class MainActivityTest {

    /** A device decodes the picture behind the Uri; Robolectric's MediaStore answers a blank bitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMedia {
        /**
         * Decodes the stream behind the Uri and closes it afterwards. A picture that cannot be
         * decoded gives null.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * commit writes synchronously, so the activity's onCreate reads these values. "NewApp" is the
     * package used by the store link.
     */
    static void storeFlags(boolean ads, boolean version, boolean publish) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ads", 0).edit()
                .putBoolean("ads", ads).putBoolean("version", version).putBoolean("Publish", publish)
                .putString("NewApp", "com.example.newapp").commit();
    }

    /**
     * Starts the home screen with no dialog flag set.
     */
    static MainActivity home(boolean ads) {
        storeFlags(ads, false, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains every queued start, so started() afterwards returns only intents caused by the
        // test's own clicks.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops the permission request, which the system answers
        }
        return main;
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void adsFlagShowsOrHidesTheOtherCardAndBanner() {
        MainActivity withAds = home(true);
        // With ads on, both the other-apps card and the banner are visible. With ads off, both are
        // GONE.
        assertEquals(View.VISIBLE, withAds.findViewById(R.id.imgother).getVisibility());
        assertEquals(View.VISIBLE, withAds.findViewById(R.id.adviewmain).getVisibility());

        MainActivity withoutAds = home(false);
        assertEquals(View.GONE, withoutAds.findViewById(R.id.imgother).getVisibility());
        assertEquals(View.GONE, withoutAds.findViewById(R.id.adviewmain).getVisibility());
    }

    @Test
    public void updateDialogOpensTheStorePageOfTheNewApp() {
        storeFlags(false, true, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The neutral button opens the store page of the package stored as "NewApp".
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Uri.parse("market://details?id=com.example.newapp"), started(main).getData());
    }

    @Test
    public void publishDialogShowsWhenTheAppMoved() {
        storeFlags(false, false, true);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The publish flag alone brings up this dialog.
        assertEquals("This app is no longer available in the Play Store!Please install our new app",
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void startUpDecryptsTheButterflyComposition() throws Exception {
        // Clearing the field first proves that startup sets it.
        Constant.JsonData = null;
        MainActivity main = home(false);
        try (InputStream in = main.getAssets().open("butterfly.json")) {
            String plain = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Both sides go through JSONObject, so formatting differences in the asset text do not
            // matter.
            assertEquals(new JSONObject(plain).toString(), Constant.JsonData.toString());
        }
    }

    @Test
    public void eachCardStartsItsScreen() throws Exception {
        MainActivity main = home(true);

        main.findViewById(R.id.imgstart).performClick();
        // The player is started later than the click, so the test polls. peek leaves the intent
        // queued for started().
        waitUntil("the player", 10, () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent player = started(main);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The start card opens the player on butterfly.json.
        assertEquals("butterfly.json", player.getStringExtra("filename"));

        main.findViewById(R.id.imgcreation).performClick();
        assertEquals(DownloadVideos.class.getName(), started(main).getComponent().getClassName());

        main.findViewById(R.id.imgshare).performClick();
        Intent chooser = started(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share card opens a chooser whose text is the app's store link.
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.imgrate).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + main.getPackageName()),
                started(main).getData());

        // This card only works in the with-ads run, where it is visible.
        main.findViewById(R.id.imgother).performClick();
        assertEquals(BackButton.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void pickedPhotoIsCroppedToA300SquareAndOpensThePlayer() throws Exception {
        MainActivity main = home(false);
        main.findViewById(R.id.layoutinstructn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The instruction layout asks for a picture from MediaStore's external images with request
        // code 1.
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        File photo = new File(main.getCacheDir(), "photo.png");
        // A 400 x 200 all-green PNG, so any region kept by the crop is green.
        Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Getting a picked photo hides the instruction layout.
        assertEquals(View.GONE, main.findViewById(R.id.layoutinstructn).getVisibility());

        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // The picked photo then goes to UCrop under request code 69. Running UCropActivity through
        // setup here already yields RESULT_OK.
        assertEquals(69, crop.requestCode);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // The cropped result is scaled to 300 x 300 and written as Anim1/img_0.png, with green at
        // its centre.
        Bitmap scaled = BitmapFactory.decodeFile(external("Anim1/img_0.png").getPath());
        assertEquals(300, scaled.getWidth());
        assertEquals(300, scaled.getHeight());
        assertEquals(Color.GREEN, scaled.getPixel(150, 150));
        Intent player = started(main);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("papercut.json", player.getStringExtra("filename"));
        // The player opens papercut.json with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((player.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void backAsksBeforeExitingAndNoKeepsTheScreen() {
        MainActivity main = home(false);
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you Want to exit?", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog and leaves the activity running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void refusedPermissionsCloseTheHomeScreen() {
        MainActivity main = home(false);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertNotNull(request);
        // -1 is PackageManager.PERMISSION_DENIED. Three refusals make the home screen finish.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1, -1});
        assertTrue(main.isFinishing());
    }
}
