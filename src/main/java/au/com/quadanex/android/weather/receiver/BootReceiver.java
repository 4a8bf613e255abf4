package au.com.quadanex.android.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.util.AlarmUtils;

/**
 * Alarms do not survive a reboot, so the saved alarm is armed again once the device has booted.
 * AlarmUtils enables this receiver only while the alarm is on.
 */
public final class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            AlarmUtils.schedule(context, Preferences.from(context).getAlarm());
        }
    }
}
