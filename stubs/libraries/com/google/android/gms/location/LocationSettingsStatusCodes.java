/*
 * Stand-in for com.google.android.gms.location.LocationSettingsStatusCodes of Google Play
 * services, which cannot be had here. Only the codes the app reads.
 */
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {

    public static final int SUCCESS = 0;

    /**
     * Location is off, and the Status holds a resolution that opens the location settings.
     */
    public static final int RESOLUTION_REQUIRED = 6;

    /**
     * The device has no GPS or network location provider, so no settings change can help.
     */
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
