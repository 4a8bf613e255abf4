/*
 * Stand-in for com.google.android.gms.location.FusedLocationProviderApi of Google Play services,
 * whose host is absent here. Fixes come from android.location.LocationManager: the newest last
 * known location of the GPS or network provider first, then their updates, until the request's
 * number of updates has been delivered.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the Play services fused provider, which weighs the request's priority, this stub reads
 * only its number of updates and asks the GPS and network providers for every change (0 ms, 0 m);
 * each requestLocationUpdates here returns nothing, where the real ones return a PendingResult.
 */
public final class FusedLocationProviderApi {

    private static final String TAG = "FusedLocationStandIn";

    FusedLocationProviderApi() {
    }

    /**
     * The listener is called on the main looper.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        requestLocationUpdates(client, request, listener, Looper.getMainLooper());
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            final LocationListener listener, Looper looper) {
        start(client.getContext(), request, looper, listener);
    }

    /**
     * Each fix is sent to callbackIntent as a LocationResult (see LocationResult.hasResult).
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            final PendingIntent callbackIntent) {
        final Context context = client.getContext();
        start(context, request, Looper.getMainLooper(), location -> {
            try {
                callbackIntent.send(context, 0,
                        LocationResult.toIntent(new ArrayList<>(Collections.singletonList(location))));
            } catch (PendingIntent.CanceledException e) {
                Log.w(TAG, "callback intent cancelled", e);
            }
        });
    }

    private static void start(Context context, LocationRequest request, Looper looper, final LocationListener sink) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final int numUpdates = request.getNumUpdates();
        final android.location.LocationListener listener = new android.location.LocationListener() {
            private int delivered;

            @Override
            public void onLocationChanged(Location location) {
                if (delivered >= numUpdates) {
                    return;
                }
                if (++delivered == numUpdates) {
                    manager.removeUpdates(this);
                }
                sink.onLocationChanged(location);
            }
        };
        Location lastKnown = null;
        try {
            List<String> providers = manager.getAllProviders();
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (providers.contains(provider) && manager.isProviderEnabled(provider)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                        lastKnown = location;
                    }
                    manager.requestLocationUpdates(provider, 0L, 0f, listener, looper);
                }
            }
        } catch (SecurityException e) {
            // A missing permission is only logged here, while the real API throws
            // SecurityException.
            Log.w(TAG, "no location permission", e);
            return;
        }
        if (lastKnown != null) {
            final Location fix = lastKnown;
            new Handler(looper).post(() -> listener.onLocationChanged(fix));
        }
    }
}
