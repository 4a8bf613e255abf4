/*
 * Turns each incoming Firebase data message into a high-importance system notification whose text
 * is the message's "alert" value and which opens MainActivity when tapped. onMessageReceived pulls
 * the data map, formatMessage picks the text and showNotification builds and posts it. A static
 * counter shared by all instances gives each post its own notification ID and PendingIntent
 * request code, so a new message adds a notification instead of replacing the last one.
 */
package au.com.quadanex.android.weather.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.activity.MainActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public final class AppGcmListenerService extends FirebaseMessagingService {


    /**
     * Used as both the notification ID and the PendingIntent request code, then incremented. Being
     * static, it starts again at 1 when the process restarts.
     */
    private static int notificationId = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();
        String title = formatMessage(data);
        Log.w("TAG", "Data " + data);
        showNotification(title);
    }

    private String formatMessage(Map<String, String> data) {
        // Returns null when the map has no "alert" entry, and that null is passed on as the
        // notification text.
        return data.get("alert");
    }

    private void showNotification(String title) {
        // On Android 12 (S) and above the flag is replaced rather than combined, so only
        // FLAG_IMMUTABLE is passed there and FLAG_ONE_SHOT applies only on older versions.
        int pendingIntentFlags = PendingIntent.FLAG_ONE_SHOT;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S){
            pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent notificationPendingIntent =
                PendingIntent.getActivity(this, notificationId, new Intent(this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), pendingIntentFlags);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(title)
                .setContentIntent(notificationPendingIntent)
                .setDefaults(-1)
                .setStyle(new Notification.BigTextStyle().bigText(title))
                .setAutoCancel(true);

        // On Android 8 (O) and above the notification must name a channel, and it uses the same ID
        // as the channel created below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "my_channel_01";
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }
        Notification notification = notificationBuilder.build();

        // The channel is created on every message before notify is called. Creating a channel that
        // already exists does not change its importance.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "my_channel_01";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "elders", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
        }
        // Post-increment: the first message posts ID 1, the second ID 2, and so on.
        manager.notify(notificationId++, notification);
    }

}
