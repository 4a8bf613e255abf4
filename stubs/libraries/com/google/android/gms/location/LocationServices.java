/*
 * Stand-in for com.google.android.gms.location.LocationServices of Google Play services, whose
 * host (the Google Play services app) is absent here. The APIs below do the host's part with
 * android.location.LocationManager.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }
}
