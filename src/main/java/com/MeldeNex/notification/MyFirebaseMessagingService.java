/*
 * Handles Firebase Cloud Messaging pushes that carry a notification payload. Each one is recorded
 * through NotificationHelper and then posted as a system notification on a single high-importance
 * channel. The data payload's "activity" key picks the screen the notification opens, and
 * "pdfViewUrl" is forwarded to the PDF viewer. An image URL, when present, is fetched
 * synchronously and shown as a big picture. Messages without a notification payload are ignored.
 */
package com.MeldeNex.notification;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.MeldeNex.R;
import com.MeldeNex.activity.MainActivity;
import com.MeldeNex.activity.NotificationActivity;
import com.MeldeNex.activity.PdfViewerActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * The channel id is shared by the channel created in createNotificationChannel and by every
     * notification built here.
     */
    private static final String CHANNEL_ID = "general_alerts_channel";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        NotificationHelper notificationHelper = new NotificationHelper(this);

        // Data-only messages skip both recording and display.
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            String imageUrl = remoteMessage.getNotification().getImageUrl() != null ? remoteMessage.getNotification().getImageUrl().toString() : null;
            String itemUrl = remoteMessage.getData().get("actionUrl");
            String pdfViewURL = remoteMessage.getData().get("pdfViewUrl");
            String targetActivity = remoteMessage.getData().get("activity");

            // The message is recorded before display, so the record is kept even when
            // sendNotification returns early for lack of permission.
            notificationHelper.addNotification(title, body, imageUrl, false, System.currentTimeMillis(), itemUrl, pdfViewURL);

            sendNotification(title, body, imageUrl, pdfViewURL, targetActivity);
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // The token is only logged here.
        Log.d(TAG, "Refreshed token: " + token);
    }

    private void sendNotification(String title, String messageBody, String imageUrl, String pdfViewUrl, String targetActivity) {
        // Creating a channel whose id already exists makes no new channel, so calling this on
        // every message keeps a single channel.
        createNotificationChannel();

        Bitmap bitmap = null;
        if (imageUrl != null) {
            // The image download runs on the calling thread, so the notification is posted only
            // after it finishes or fails.
            bitmap = getBitmapFromUrl(imageUrl);
        }

        // This is the default target when no "activity" key is sent. Only this default carries
        // FLAG_ACTIVITY_CLEAR_TOP, since each switch branch builds a new Intent without it.
        Intent intent = new Intent(this, NotificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (targetActivity != null) {
            switch (targetActivity) {
                case "NotificationActivity":
                    intent = new Intent(this, NotificationActivity.class);
                    break;
                case "PdfViewerActivity":
                    intent = new Intent(this, PdfViewerActivity.class);
                    intent.putExtra("ActionBarTitle", title);
                    intent.putExtra("PdfViewURL", pdfViewUrl);
                    break;
                case "MainActivity":
                    intent = new Intent(this, MainActivity.class);
                    break;
                // Unknown activity names fall back to MainActivity.
                default:
                    intent = new Intent(this, MainActivity.class);
                    break;
            }
        }

        // Request code 0 is the same for every message, so FLAG_UPDATE_CURRENT lets the latest
        // extras replace earlier ones on the shared pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        // The fetched image serves as both the expanded picture and the large icon; when the fetch
        // fails, the notification is text only.
        if (bitmap != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
            notificationBuilder.setLargeIcon(bitmap);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // Without POST_NOTIFICATIONS granted, the method returns without posting anything.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The fixed id 0 makes each new notification replace the one shown before it.
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void createNotificationChannel() {
        // Channels exist only from Android 8.0 (API 26); on older versions the builder's priority
        // is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "General Alerts",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Get all general alerts and important updates.");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Returns null on any exception, such as a malformed URL or a network failure;
     * BitmapFactory.decodeStream also yields null when the bytes cannot be decoded as an image.
     */
    private Bitmap getBitmapFromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
