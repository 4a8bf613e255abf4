package au.com.quadanex.android.weather.util;

import android.content.Context;

import au.com.quadanex.android.weather.R;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

/**
 * Provides helper methods for working with dates.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Gets the relative day name passed in the {@code LocalDate}.
     * <p>
     * The following values are the possible string returned by this method:
     * <ul>
     * <li>Today</li>
     * <li>Tomorrow</li>
     * <li>Day of week e.g. Monday</li>
     * </ul>
     *
     * @return A relative day name with respect to {@code LocalDate}
     */
    public static String getRelativeDayName(Context context, LocalDate localDate) {
        // Stays null when context or localDate is null.
        String date = null;

        if (context != null && localDate != null) {
            // Today comes from the device's default time zone, so the result changes at local
            // midnight.
            LocalDate today = new LocalDate();
            LocalDate tomorrow = today.plusDays(1);

            if (localDate.equals(today)) {
                date = context.getString(R.string.module_today);
            } else if (localDate.equals(tomorrow)) {
                date = context.getString(R.string.label_tomorrow);
            } else {
                // Covers past dates and dates more than a week ahead too, which give only a
                // weekday name. The default locale is used.
                date = DateTimeFormat.forPattern("EEEE").print(localDate); // Day of the week e.g. Monday
            }
        }
        return date;
    }
}
