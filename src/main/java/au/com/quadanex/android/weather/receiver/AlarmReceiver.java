/*
 * Handles a fired alarm broadcast by reading the saved alarm, scheduling its next run through
 * AlarmUtils, and then posting a notification with a greeting and the current time. The
 * notification opens MainActivity. Its greeting depends on the minute of the day, and it vibrates
 * only when the alarm has vibration enabled. If building or posting the notification throws, a
 * second, plainer notification is tried without vibration or a channel id, and a failure there is
 * ignored.
 */
package au.com.quadanex.android.weather.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.activity.MainActivity;
import au.com.quadanex.android.weather.preference.Alarm;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.util.AlarmUtils;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class AlarmReceiver extends BroadcastReceiver {

    
    /**
     * Produces text such as "7:05 PM", which is lowercased before it is shown.
     */
    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormat.forPattern("h:mm a");
    /**
     * Minute-of-day bounds for the greeting: 720 is noon and 1080 is 6 pm.
     */
    private static final int MINUTES_12PM = 60 * 12;
    private static final int MINUTES_6PM = 60 * 18;

    /**
     * Increases with each post so that a new notification never replaces an earlier one in this
     * process. It starts again at 1 when the class is loaded again.
     */
    private static int notificationId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Scheduling comes before the notification so the next alarm is set even if showing the
        // notification fails.
        Alarm alarm = Preferences.from(context).getAlarm();
        AlarmUtils.schedule(context, alarm);
        showNotification(context, alarm);
    }
    
    
    private void showNotification(final Context context, final Alarm alarm) {
        // From Android S on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used
        // there. Older versions use FLAG_ONE_SHOT instead. CLEAR_TOP reuses an existing
        // MainActivity rather than stacking a new one.
        final PendingIntent contentIntent = PendingIntent.getActivity(

                context,
                
                0, // requestCode
                
                new Intent(context, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), // intent
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) ? PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_IMMUTABLE); // flags

        final DateTime dateTime = DateTime.now();
        final String time = dateTime.toString(TIME_FORMATTER).toLowerCase();
        final int minutes = dateTime.getMinuteOfDay();
        final String greeting;
        
        // For example, 9:30 gives minute 570, which is under 720, so the greeting is morning.
        // 14:00 gives 840, which is afternoon. 18:00 gives 1080, which is evening.
        if (minutes < MINUTES_12PM)
            greeting = context.getString(R.string.morning);
        else if (minutes < MINUTES_6PM)
            greeting = context.getString(R.string.afternoon);
        else
            greeting = context.getString(R.string.evening);
        
        final String contentText = context.getString(R.string.msg_alarm_notification, greeting.toLowerCase(Locale.US), time);
        try {
            // Sound and lights are always requested, and vibration is added only when the alarm
            // enables it.
            final int defaults = alarm.isVibrateEnabled()
                    ? Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS
                    : Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
            String NOTIFICATION_CHANNEL_ID = "my_channel_02;// The id of the channel.";
            CharSequence name = "elders";// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel;
            NotificationManager mNotificationManager =
                    (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            final Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.menu_alarm)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(contentText)
                    .setContentIntent(contentIntent)
                    .setDefaults(defaults)
                    .setStyle(new Notification.BigTextStyle().bigText(contentText))
                    .setAutoCancel(true);
            // On Android O and later a notification needs a channel id, and it must match the
            // channel created below.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            }
            // Create the notification; on Android O and later its channel is created as well.
            Notification notification = builder.build();
            // The channel must exist before notify is called, or the notification will not appear
            // on Android O and later.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                mNotificationManager.createNotificationChannel(mChannel);
            }
            // The id is post-incremented, so the current value is used and then the counter moves
            // on for the next call.
            mNotificationManager.notify(notificationId++, notification);
        }catch (Exception e){
            // The fallback drops vibration and the channel id and gets the NotificationManager
            // again, so only the basic notification fields are tried.
            try {
                final Notification.Builder builder = new Notification.Builder(context)
                        .setSmallIcon(R.drawable.menu_alarm)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(contentText)
                        .setContentIntent(contentIntent)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setStyle(new Notification.BigTextStyle().bigText(contentText))
                        .setAutoCancel(true);
                final Notification notification = builder.build();
                final NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(notificationId++, notification);

            }catch (Exception e1){
                // The notification could not be shown; ignore.
            }
        }
    }
}
