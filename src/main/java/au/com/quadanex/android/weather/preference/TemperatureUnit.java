/*
 * Temperature units taking Celsius input; Fahrenheit is value × 1.8 + 32, so 25 gives 77.
 */
package au.com.quadanex.android.weather.preference;

import android.content.Context;

import au.com.quadanex.android.weather.R;

public enum TemperatureUnit implements Unit {
    CELSIUS,
    FAHRENHEIT;

    public static final TemperatureUnit DEFAULT = CELSIUS;

    /**
     * Both units return the same degree-symbol label.
     */
    public String toString(Context context) {
        return context.getString(R.string.degree_symbol);
    }

    public double convert(double value) {
        return this == CELSIUS ? value : value * 1.8 + 32.0;
    }
}
