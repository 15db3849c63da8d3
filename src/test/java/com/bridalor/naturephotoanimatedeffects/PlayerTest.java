package com.bridalor.naturephotoanimatedeffects;

import static com.bridalor.naturephotoanimatedeffects.TestSupport.external;
import static com.bridalor.naturephotoanimatedeffects.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.airbnb.lottie.LottieComposition;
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

    static PlayerActivity play(CompositionArgs args) {
        Intent intent = PlayerActivity.Companion.intent(RuntimeEnvironment.getApplication(), args);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    static PlayerFragment fragment(PlayerActivity activity) {
        return (PlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.player_container);
    }

    static LottieComposition shown(PlayerActivity activity) throws InterruptedException {
        PlayerFragment player = fragment(activity);
        waitUntil("the composition", 20, () -> player.animationView.getComposition() != null);
        return player.animationView.getComposition();
    }

    @Test
    public void playsTheButterflyAsset() throws Exception {
        PlayerActivity activity = play(new CompositionArgs(null, null, null, null, "butterfly.json"));
        LottieComposition composition = shown(activity);
        assertTrue(composition.getDurationFrames() > 0);
        // it played (Robolectric caps an infinite repeat at one, so by now it may have ended)
        assertTrue(fragment(activity).animationView.isAnimating() || fragment(activity).animationView.getProgress() > 0);
        assertEquals(View.GONE, fragment(activity).progress100.getVisibility());
    }

    @Test
    public void playsACompositionFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "config.json");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("papercut.json")) {
            Files.copy(in, file.toPath());
        }
        PlayerActivity activity = play(new CompositionArgs(null, null, Uri.fromFile(file), null, null));
        assertEquals(30f, shown(activity).getDurationFrames(), 0.02f);
    }

    @Test
    public void saveRendersAGifAndOpensTheShareScreen() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup(); // decrypts the composition into Constant.JsonData
        File photo = external("Anim1/img_0.png");
        assertTrue(photo.getParentFile().mkdirs() || photo.getParentFile().isDirectory());
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PlayerActivity activity = play(new CompositionArgs(null, null, null, null, "papercut.json"));
        shown(activity);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops the home screen's permission request
        }

        activity.findViewById(R.id.save).performClick();
        waitUntil("the share screen", 240, () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(PlayerFragment.Companion.getAoutput(), share.getStringExtra("url"));
        File gif = new File(PlayerFragment.Companion.getAoutput());
        assertEquals(external("Nature Gif").getPath(), gif.getParent());
        assertTrue(gif.getName().endsWith(Constant.Mainfilename + ".gif"));
        byte[] bytes = Files.readAllBytes(gif.toPath());
        assertEquals("GIF89a", new String(bytes, 0, 6, "US-ASCII"));
        int frames = 0;
        for (int i = 0; i + 1 < bytes.length; i++) {
            if (bytes[i] == 0x21 && bytes[i + 1] == (byte) 0xF9) { // graphic control extension: one per frame
                frames++;
            }
        }
        assertTrue("frames: " + frames, frames >= 10);
        assertEquals(100, fragment(activity).progress100.getProgress());
        assertTrue(activity.isFinishing());
    }
}
