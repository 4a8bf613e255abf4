/*
 * Rainfall display units: convert multiplies a millimetre value by the unit's factor, so 25.4 mm
 * gives about 1.0 inch and millimetres pass through unchanged.
 */
package au.com.quadanex.android.weather.preference;

import android.content.Context;

import au.com.quadanex.android.weather.R;

public enum RainfallUnit implements Unit {
    MILLIMETRES(R.string.unit_millimetres_abbr, 1),
    INCHES(R.string.unit_inches_abbr, 0.0393701);

    public static final RainfallUnit DEFAULT = MILLIMETRES;

    private final int stringResId;
    private final double factor;

    RainfallUnit(int stringResId, double factor) {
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
