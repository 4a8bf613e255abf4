/*
 * Stand-in for com.google.android.gms.location.SettingsApi of Google Play services, whose host is
 * absent here. The check asks android.location.LocationManager instead.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.List;

public final class SettingsApi {

    SettingsApi() {
    }

    /**
     * SUCCESS when the GPS or network provider is enabled; RESOLUTION_REQUIRED, with a resolution
     * that opens the system location settings, when such a provider exists but all are off;
     * SETTINGS_CHANGE_UNAVAILABLE when the device has neither provider.
     */
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
            LocationSettingsRequest request) {
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getAllProviders();
        boolean hasProvider = false;
        boolean enabled = false;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (providers.contains(provider)) {
                hasProvider = true;
                enabled |= manager.isProviderEnabled(provider);
            }
        }
        Status status;
        if (enabled) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS, null);
        } else if (hasProvider) {
            PendingIntent resolution = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, resolution);
        } else {
            status = new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, null);
        }
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
