/*
 * Drives PlayerActivity under Robolectric and checks what its PlayerFragment shows and saves. play
 * builds the activity from CompositionArgs, fragment finds the player in R.id.player_container,
 * and shown polls until the LottieAnimationView holds a composition; every test goes through these
 * before asserting. The save tests write test images into external storage with image, prepare the
 * player with playAfterHome, then click save and wait for the share screen's intent. Two tests
 * call a converter directly with a Result listener and poll its answer field until the converter
 * reports back.
 */
package com.bridalor.naturephotoanimatedeffects;

import static com.bridalor.naturephotoanimatedeffects.TestSupport.external;
import static com.bridalor.naturephotoanimatedeffects.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.MainConstatn;
import com.bridalor.naturephotoanimatedeffects.model.CompositionArgs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Builds the launch Intent through PlayerActivity.Companion.intent and runs the activity
     * through create, start and resume with setup, so the fragment is already attached when this
     * returns.
     */
    static PlayerActivity play(CompositionArgs args) {
        Intent intent = PlayerActivity.Companion.intent(RuntimeEnvironment.getApplication(), args);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    static PlayerFragment fragment(PlayerActivity activity) {
        // The cast assumes the container holds a PlayerFragment; if nothing was added there, this
        // returns null and callers fail on their first use of it.
        return (PlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.player_container);
    }

    static LottieComposition shown(PlayerActivity activity) throws InterruptedException {
        PlayerFragment player = fragment(activity);
        // Loading is not immediate, so this polls through waitUntil, with limit 20 and a label for
        // its failure message, until the view has a composition.
        waitUntil("the composition", 20, () -> player.animationView.getComposition() != null);
        return player.animationView.getComposition();
    }

    @Test
    public void playsTheButterflyAsset() throws Exception {
        // Only the fifth argument, an asset name, is set; the other four are null.
        PlayerActivity activity = play(new CompositionArgs(null, null, null, null, "butterfly.json"));
        LottieComposition composition = shown(activity);
        assertTrue(composition.getDurationFrames() > 0);
        // it played (Robolectric caps an infinite repeat at one, so by now it may have ended)
        assertTrue(fragment(activity).animationView.isAnimating() || fragment(activity).animationView.getProgress() > 0);
        // progress100 stays hidden while just playing; the save test later expects the same bar at
        // 100.
        assertEquals(View.GONE, fragment(activity).progress100.getVisibility());
    }

    @Test
    public void playsACompositionFile() throws Exception {
        // The asset is copied into a real cache file so the player gets a file Uri in the third
        // argument instead of an asset name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "config.json");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("papercut.json")) {
            // Files.copy refuses an existing target, so this relies on config.json not being in
            // the cache yet.
            Files.copy(in, file.toPath());
        }
        PlayerActivity activity = play(new CompositionArgs(null, null, Uri.fromFile(file), null, null));
        // The papercut asset is 30 frames long; 0.02 is the float tolerance.
        assertEquals(30f, shown(activity).getDurationFrames(), 0.02f);
    }

    /**
     * Writes a width by width square of one color to an external-storage path at quality 100; a
     * ".jpg" ending picks JPEG, any other ending PNG. For example, image("frames/img1.jpg", 64,
     * Color.RED) writes a 64×64 red JPEG.
     */
    static void image(String path, int width, int color) throws Exception {
        File file = external(path);
        // mkdirs returns false when the folder already exists, so the second check lets a later
        // image go into the same folder.
        assertTrue(file.getParentFile().mkdirs() || file.getParentFile().isDirectory());
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(path.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Plays the asset with the home screen's composition in Constant.JsonData. */
    static PlayerActivity playAfterHome(String asset) throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup(); // decrypts the composition into Constant.JsonData
        PlayerActivity activity = play(new CompositionArgs(null, null, null, null, asset));
        // Waits for the composition so a later save has something to render.
        shown(activity);
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // the next queued intent is the share screen's.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops the home screen's permission request
        }
        return activity;
    }

    static PlayerActivity save(PlayerActivity activity) throws Exception {
        activity.findViewById(R.id.save).performClick();
        // peekNextStartedActivity leaves the intent queued, so callers can still take it with
        // getNextStartedActivity; the limit here is 240.
        waitUntil("the share screen", 240, () -> shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    /** Listens to a converter: null until it answers, then "done" or the failure. */
    static class Result implements Lottie2Mp4Converternew.OnAnimationConvertedListner,
            com.bridalor.naturephotoanimatedeffects.views.Lottie2Mp4Converter.OnAnimationConvertedListner {
        /**
         * volatile so the waitUntil condition sees a write made on whichever thread the converter
         * reports on.
         */
        volatile String answer;

        @Override
        public void OnSuccess() {
            answer = "done";
        }

        @Override
        public void OnFailure(String message) {
            // The prefix keeps the message, so a failed conversion shows its reason in the
            // assertEquals("done") output.
            answer = "failed: " + message;
        }
    }

    @Test
    public void saveRendersAGifAndOpensTheShareScreen() throws Exception {
        // A 300-pixel blue square stands in as the picked photo under Anim1.
        image("Anim1/img_0.png", 300, Color.BLUE);
        PlayerActivity activity = save(playAfterHome("papercut.json"));

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoShareActivity.class.getName(), share.getComponent().getClassName());
        // The "url" extra must be the same path the fragment reports as Aoutput.
        assertEquals(PlayerFragment.Companion.getAoutput(), share.getStringExtra("url"));
        File gif = new File(PlayerFragment.Companion.getAoutput());
        // The GIF goes in the "Nature Gif" folder and its name ends with Constant.Mainfilename
        // plus ".gif".
        assertEquals(external("Nature Gif").getPath(), gif.getParent());
        assertTrue(gif.getName().endsWith(Constant.Mainfilename + ".gif"));
        byte[] bytes = Files.readAllBytes(gif.toPath());
        // Every GIF89a file starts with these six ASCII bytes.
        assertEquals("GIF89a", new String(bytes, 0, 6, "US-ASCII"));
        int frames = 0;
        for (int i = 0; i + 1 < bytes.length; i++) {
            // Compressed image data can also hold the bytes 0x21 0xF9, so the count is only an
            // upper bound on frames and is checked with >= 10.
            if (bytes[i] == 0x21 && bytes[i + 1] == (byte) 0xF9) { // graphic control extension: one per frame
                frames++;
            }
        }
        assertTrue("frames: " + frames, frames >= 10);
        // After saving, the bar reads 100 and the player has finished itself.
        assertEquals(100, fragment(activity).progress100.getProgress());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWithoutAPickedPhotoStillMakesTheGif() throws Exception {
        // No image is written under Anim1 here, yet the output file must still be non-empty.
        save(playAfterHome("butterfly.json"));
        assertTrue(new File(PlayerFragment.Companion.getAoutput()).length() > 0);
    }

    @Test
    public void themeConverterMergesTheDrawnFramesWithTheThemesAudio() throws Exception {
        image("Anim1/img_0.png", 300, Color.BLUE);
        image("theme/logo.png", 20, Color.RED);
        PlayerActivity activity = playAfterHome("papercut.json");
        File theme = external(".theme/MyForest");
        // mkdirs must create the folder here, so this fails if .theme/MyForest already exists.
        assertTrue(theme.mkdirs());
        // A 2-second sine tone, encoded as MP3, is placed in the theme folder as
        // backgroundAudio.mp3.
        TestSupport.ffmpeg("-f", "lavfi", "-i", "sine=duration=2", "-c:a", "libmp3lame", new File(theme, "backgroundAudio.mp3").getPath());
        // MainConstatn.filename is pointed at the theme folder before convertLottieFile is called.
        MainConstatn.filename = theme.getPath();
        File out = external("theme.mp4");
        Result result = new Result();
        Lottie2Mp4Converternew converter = new Lottie2Mp4Converternew(activity, fragment(activity));
        converter.SetDrawable(fragment(activity).animationView);
        // The second and fourth arguments are null; the third is the folder holding the photo, the
        // fifth the output path.
        converter.convertLottieFile(result, null, external("Anim1").getPath(), null, out.getPath());
        waitUntil("the converter", 120, () -> result.answer != null);

        assertEquals("done", result.answer);
        assertTrue(out.length() > 0);
        // Frame 15 is read back from the frexyzam folder after the converter finishes.
        Bitmap frame = BitmapFactory.decodeFile(external("frexyzam/img15.jpg").getPath());
        int drawn = 0;
        // Samples every 10th pixel both ways and counts red channels under 200. The blue photo
        // (red 0) counts; a white frame or the red logo (red 255) does not.
        for (int x = 0; x < frame.getWidth(); x += 10) {
            for (int y = 0; y < frame.getHeight(); y += 10) {
                drawn += Color.red(frame.getPixel(x, y)) < 200 ? 1 : 0;
            }
        }
        assertTrue("the frame is drawn, not blank", drawn > 0);
    }

    @Test
    public void paletteConverterEncodesTheFramesOnceThePaletteIsMade() throws Exception {
        PlayerActivity activity = play(new CompositionArgs(null, null, null, null, "butterfly.json"));
        for (int i = 0; i < 3; i++) {
            // Three 64-pixel frames, img0 to img2, with the middle one red and the others blue, so
            // the frames hold two colors.
            image("frames/img" + i + ".jpg", 64, i == 1 ? Color.RED : Color.BLUE);
        }
        File out = external("frames.gif");
        Result result = new Result();
        com.bridalor.naturephotoanimatedeffects.views.Lottie2Mp4Converter converter =
                new com.bridalor.naturephotoanimatedeffects.views.Lottie2Mp4Converter(activity, fragment(activity));
        converter.SetDrawable(fragment(activity).animationView);
        // This converter takes the output path before the frames folder, the reverse of the other
        // converter's order.
        converter.convertLottieFile(result, out.getPath(), external("frames").getPath());
        waitUntil("the converter", 60, () -> result.answer != null);

        assertEquals("done", result.answer);
        assertTrue(out.length() > 0);
    }
}
