/*
 * Checks Alarm's next trigger time, its weekday bit masks and the countdown wording from
 * AlarmUtils, with Joda's clock held at NOW through DateTimeUtils so that the current time is a
 * known Wednesday morning. Each Alarm is built with an hour, a minute and a day mask, and expected
 * times come from at() in the same month. tearDown puts the system clock back after each test.
 */
package au.com.quadanex.android.weather.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import au.com.quadanex.android.weather.util.AlarmUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wake-up alarm's next time, day masks and countdown text.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /** Wednesday 15 January 2025, 8:00. */
    private static final DateTime NOW = new DateTime(2025, 1, 15, 8, 0);

    @After
    public void tearDown() {
        // Without this, the fixed clock would remain in place for any test that runs later in the
        // same process.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void nextTimeIsTodayWhenAheadElseTheNextChosenDay() {
        DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
        // 9:15 is still ahead of 8:00 on the Wednesday, so the alarm fires today, the 15th.
        assertEquals(at(15, 9, 15), new Alarm(true, 9, 15, Alarm.NO_REPEAT, false).getNextAlarmTime());
        // Passed today (now itself counts as passed): none without repeat days, else the next
        // chosen day, today's own weekday a week on.
        assertEquals(0, new Alarm(true, 8, 0, Alarm.NO_REPEAT, false).getNextAlarmTime());
        // Today has passed, so EVERY_DAY next fires on Thursday the 16th and WEEKENDS on Saturday
        // the 18th.
        assertEquals(at(16, 8, 0), new Alarm(true, 8, 0, Alarm.EVERY_DAY, false).getNextAlarmTime());
        assertEquals(at(18, 7, 0), new Alarm(true, 7, 0, Alarm.WEEKENDS, false).getNextAlarmTime());
        // From the Sunday or Tuesday mask, Sunday the 19th comes first after Wednesday the 15th;
        // with Wednesday alone and today passed, the same weekday a week later, the 22nd, is used.
        assertEquals(at(19, 7, 0), new Alarm(true, 7, 0, Alarm.SUNDAY | Alarm.TUESDAY, false).getNextAlarmTime());
        assertEquals(at(22, 7, 0), new Alarm(true, 7, 0, Alarm.WEDNESDAY, false).getNextAlarmTime());
    }

    @Test
    public void todayCountsOnlyWhenItIsAChosenDay() {
        DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
        // 21:30 is still ahead of now, but Wednesday is not in the mask, so the next chosen day,
        // Saturday the 18th, is used rather than Tuesday the 21st.
        assertEquals(at(18, 21, 30), new Alarm(true, 21, 30, Alarm.TUESDAY | Alarm.SATURDAY, false).getNextAlarmTime());
        // Wednesday is chosen and 21:30 is still ahead, so today is used.
        assertEquals(at(15, 21, 30), new Alarm(true, 21, 30, Alarm.WEDNESDAY, false).getNextAlarmTime());
    }

    @Test
    public void dayMasks() {
        // 254 is binary 11111110: seven day bits, with the lowest bit clear.
        assertEquals(254, Alarm.EVERY_DAY);
        assertTrue(Alarm.isDayEnabled(Alarm.WEEKDAYS, Alarm.FRIDAY));
        assertFalse(Alarm.isDayEnabled(Alarm.WEEKDAYS, Alarm.SATURDAY));
        // The order of the arguments matters: the Monday mask does not count as enabling the whole
        // weekday mask, although the weekday mask does enable Friday.
        assertFalse(Alarm.isDayEnabled(Alarm.MONDAY, Alarm.WEEKDAYS));
    }

    @Test
    public void countdownSkipsZeroFieldsAndDropsSeconds() {
        DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
        // The 59 seconds are dropped rather than rounded up to a sixth minute.
        assertEquals("Alarm set for 2 hours, 5 minutes from now.",
                AlarmUtils.getCountdownString(NOW.plusHours(2).plusMinutes(5).plusSeconds(59).getMillis()));
        // The zero hours are left out between the day and the minute, and single units take no
        // plural "s".
        assertEquals("Alarm set for 1 day, 1 minute from now.",
                AlarmUtils.getCountdownString(NOW.plusDays(1).plusMinutes(1).getMillis()));
        assertEquals("Alarm set for 1 day, 3 hours from now.",
                AlarmUtils.getCountdownString(NOW.plusDays(1).plusHours(3).getMillis()));
        // With every field zero the minutes are still written, as 0.
        assertEquals("Alarm set for 0 minutes from now.", AlarmUtils.getCountdownString(NOW.plusSeconds(30).getMillis()));
    }

    private static long at(int day, int hour, int minute) {
        // Built in the default time zone, as NOW is, so both agree on the instants being compared.
        return new DateTime(2025, 1, day, hour, minute).getMillis();
    }
}
