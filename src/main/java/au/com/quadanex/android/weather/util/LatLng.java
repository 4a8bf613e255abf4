package au.com.quadanex.android.weather.util;

/**
 * A mutable latitude/longitude pair that is uninitialised until set is called.
 */
public final class LatLng {

    private double lat;
    private double lng;
    private boolean initialized;

    public void set(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
