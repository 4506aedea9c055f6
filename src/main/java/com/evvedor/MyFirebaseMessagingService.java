/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification.
 * onMessageReceived reads the text, the image address and a flag from the data payload, downloads
 * the image with getBitmapfromUrl on the calling thread, and passes all three to sendNotification.
 * Tapping the notification opens AptvNew with the flag copied into an extra, and onNewToken only
 * logs the registration token.
 */
package com.evvedor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dialog.aptv.AptvNew;
import com.dialog.aptv.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessageService";
    Bitmap bitmap;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        //Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // getData() is a map, so any key missing from the payload yields null here; a null image
        // address makes getBitmapfromUrl return null rather than throw.
        String NotificationMessage = remoteMessage.getData().get("message");
        String imageUri =remoteMessage.getData().get("image");
        String AnotherActivity=remoteMessage.getData().get("AnotherActivity");
        bitmap = getBitmapfromUrl(imageUri);
        sendNotification(NotificationMessage, bitmap, AnotherActivity);
    }


    private void sendNotification(String messageBody, Bitmap image, String TrueOrFalse) {

        Intent intent = new Intent(this, AptvNew.class);
        // If AptvNew is already in the task, CLEAR_TOP removes the activities above it instead of
        // stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AnotherActivity",TrueOrFalse);

        // Request code 0 with FLAG_UPDATE_CURRENT means every message reuses one pending intent
        // and replaces its AnotherActivity extra; FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setLargeIcon(image)
                       .setSmallIcon(R.drawable.icon)
                        .setContentTitle(messageBody)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)

                        /** Default sound, vibration and lights **/
                        .setDefaults(Notification.DEFAULT_ALL)

                        .setPriority(Notification.PRIORITY_HIGH)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // A fixed id of 0 makes each new message replace the notification already shown rather
        // than add another.
        notificationManager.notify(/*notification id*/0, notificationBuilder.build());

    }


    public Bitmap getBitmapfromUrl(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, so a null result
            // can come from here as well as from the catch.
            bitmap = BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("FCM Token : ", token);
    }
}
