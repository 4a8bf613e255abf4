/*
 * Immutable event holding the 3-hour mode flag and the object that raised the change.
 */
package au.com.quadanex.android.weather.event;

public final class Next48HoursIntervalChanged {

    public Next48HoursIntervalChanged(Object source, boolean is3HourMode) {
        this.source = source;
        this.is3HourMode = is3HourMode;
    }

    public final Object source;

    public final boolean is3HourMode;

}
