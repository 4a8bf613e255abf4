/*
 * Stateless singleton event, consumed sticky by the location fragment and removed once handled.
 */
package au.com.quadanex.android.weather.event;

public final class LocationRequested {

    public static final LocationRequested INSTANCE = new LocationRequested();

    private LocationRequested() {

    }
}
