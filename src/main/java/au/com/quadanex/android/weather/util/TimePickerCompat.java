/*
 * Each accessor branches on the running SDK level. From API 23 (M) it calls getHour, getMinute,
 * setHour or setMinute. Below that it calls the deprecated getCurrentHour-style methods, whose
 * warnings the class annotation suppresses.
 */
package au.com.quadanex.android.weather.util;

import android.os.Build;
import android.widget.TimePicker;

/**
 * TimePicker hour and minute access that uses the API 23 accessors where they exist.
 */
@SuppressWarnings("deprecation")
public final class TimePickerCompat {

    private TimePickerCompat() {
    }

    /**
     * The older getter returns an Integer, which is unboxed to int here.
     */
    public static int getHour(TimePicker timePicker) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? timePicker.getHour() : timePicker.getCurrentHour();
    }

    public static int getMinute(TimePicker timePicker) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? timePicker.getMinute() : timePicker.getCurrentMinute();
    }

    public static void setHour(TimePicker timePicker, int hour) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hour);
        } else {
            timePicker.setCurrentHour(hour);
        }
    }

    public static void setMinute(TimePicker timePicker, int minute) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setMinute(minute);
        } else {
            timePicker.setCurrentMinute(minute);
        }
    }
}
