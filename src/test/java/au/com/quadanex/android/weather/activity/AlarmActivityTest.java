/*
 * Sets a wake-up alarm through AlarmActivity's controls while the Joda clock is held at a fixed
 * time. It then checks the saved Alarm, the alarm scheduled in Robolectric's AlarmManager shadow,
 * the toast, and the enabled state of BootReceiver. Broadcasts go through deliver, which reaches
 * only receivers the package manager resolves, so a disabled BootReceiver gets nothing. A direct
 * onReceive call checks the off case apart from that. tearDown returns Joda to the system clock so
 * the fixed time does not leak into other tests.
 */
package au.com.quadanex.android.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;

import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.preference.Alarm;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.receiver.BootReceiver;
import au.com.quadanex.android.weather.util.TimePickerCompat;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The wake-up alarm set on AlarmActivity is armed in AlarmManager, fires a notification
 * through AlarmReceiver which arms the next one, and BootReceiver arms it again after a boot
 * only while the alarm is on.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    /** Wednesday 15 January 2025, 8:00. */
    private static final DateTime WEDNESDAY_8AM = new DateTime(2025, 1, 15, 8, 0);

    @Before
    public void setUp() {
        // A new install, so no alarm saved by an earlier test is in the preferences.
        AppTestSupport.newInstall();
    }

    @After
    public void tearDown() {
        // Undoes setCurrentMillisFixed; it runs even when an assertion fails.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void savedAlarmFiresNotifiesRearmsAndSurvivesBootOnlyWhileOn() throws Exception {
        // With the clock fixed, the next trigger and the toast's duration are known in advance.
        DateTimeUtils.setCurrentMillisFixed(WEDNESDAY_8AM.getMillis());
        Application app = RuntimeEnvironment.getApplication();
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();

        // Toggles the alarm on; the same click near the end toggles it off again.
        activity.findViewById(R.id.alarm_switch).performClick();
        TimePickerCompat.setHour(activity.timePicker, 6);
        TimePickerCompat.setMinute(activity.timePicker, 30);
        activity.findViewById(R.id.day_picker).performClick();
        // Lets the day picker's popup be shown before the latest popup is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        clickDay(popup, R.id.monday);
        clickDay(popup, R.id.friday);
        popup.dismiss();
        // The picker lists the chosen days as abbreviations, in week order.
        assertEquals("Mon Fri", activity.dayPicker.getText().toString());
        activity.findViewById(R.id.vibrate_switch).performClick();
        activity.findViewById(R.id.save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Alarm saved = Preferences.from(app).getAlarm();
        assertTrue(saved.isEnabled() && saved.isVibrateEnabled());
        // Days are stored as a bitmask, one flag per weekday.
        assertEquals(Alarm.MONDAY | Alarm.FRIDAY, saved.getDays());
        // From Wednesday 8:00, the first Monday or Friday at 6:30 is Friday 17 January.
        DateTime friday = new DateTime(2025, 1, 17, 6, 30);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(friday.getMillis(), alarm.getTriggerAtMs());
        // Wednesday 8:00 to Friday 6:30 is 46 hours 30 minutes, which the toast writes as 1 day,
        // 22 hours, 30 minutes.
        assertEquals("Alarm set for 1 day, 22 hours, 30 minutes from now.", ShadowToast.getTextOfLatestToast());
        ComponentName boot = new ComponentName(app, BootReceiver.class);
        // Saving an enabled alarm enables BootReceiver, so a boot can arm the alarm again.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(boot));

        // The alarm goes off on Friday: a morning notification, and Monday's alarm is armed.
        DateTimeUtils.setCurrentMillisFixed(friday.getMillis());
        // Delivers the PendingIntent's saved intent to the receivers that resolve for it, as
        // AlarmManager would at the trigger time.
        deliver(app, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Good morning! It is 6:30 am. Open the app to see today's weather.",
                shadowOf(shown).getContentText().toString());
        // The saved vibrate option shows up as the DEFAULT_VIBRATE flag.
        assertTrue((shown.defaults & Notification.DEFAULT_VIBRATE) != 0);
        // From Friday 6:30 the next chosen day is Monday 20 January, three days later.
        assertEquals(new DateTime(2025, 1, 20, 6, 30).getMillis(), alarms.getNextScheduledAlarm().getTriggerAtMs());

        // A reboot drops the alarm; the boot broadcast arms Monday's again.
        DateTimeUtils.setCurrentMillisFixed(friday.plusHours(1).getMillis());
        // Empties the shadow's scheduled alarms, as a reboot does.
        alarms.getScheduledAlarms().clear();
        deliver(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(new DateTime(2025, 1, 20, 6, 30).getMillis(), alarms.getNextScheduledAlarm().getTriggerAtMs());

        // Switched off: the alarm is cancelled, the boot receiver is disabled and a boot arms nothing.
        activity.findViewById(R.id.alarm_switch).performClick();
        activity.findViewById(R.id.save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Preferences.from(app).getAlarm().isEnabled());
        // Saving the switched-off alarm cancels the armed one.
        assertNull(alarms.getNextScheduledAlarm());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(boot));
        // The disabled BootReceiver no longer resolves, so deliver calls nothing.
        deliver(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(alarms.getNextScheduledAlarm());
        // Called directly, bypassing the component state, to show that the receiver itself arms
        // nothing while the alarm is off.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(alarms.getNextScheduledAlarm());
    }

    /**
     * Hands the broadcast to the manifest's receivers that the package manager resolves (enabled
     * ones only), as Android does; Robolectric registers none of them from the binary manifest.
     */
    private static void deliver(Context context, Intent intent) throws Exception {
        // Creates each resolved receiver by class name through its no-argument constructor.
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(context, intent);
        }
        // Runs whatever work the receivers posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDay(PopupWindow popup, int id) {
        CheckedTextView row = popup.getContentView().findViewById(id);
        // Fails clearly if the popup has no row for that day.
        assertNotNull(row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
