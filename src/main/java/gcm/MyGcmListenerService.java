/*
 * Handles incoming GCM messages by reading text, title, video and package fields from the data
 * bundle. It then downloads a thumbnail image and posts a sound-enabled notification. The expanded
 * view uses a custom layout showing the thumbnail, the title and the message. When a non-blank
 * package is given, a tap opens that app's store page; otherwise it opens MainActivity. Each
 * notification is dismissed when tapped.
 */
package gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.bridalor.naturephotoanimatedeffects.MainActivity;
import com.bridalor.naturephotoanimatedeffects.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {

        // Bundle keys are case-sensitive, so "title" and "Title" are read as separate fields.
        String message = data.getString("message");
        String title = data.getString("title");
        String titleText = data.getString("Title");
        data.getString("image");
        String video_id = data.getString("video_id");
        String video = data.getString("video");
        String packege = data.getString("packege");
        Bitmap bigPic = null;

        // The thumbnail address is built from video_id by plain string concatenation.
        String thumbnailUrl = "https://img.youtube.com/vi/"+video_id+"/mqdefault.jpg";

        // On any IOException bigPic stays null and the notification is still posted, just without
        // an image.
        try {

            URL url = new URL(thumbnailUrl);
            // try-with-resources closes the download stream even when decoding throws.
            try (InputStream thumbnail = url.openConnection().getInputStream()) {
                bigPic = BitmapFactory.decodeStream(thumbnail);
            }

        } catch (IOException e) {
            System.out.println(e);
        }

        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        if (from.startsWith("/topics/")) {
            // message received from some topic.
        } else {
            // normal downstream message.
        }

        sendNotification(message,title,bigPic,titleText,video_id,video,packege);
    }

    /**
     * Create and show a notification containing the received GCM message.
     * Opens the Play Store page of the given package if one is set, otherwise the main screen.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String message,String title,Bitmap bigPic,String titleText,String video_id,String video,String packege) {

        // Only null, "" and a single space count as no package; for example "  " (two spaces)
        // takes the store-page branch.
        if(packege != null && !packege.equals("") && !packege.equals(" ")) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+packege));
            // Each notification gets its own request code, so one tap's FLAG_ONE_SHOT cancels only
            // its own intent.
            PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);


            // A null bitmap from a failed download is passed through to the image view unchanged.
            RemoteViews bigView = new RemoteViews(getPackageName(), R.layout.bignotification);
            bigView.setImageViewBitmap(R.id.image_pic, bigPic);
            bigView.setTextViewText(R.id.title, title);
            bigView.setTextViewText(R.id.text, message);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.logo)
                    .setCustomBigContentView(bigView)
                    .setContentTitle(title).setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The ID is whole seconds since the epoch, reduced modulo Integer.MAX_VALUE so it fits
            // an int; for example 5,500 ms gives 5. Two messages in the same second share an ID,
            // so the later notification replaces the earlier one.
            int notificationId = (int) ((new Date().getTime()/1000L) % Integer.MAX_VALUE);

            notificationManager.notify(notificationId,  notificationBuilder.build());
        }
        else
        {


            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity to the front by closing the activities
            // above it in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // MainActivity receives "update" set to "0" when it is opened from this notification.
            intent.putExtra("update","0");

            PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);


            RemoteViews bigView = new RemoteViews(getPackageName(), R.layout.bignotification);
            bigView.setImageViewBitmap(R.id.image_pic, bigPic);
            bigView.setTextViewText(R.id.title, title);
            bigView.setTextViewText(R.id.text, message);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.logo)
                    .setCustomBigContentView(bigView)
                    .setContentTitle(title).setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The same per-second ID scheme is used as in the store-page branch.
            int notificationId = (int) ((new Date().getTime()/1000L) % Integer.MAX_VALUE);

            notificationManager.notify(notificationId,  notificationBuilder.build());

        }
    }
}
