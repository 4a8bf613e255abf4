/*
 * Schedules the single wake-up alarm broadcast to AlarmReceiver and formats the time left until
 * it. schedule enables BootReceiver only while the alarm is enabled and cancels any alarm set
 * earlier through the same PendingIntent. It then sets an RTC wakeup at the alarm's next time and
 * returns that timestamp, or 0 when nothing was scheduled. getCountdownString turns such a
 * timestamp into a phrase of days, hours and minutes.
 */
package au.com.quadanex.android.weather.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import au.com.quadanex.android.weather.preference.Alarm;
import au.com.quadanex.android.weather.receiver.AlarmReceiver;
import au.com.quadanex.android.weather.receiver.BootReceiver;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

import timber.log.Timber;

public final class AlarmUtils {

    private AlarmUtils() {
    }

    /**
     * Zero fields are left out and the remaining ones are joined by ", ". For example 0 days, 3
     * hours and 5 minutes prints "3 hours, 5 minutes", and an all-zero period prints "0 minutes".
     */
    private static final PeriodFormatter FORMATTER =
            new PeriodFormatterBuilder()
                    .appendDays().appendSuffix(" day", " days")
                    .appendSeparator(", ")
                    .appendHours().appendSuffix(" hour", " hours")
                    .appendSeparator(", ")
                    .appendMinutes().appendSuffix(" minute", " minutes")
                    .toFormatter();

    /**
     * DONT_KILL_APP keeps the app's process alive while the component state changes.
     */
    private static void setBootReceiverEnabled(Context context, boolean enabled) {
        ComponentName componentName = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(componentName,
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static long schedule(Context context, Alarm alarm) {
        // Follows the alarm's enabled flag, so disabling the alarm also stops BootReceiver from
        // being started at boot.
        setBootReceiverEnabled(context, alarm.isEnabled());

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //make sure intents match and cancel previously scheduled alarm
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(alarmPendingIntent);

        if (alarm.isEnabled()) {
            long timestamp = alarm.getNextAlarmTime();
            // A next time of 0 schedules nothing, and 0 is then returned, the same as for a
            // disabled alarm.
            if (timestamp != 0L) {
                Timber.d("Alarm trigger time = %d", timestamp);
                alarmManager.set(AlarmManager.RTC_WAKEUP, timestamp, alarmPendingIntent);
                return timestamp;
            }
        }
        return 0L;
    }

    public static String getCountdownString(final long then) {
        DateTime now = DateTime.now();
        DateTime alarmTime = new DateTime(then);
        // Days, hours and minutes only: longer spans fold into days and leftover seconds are
        // dropped. For example, 25 h 30 min 45 s ahead gives "1 day, 1 hour, 30 minutes".
        Period period =
                new Period(now, alarmTime, PeriodType.dayTime().withSecondsRemoved().withMillisRemoved());
        // Locale.US keeps the number formatting the same whatever the device locale is.
        return String.format(Locale.US, "Alarm set for %s from now.", period.toString(FORMATTER));
    }
}
