/*
 * Label and from-base-unit conversion shared by the unit enums.
 */
package au.com.quadanex.android.weather.preference;

import android.content.Context;

public interface Unit {
    String toString(Context context);
    double convert(double value);
}
