/*
 * Starts Splash with its full lifecycle, waits for it to request the home screen, then starts
 * MainActivity from that same intent, saving a PNG of each window along the way. screen draws the
 * decor view into a bitmap of its current size, so it needs a window that setup has already laid
 * out.
 */
package com.bridalor.naturephotoanimatedeffects;

import static com.bridalor.naturephotoanimatedeffects.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here; run on demand only (mvn verify -Pstart, see the
 * README). Splash reads the config sheet from -Dsheet.api and opens the home screen, which is then
 * started; each screen is saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        System.out.println("ran: Splash, sheet from " + System.getProperty("sheet.api"));
        screen(splash, "1-splash");
        // A second of main-looper time lets Splash's delayed work run before polling; the poll
        // limit is 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("Splash to open the home screen", 30, () -> shadowOf(splash).peekNextStartedActivity() != null);

        // Taking the intent removes it from the queue; MainActivity is then built from it so it
        // gets whatever extras Splash put in.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("ran: MainActivity (started by Splash)");
        screen(home, "2-home");
    }

    private static void screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // createBitmap throws for a zero width or height, so a window that was never laid out
        // fails here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory the tests run in.
        File png = new File("target/screens", name + ".png");
        // mkdirs returns false when the folder exists, so the second check covers later runs.
        assertTrue(png.getParentFile().mkdirs() || png.getParentFile().isDirectory());
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
