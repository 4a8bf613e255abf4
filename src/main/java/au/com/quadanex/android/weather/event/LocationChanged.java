/*
 * Wraps an Android fix; the location fragment posts it sticky, so late subscribers still receive
 * it.
 */
package au.com.quadanex.android.weather.event;

import android.location.Location;

public final class LocationChanged {

    public LocationChanged(Location location) {
        this.location = location;
    }

    public final Location location;

}
