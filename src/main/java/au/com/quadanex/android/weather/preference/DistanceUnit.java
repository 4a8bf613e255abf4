/*
 * Distance units, each with a display abbreviation and a factor applied to a value in metres.
 */
package au.com.quadanex.android.weather.preference;

import android.content.Context;

import au.com.quadanex.android.weather.R;

public enum DistanceUnit implements Unit {
    METRES(R.string.unit_metres_abbr, 1),
    FEET(R.string.unit_feet_abbr, 3.28084);

    public static final DistanceUnit DEFAULT = METRES;

    private final int stringResId;
    private final double factor;

    private DistanceUnit(int stringResId, double factor) {
        this.stringResId = stringResId;
        this.factor = factor;
    }

    @Override
    public String toString(Context context) {
        return context.getString(stringResId);
    }

    @Override
    public double convert(double distance) {
        return distance * factor;
    }

}
