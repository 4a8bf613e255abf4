/*
 * Speed display units. convert scales a km/h value by a fixed factor, so 100 km/h gives 62.14 mph,
 * 54.00 knots or 27.78 m/s. toString returns the unit's label from resources.
 */
package au.com.quadanex.android.weather.preference;

import android.content.Context;

import au.com.quadanex.android.weather.R;

public enum SpeedUnit implements Unit {
    KM_PER_HOUR(R.string.unit_kph, 1),
    MILES_PER_HOUR(R.string.unit_mph, 0.621371),
    KNOTS(R.string.unit_knots_abbr, 0.539957),
    METERS_PER_SECOND(R.string.unit_mps, 0.277778);

    public static final SpeedUnit DEFAULT = KM_PER_HOUR;

    private final int stringResId;
    private final double factor;

    SpeedUnit(int stringResId, double factor) {
        this.stringResId = stringResId;
        this.factor = factor;
    }

    public String toString(Context context) {
        return context.getString(stringResId);
    }

    public double convert(double value) {
        return value * factor;
    }
}
