/*
 * Stand-in for com.google.android.gms.location.LocationSettingsResult of Google Play services,
 * which cannot be had here.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult {

    private final Status status;

    public LocationSettingsResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
