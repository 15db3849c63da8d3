/*
 * Runs Splash against a local HTTP server whose address goes in the sheet.api system property, and
 * checks what it stores and which screen it opens. sheet builds a JSON body of three rows whose
 * nature_photo_animated values are, in order, ads, version and publishedPackage; launch serves it
 * at /sheet, starts Splash and advances the main looper by a second. A good sheet leads to flags
 * in the "ads" preferences, the whole sheet in "list", and MainActivity started; no network, a
 * server error or a version that is not a whole number leaves Splash showing a toast with nothing
 * started.
 */
package com.bridalor.naturephotoanimatedeffects;

import static com.bridalor.naturephotoanimatedeffects.TestSupport.serve;
import static com.bridalor.naturephotoanimatedeffects.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Set only by launch; tests that never call it leave it null, which stopServer checks.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        // Clearing the property keeps a later test from reading this test's stopped server
        // address.
        System.clearProperty("sheet.api");
        if (server != null) {
            // A delay of 0 stops the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    static String sheet(String ads, String version, String publishedPackage) {
        // Values are pasted in unescaped, so they must not contain quotes; banner is a single
        // space in every row.
        return "{\"Sheet1\":[{\"nature_photo_animated\":\"" + ads + "\",\"banner\":\" \",\"image\":\"a.png\"},"
                + "{\"nature_photo_animated\":\"" + version + "\",\"banner\":\" \",\"image\":\"b.png\"},"
                + "{\"nature_photo_animated\":\"" + publishedPackage + "\",\"banner\":\" \",\"image\":\"c.png\"}]}";
    }

    private Splash launch(int status, String body) {
        try {
            server = serve(status, Map.of("/sheet", body));
        } catch (java.io.IOException e) {
            // Wraps the checked IOException so callers of launch need no throws clause for it.
            throw new AssertionError(e);
        }
        // Splash reads the sheet address from this property, so it must be set before
        // buildActivity.
        System.setProperty("sheet.api", TestSupport.url(server, "/sheet?id="));
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // One second of main-looper time lets Splash's delayed work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return splash;
    }

    @Test
    public void launchStoresTheSheetAndOpensHome() throws Exception {
        String body = sheet("1", "5", "com.example.newapp");
        Splash splash = launch(200, body);
        waitUntil("MainActivity", 20, () -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        SharedPreferences ads = splash.getSharedPreferences("ads", Context.MODE_PRIVATE);
        // With ads "1", version "5" and another package, all three flags are true and NewApp holds
        // that package.
        assertTrue(ads.getBoolean("ads", false));
        assertTrue(ads.getBoolean("version", false));
        assertTrue(ads.getBoolean("Publish", false));
        assertEquals("com.example.newapp", ads.getString("NewApp", null));
        // The stored string is compared with the body re-serialized by JSONObject, not with the
        // raw body.
        assertEquals(new org.json.JSONObject(body).toString(),
                splash.getSharedPreferences("list", Context.MODE_PRIVATE).getString("list", null));
    }

    @Test
    public void sheetOfThisAppWithAdsOffStoresFalseFlags() throws Exception {
        // Ads "0", version "4" and this app's own package must store all three flags false.
        Splash splash = launch(200, sheet("0", "4", "com.bridalor.naturephotoanimatedeffects"));
        waitUntil("MainActivity", 20, () -> shadowOf(splash).peekNextStartedActivity() != null);

        SharedPreferences ads = splash.getSharedPreferences("ads", Context.MODE_PRIVATE);
        assertFalse(ads.getBoolean("ads", true));
        assertFalse(ads.getBoolean("version", true));
        assertFalse(ads.getBoolean("Publish", true));
        assertEquals(splash.getPackageName(), ads.getString("NewApp", null));
    }

    @Test
    public void noNetworkShowsToastAndStaysOnSplash() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes Splash see no connection before any request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals("Check Your Network Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void failingServerShowsToastAndStaysOnSplash() throws Exception {
        Splash splash = launch(500, "{}");
        waitUntil("the error toast", 20, () -> ShadowToast.getLatestToast() != null);

        assertEquals("Exception check yout network", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aVersionThatIsNotAWholeNumberShowsTheToastAndStaysOnSplash() throws Exception {
        // "5.0" is not a whole number; the toast text is the same as for a server error.
        Splash splash = launch(200, sheet("1", "5.0", "com.example.newapp"));
        waitUntil("the toast", 20, () -> ShadowToast.getLatestToast() != null);

        assertEquals("Exception check yout network", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void deleteDirRemovesNestedFoldersAndRefusesMissingOnes() throws Exception {
        // No setup: deleteDir needs no lifecycle.
        Splash splash = Robolectric.buildActivity(Splash.class).get();
        File root = Files.createTempDirectory("cache").toFile();
        File nested = new File(root, "a/b");
        assertTrue(nested.mkdirs());
        Files.writeString(new File(nested, "c.txt").toPath(), "x");

        // deleteDir returns true once the nested tree is gone, and false for a folder that no
        // longer exists or for null.
        assertTrue(splash.deleteDir(root));
        assertFalse(root.exists());
        assertFalse(splash.deleteDir(root));
        assertFalse(splash.deleteDir(null));
    }
}
