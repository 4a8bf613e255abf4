/*
 * Turns nullable weather readings into display strings, returning "-" for a null value. Readings
 * go through a Unit, which converts the value and supplies its label, and every format uses
 * Locale.US so decimals always print with a period. One shared instance keeps the application
 * context for resource and label lookups.
 */
package au.com.quadanex.android.weather.util;

import android.content.Context;

import au.com.quadanex.android.weather.preference.Unit;

import java.util.Locale;

public final class Formatter {
    /**
     * Created on the first call to with and reused after that, so contexts passed in later calls
     * are ignored.
     */
    private static Formatter instance;
    private static final String WIND_COMPASS_CALIBRATION = "CAL";
    private static final String NO_VALUE = "-";

    public static Formatter with(Context context) {
        if (instance == null) {
            instance = new Formatter(context);
        }

        return instance;
    }

    private final Context context;

    private Formatter(Context context) {
        // Keeps the application context so the shared instance does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public String format(final int format, Number number, Unit unit) {
        return format(context.getString(format), number, unit);
    }

    /**
     * The format string receives the converted value first and the unit label second.
     */
    public String format(final String format, Number number, Unit unit) {
        return number == null ? NO_VALUE : String.format(Locale.US, format, unit.convert(number.doubleValue()),
                unit.toString(context));
    }

    /**
     * Like format, for a difference between two values: it is converted without the unit's offset,
     * so a difference of 1° Celsius gives 1.8° Fahrenheit.
     */
    public String formatDifference(final String format, Number number, Unit unit) {
        return number == null ? NO_VALUE : String.format(Locale.US, format,
                unit.convert(number.doubleValue()) - unit.convert(0), unit.toString(context));
    }

    public String formatWindVelocity(final String format, Integer number, Unit unit, String direction) {
        if (number == null) {
            return NO_VALUE;
        } else if (WIND_COMPASS_CALIBRATION.equals(direction)) {
            direction = "";
        }

        return String.format(Locale.US, format, unit.convert(number.doubleValue()),
                unit.toString(context), direction).trim();
    }

    public String formatPressure(final Integer pressure) {
        return pressure == null ? NO_VALUE : String.format(Locale.US, "%d hPa", pressure);
    }

    public String formatPercent(final Integer percent) {
        // The doubled percent prints a literal sign, so 45 becomes "45%".
        return percent == null ? NO_VALUE : String.format(Locale.US, "%d%%", percent);
    }

    public String formatOrdinal(int n) {
        // Below 20 the whole number decides the suffix (11th, 12th, 13th), above it the last digit
        int last = n < 20 ? n : n % 10;
        String s;
        switch (last) {
            case 1: s = "st"; break;
            case 2: s = "nd"; break;
            case 3: s = "rd"; break;
            default: s = "th"; break;
        }
        // For example 22 uses last digit 2 to give "22nd", while 13 is below 20 and stays whole to
        // give "13th".
        return n+s;
    }

}
