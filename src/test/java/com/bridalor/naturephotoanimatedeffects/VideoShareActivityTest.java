/*
 * Drives VideoShareActivity under Robolectric with a real GIF made by this machine's ffmpeg. The
 * screen must show the GIF as a GifDrawable and remove the Anim1 working folder by itself. Each of
 * the four share buttons must start a chooser around an ACTION_SEND for the expected package,
 * whose stream is a content URI that serves the GIF's exact bytes. Back must start MainActivity in
 * a fresh task and finish the screen.
 */
package com.bridalor.naturephotoanimatedeffects;

import static com.bridalor.naturephotoanimatedeffects.TestSupport.external;
import static com.bridalor.naturephotoanimatedeffects.TestSupport.ffmpeg;
import static com.bridalor.naturephotoanimatedeffects.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@RunWith(RobolectricTestRunner.class)
public class VideoShareActivityTest {

    @Test
    public void showsTheGifRemovesWorkingFilesAndSharesThroughTheProvider() throws Exception {
        // This has to run before the activity is built, so FileProvider resolves its roots against
        // this test's storage folder and not a cached folder from an earlier test.
        TestSupport.forgetFileProviderRoots();
        File gif = external("Nature Gif/1Output.gif");
        // mkdirs returns false when the folder already exists, so this also checks that the
        // storage folder starts empty.
        assertTrue(gif.getParentFile().mkdirs());
        // 0.5 s at 10 fps gives a 5-frame, 64x48 red GIF.
        ffmpeg("-f", "lavfi", "-i", "color=c=red:s=64x48:d=0.5", "-r", "10", gif.getPath());
        assertTrue(external("Anim1").mkdirs());
        PlayerFragment.Companion.setAoutput(gif.getPath());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoShareActivity.class).putExtra("url", gif.getPath());
        VideoShareActivity share = Robolectric.buildActivity(VideoShareActivity.class, start).setup().get();

        GifImageView player = share.findViewById(R.id.player);
        assertTrue(player.getDrawable() instanceof GifDrawable);
        // The folder goes away off the main thread, so this polls for up to 10 s, idling the main
        // looper between checks.
        waitUntil("the working folder to go", 10, () -> !external("Anim1").exists());

        int[] buttons = {R.id.dpsnew, R.id.wpsnew, R.id.fb, R.id.issnew};
        // The first button expects no package, so the chooser may offer any app.
        String[] packages = {null, "com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            assertEquals(share.getPackageName() + ".my.package.name.provider", stream.getAuthority());
            try (InputStream in = share.getContentResolver().openInputStream(stream)) {
                // Equal bytes show that the content URI maps back to the same file.
                assertArrayEquals(Files.readAllBytes(gif.toPath()), in.readAllBytes());
            }
        }

        share.onBackPressed();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking keeps just these two flags, so extra flags on the intent don't fail the test.
        assertEquals(newTask, home.getFlags() & newTask);
        assertTrue(share.isFinishing());
    }
}
