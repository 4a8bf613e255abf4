/*
 * Stand-in for com.google.android.gms.location.LocationResult of Google Play services, which
 * cannot be had here. FusedLocationProviderApi puts the fixes into the Intent it sends to a
 * PendingIntent; these methods read them back.
 */
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class LocationResult {

    private static final String EXTRA_LOCATION_RESULT = "com.google.android.gms.location.EXTRA_LOCATION_RESULT";

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_LOCATION_RESULT);
    }

    /**
     * Null when the intent holds no result.
     */
    public static LocationResult extractResult(Intent intent) {
        if (!hasResult(intent)) {
            return null;
        }
        ArrayList<Location> locations = intent.getParcelableArrayListExtra(EXTRA_LOCATION_RESULT);
        return new LocationResult(locations != null ? locations : new ArrayList<Location>());
    }

    /**
     * The newest fix, or null when there is none.
     */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    static Intent toIntent(ArrayList<Location> locations) {
        return new Intent().putParcelableArrayListExtra(EXTRA_LOCATION_RESULT, locations);
    }
}
