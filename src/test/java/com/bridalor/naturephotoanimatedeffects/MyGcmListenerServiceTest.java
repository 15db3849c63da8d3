/*
 * Tests for MyGcmListenerService. The push helper starts the service with a topic message and
 * waits until the expected number of notifications is showing. Each test then reads the intent
 * behind a notification. Whether a "packege" extra is present decides whether tapping opens a
 * store page or the home screen.
 */
package com.bridalor.naturephotoanimatedeffects;

import static com.bridalor.naturephotoanimatedeffects.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import gcm.MyGcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyGcmListenerServiceTest {

    /** Pushes a message and waits until that many notifications show. */
    private static NotificationManager push(String packege, int shown) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        Intent message = new Intent(app, MyGcmListenerService.class).putExtra("from", "/topics/global")
                .putExtra("title", "New effects").putExtra("message", "Try the rain theme").putExtra("video_id", "abc");
        if (packege != null) {
            message.putExtra("packege", packege);
        }
        // create then startCommand delivers the message intent as a started service would receive
        // it.
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the notification", 20, () -> shadowOf(manager).getAllNotifications().size() == shown);
        return manager;
    }

    private static Intent notificationIntent(String packege) throws InterruptedException {
        NotificationManager manager = push(packege, 1);

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New effects", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try the rain theme", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is the one the notification's PendingIntent wraps.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void messageWithAPackageOpensItsStorePage() throws Exception {
        Intent open = notificationIntent("com.example.newapp");
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // With a package, the tap views that package's store page.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.newapp"), open.getData());
    }

    @Test
    public void messageWithoutAPackageOpensTheHomeScreen() throws Exception {
        Intent open = notificationIntent(null);
        // Without one, the tap opens MainActivity with "update" set to "0".
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("0", open.getStringExtra("update"));
    }

    @Test
    public void eachHomeNotificationOpensAfterAnotherWasTapped() throws Exception {
        push(null, 1);
        Thread.sleep(1100); // a notification's id is the second it came in
        // send throws PendingIntent.CanceledException for a cancelled intent, so the loop fails if
        // either notification's intent was spoiled by the other's.
        for (Notification notification : shadowOf(push(null, 2)).getAllNotifications()) {
            notification.contentIntent.send();
        }
    }
}
