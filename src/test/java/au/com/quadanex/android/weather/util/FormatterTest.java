/*
 * Checks the conversions from the default units (Celsius, km/h, millimetres, metres) and the wind,
 * pressure, percent and ordinal texts, each of which gives "-" for a null value.
 */
package au.com.quadanex.android.weather.util;

import static org.junit.Assert.assertEquals;

import au.com.quadanex.android.weather.preference.DistanceUnit;
import au.com.quadanex.android.weather.preference.RainfallUnit;
import au.com.quadanex.android.weather.preference.SpeedUnit;
import au.com.quadanex.android.weather.preference.TemperatureUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The unit conversions and texts the modules show.
 */
@RunWith(RobolectricTestRunner.class)
public class FormatterTest {

    private final Formatter formatter = Formatter.with(RuntimeEnvironment.getApplication());

    @Test
    public void valuesAreConvertedFromTheDefaultUnits() {
        // 25 °C is 25 × 9/5 + 32 = 77 °F, and -20 °C is -36 + 32 = -4 °F.
        assertEquals("77°", formatter.format("%.0f%s", 25, TemperatureUnit.FAHRENHEIT));
        assertEquals("-4°", formatter.format("%.0f%s", -20, TemperatureUnit.FAHRENHEIT));
        assertEquals("25°", formatter.format("%.0f%s", 25, TemperatureUnit.CELSIUS));
        // From 100 km/h: × 0.6214 gives 62.1 mph, ÷ 1.852 gives 54.0 kn, and ÷ 3.6 gives 27.8 m/s.
        assertEquals("62.1 mph", formatter.format("%.1f %s", 100, SpeedUnit.MILES_PER_HOUR));
        assertEquals("54.0 kn", formatter.format("%.1f %s", 100, SpeedUnit.KNOTS));
        assertEquals("27.8 m/s", formatter.format("%.1f %s", 100, SpeedUnit.METERS_PER_SECOND));
        // 10 mm ÷ 25.4 is 0.39 in, and 2 m ÷ 0.3048 is 6.56 ft.
        assertEquals("0.39 in", formatter.format("%.2f %s", 10, RainfallUnit.INCHES));
        assertEquals("6.56 ft", formatter.format("%.2f %s", 2, DistanceUnit.FEET));
        assertEquals("-", formatter.format("%.1f %s", null, RainfallUnit.MILLIMETRES));
    }

    @Test
    public void windPressurePercentAndOrdinalTexts() {
        // The format takes speed, unit and direction in that order; in the next case 20 km/h in
        // knots is 10.8, rounded to 11, and the CAL direction leaves no trailing space.
        assertEquals("20 km/h NNW", formatter.formatWindVelocity("%.0f %s %s", 20, SpeedUnit.KM_PER_HOUR, "NNW"));
        // A calibrating wind vane has no direction.
        assertEquals("11 kn", formatter.formatWindVelocity("%.0f %s %s", 20, SpeedUnit.KNOTS, "CAL"));
        assertEquals("-", formatter.formatWindVelocity("%.0f %s %s", null, SpeedUnit.KNOTS, "N"));
        assertEquals("1013 hPa", formatter.formatPressure(1013));
        assertEquals("-", formatter.formatPressure(null));
        assertEquals("45%", formatter.formatPercent(45));
        assertEquals("-", formatter.formatPercent(null));
        // 11, 12 and 13 take "th" although they end in 1, 2 and 3, while 21 to 23 and 31 take the
        // usual suffixes.
        String[] expected = {"1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd", "23rd", "30th", "31st"};
        int[] days = {1, 2, 3, 4, 11, 12, 13, 21, 22, 23, 30, 31};
        for (int i = 0; i < days.length; i++) {
            assertEquals(expected[i], formatter.formatOrdinal(days[i]));
        }
    }
}
