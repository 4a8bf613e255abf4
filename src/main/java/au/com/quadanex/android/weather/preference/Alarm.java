/*
 * Immutable alarm setting whose repeat days are a bit mask with one bit per weekday, and which
 * works out its next trigger time in milliseconds using Joda-Time.
 */
package au.com.quadanex.android.weather.preference;

import org.joda.time.DateTime;

public final class Alarm {

    public static final int NO_REPEAT = 0;
    /**
     * Bits follow Joda's day numbers, 1 for Monday to 7 for Sunday, so bit 0 is unused: MONDAY is
     * 2, SUNDAY is 128, WEEKDAYS is 62 and EVERY_DAY is 254.
     */
    public static final int MONDAY = getMask(1);
    public static final int TUESDAY = getMask(2);
    public static final int WEDNESDAY = getMask(3);
    public static final int THURSDAY = getMask(4);
    public static final int FRIDAY = getMask(5);
    public static final int SATURDAY = getMask(6);
    public static final int SUNDAY = getMask(7);
    public static final int WEEKDAYS = MONDAY | TUESDAY | WEDNESDAY |
            THURSDAY | FRIDAY;
    public static final int WEEKENDS = SATURDAY | SUNDAY;
    public static final int EVERY_DAY = WEEKDAYS | WEEKENDS;

    private final boolean enabled;
    private final int hour;
    private final int minute;
    private final int days;
    private final boolean vibrate;

    public Alarm(boolean enabled, int hour, int minute, int days,
                 boolean vibrate) {
        this.enabled = enabled;
        this.hour = hour;
        this.minute = minute;
        this.days = days;
        this.vibrate = vibrate;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getDays() {
        return days;
    }

    public boolean isVibrateEnabled() {
        return vibrate;
    }

    /**
     * Returns today's time when it is still ahead and today is one of days (or days is NO_REPEAT).
     * Otherwise it returns the first matching day among the next seven, or 0 if none.
     */
    public long getNextAlarmTime() {
        DateTime now = DateTime.now();
        // Seconds and milliseconds are set to zero so the alarm lands exactly on the minute.
        DateTime time = now.withTime(hour, minute, 0, 0);
        if (time.compareTo(now) > 0
                && (days == NO_REPEAT || isDayEnabled(days, getMask(time.getDayOfWeek())))) {
            return time.getMillis();
        }
        if (days == NO_REPEAT) {
            return 0;
        }
        // Starting tomorrow and checking seven days reaches today's weekday again next week. So an
        // alarm for Monday 08:00, checked on Monday at 10:00, returns the following Monday.
        time = time.plusDays(1);
        for (int i = 0; i < 7; ++i, time = time.plusDays(1)) {
            if (isDayEnabled(days, getMask(time.getDayOfWeek()))) {
                return time.getMillis();
            }
        }
        return 0;
    }

    private static int getMask(int dayOfWeek) {
        return 1 << dayOfWeek;
    }

    /**
     * day is normally a single mask from getMask; if it has several bits set, this is true only
     * when every one of them is also set in days.
     */
    public static boolean isDayEnabled(int days, int day) {
        return (days & day) == day;
    }

}
