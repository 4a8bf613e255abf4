/*
 * Headless, retained fragment that turns a sticky LocationRequested event into either a single
 * high-accuracy fix or an outcome event on the default EventBus. A request first checks runtime
 * permissions, asking for fine location and, on Q and later, background location; each permission
 * result re-enters onLocationRequested. Once permitted it builds a Play services client, and once
 * connected it checks location settings. The settings result then requests one update, posts
 * LocationAvailable, launches a resolution dialog, or posts a LocationUnavailable reason. Two
 * static flags and a stored preference track the background-permission prompt across fragment
 * instances.
 */
package au.com.quadanex.android.weather.fragment;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import au.com.quadanex.android.weather.event.LocationAvailable;
import au.com.quadanex.android.weather.event.LocationChanged;
import au.com.quadanex.android.weather.event.LocationRequested;
import au.com.quadanex.android.weather.event.LocationUnavailable;
import au.com.quadanex.android.weather.preference.Preferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public final class LocationRequestHandlerFragment extends Fragment
        implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult> {
    private static final String TAG = LocationRequestHandlerFragment.class.getSimpleName();

    /**
     * Request code for the settings-resolution dialog, matched in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 0xBEEF;

    /**
     * Built in onCreate with high accuracy and a single update, so each requestLocation yields at
     * most one LocationChanged.
     */
    private LocationRequest locationRequest;

    private EventBus eventBus;

    /**
     * Created lazily in onLocationRequested; cleared on detach and on connection failure, so the
     * next request rebuilds it.
     */
    private GoogleApiClient client;

    /**
     * Chooses the settings-success outcome: true requests a fix, false only posts
     * LocationAvailable. Set by attach before the fragment is added.
     */
    private boolean shouldGetLocationUpdates = true;

    /**
     * Set when a request arrives before the client is connected; onConnected consumes it and runs
     * the settings check.
     */
    private boolean pendingRequest;

    /**
     * Request code shared by every permission prompt from this fragment, including the follow-up
     * background prompt.
     */
    private final static int REQUEST_LOCATION = 4660;

    /**
     * Static, so it is shared by all instances for the life of the process; set whenever a
     * background prompt is issued.
     */
    private static boolean backgroundLocationPermissionsRequested = false;

    /**
     * Set once a permission result names the background permission, or by
     * backgroundLocationPermissionsWereRequested.
     */
    private static boolean backgroundLocationPermissionsRequestCompleted = false;

    /**
     * Marks the background prompt as both issued and finished, and stores a preference so later
     * checks stop prompting.
     */
    public static void backgroundLocationPermissionsWereRequested(Context context) {
        backgroundLocationPermissionsRequested = true;
        backgroundLocationPermissionsRequestCompleted = true;
        Preferences.from(context).edit().stopRequestingBackgroundLocationPermission();
    }

    /**
     * Adds the fragment under TAG only when none exists, so repeated calls keep the first instance
     * and its shouldGetLocationUpdates value; the commit runs asynchronously.
     */
    public static void attach(FragmentManager fragmentManager, boolean shouldGetLocationUpdates) {
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            LocationRequestHandlerFragment fragment = new LocationRequestHandlerFragment();
            fragment.shouldGetLocationUpdates = shouldGetLocationUpdates;
            fragmentManager.beginTransaction().add(fragment, TAG).commit();
        }
    }

    /**
     * Asks Play services whether current device settings satisfy locationRequest; the answer
     * arrives in onResult. Needs a connected client.
     */
    private void checkLocationSettings() {
        LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest).build();
        LocationServices.SettingsApi.checkLocationSettings(client, locationSettingsRequest)
                .setResultCallback(this);
    }

    /**
     * Does nothing if the client is missing or not yet connected.
     */
    private void requestLocation() {
        if (client != null && client.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(client, locationRequest, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained so the client and instance flags survive configuration changes.
        setRetainInstance(true);

        eventBus = EventBus.getDefault();
        locationRequest = new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setNumUpdates(1);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering here delivers any pending sticky LocationRequested straight away.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);

        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        client = null;
    }

    /**
     * Returns false for a null context. Otherwise true only on Q or later, when no background
     * prompt has been issued in this process, the permission is denied, and the stored preference
     * has not turned prompting off.
     */
    public static boolean backgroundLocationPermissionNeedToBeRequested(Context context) {
        if (context == null)
            return false;

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                !backgroundLocationPermissionsRequested &&
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED &&
                !Preferences.from(context).shouldntRequestBackgroundLocationPermission();
    }

    /**
     * True while a background prompt has been issued on Q or later, no result naming that
     * permission has arrived yet, and the permission is still denied.
     */
    public static boolean waitingForUserToMakeChoiceOnBackgroundLocationPermissions(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED &&
                backgroundLocationPermissionsRequested &&
                !backgroundLocationPermissionsRequestCompleted;
    }

    /**
     * Also called directly with null from onRequestPermissionsResult, to carry on after a grant.
     */
    @Subscribe(sticky = true)
    public void onLocationRequested(LocationRequested event) {
        if (event != null) {
            // Removing the sticky event stops it being delivered again on the next onStart.
            eventBus.removeStickyEvent(event);
        }

        // Permission is needed if fine location is denied or a background prompt is still due.
        boolean needPermission = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED ||
                backgroundLocationPermissionNeedToBeRequested(getContext());
        if (needPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                /* Only fine location is requested here; background
                   location is requested separately once fine
                   location has been granted.
                 */
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOCATION);
            } else
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Setting the flag first makes backgroundLocationPermissionNeedToBeRequested
                // return false from now on.
                backgroundLocationPermissionsRequested = true;
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        REQUEST_LOCATION);
            }
        } else {
            // enableAutoManage binds the client to the activity and routes connection failures to
            // this fragment's onConnectionFailed.
            if (client == null) {
                client = new GoogleApiClient.Builder(getContext())
                        .enableAutoManage(getActivity(), this)
                        .addConnectionCallbacks(this)
                        .addApi(LocationServices.API).build();
                client.connect();
            }
            // A freshly built client is normally not yet connected, so the check is deferred to
            // onConnected through pendingRequest.
            if (client.isConnected())
                checkLocationSettings();
            else
                pendingRequest = true;
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onLocationChanged(Location location) {
        // Posted sticky so a subscriber that registers later still gets the latest fix.
        eventBus.postSticky(new LocationChanged(location));
    }

    /**
     * Handles every REQUEST_LOCATION result; on a grant it re-enters onLocationRequested, which
     * checks permissions again and then moves on to the client.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // We got a permission result
        if (requestCode == REQUEST_LOCATION) {
            // Look through all the permissions we got and note
            // whether a background location request has completed
            for (String permission : permissions) {
                // Any result naming the background permission ends background prompting, whether
                // it was granted or denied, and stores that choice.
                if (permission.equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    backgroundLocationPermissionsRequestCompleted = true;
                    Preferences.from(getContext()).edit()
                            .stopRequestingBackgroundLocationPermission();
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Fine location is requested first, background location afterwards
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // background already granted, lets go
                    onLocationRequested(null);
                } else
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (backgroundLocationPermissionsRequested) {
                        // Background location was already requested and not granted,
                        // but fine location was granted, so carry on
                        onLocationRequested(null);
                    } else {
                        // Setting the flag before prompting means the next result takes the
                        // carry-on branch above instead of prompting again.
                        backgroundLocationPermissionsRequested = true;
                        // Fine was granted so lets request background
                        requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                REQUEST_LOCATION);
                    }
                } else {
                    // Reached when fine location is denied; no further prompt is made.
                    eventBus.post(LocationUnavailable.PERMISSION_DENIED);
                }
            } else if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // below R only fine location is checked
                onLocationRequested(null);
            } else {
                eventBus.post(LocationUnavailable.PERMISSION_DENIED);
            }
        }
    }

    /**
     * Runs a settings check only for a request that arrived while connecting; a connection with no
     * pending request does nothing.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (pendingRequest) {
            pendingRequest = false;
            checkLocationSettings();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Clearing the client makes the next request build a new one.
        client = null;
        eventBus.post(LocationUnavailable.OTHER);
        Timber.e("onConnectionFailed: %s", connectionResult.getErrorMessage());
    }

    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        Status status = locationSettingsResult.getStatus();
        // For example, SUCCESS with shouldGetLocationUpdates true ends in one LocationChanged,
        // while with false it only posts LocationAvailable. RESOLUTION_REQUIRED shows a system
        // dialog whose outcome returns in onActivityResult.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                if (shouldGetLocationUpdates) {
                    requestLocation();
                } else {
                    eventBus.post(LocationAvailable.PERMISSION_GRANTED);
                }
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    startResolutionForResult(status, this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    Timber.e(e, "startResolutionForResult");
                    eventBus.post(LocationUnavailable.OTHER);
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                eventBus.post(LocationUnavailable.SETTINGS_CHANGE_UNAVAILABLE);

                break;
            default:
                eventBus.post(LocationUnavailable.OTHER);

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                // The user accepted the settings change, so the result is handled without checking
                // again.
                if (resultCode == RESULT_OK) {
                    if (shouldGetLocationUpdates) {
                        requestLocation();
                    } else {
                        eventBus.post(LocationAvailable.PERMISSION_GRANTED);
                    }
                } else {
                    // A declined or cancelled dialog is reported as insufficient settings.
                    eventBus.post(LocationUnavailable.INSUFFICIENT_SETTINGS);
                }

                break;
            default:
                // do nothing
        }
    }

    @SuppressWarnings("SameParameterValue")
    private static void startResolutionForResult(Status status, Fragment fragment,
            int requestCode) throws IntentSender.SendIntentException {
        // Without a resolution nothing is launched, and no event is posted for that request.
        if (status.hasResolution()) {
            // Launched through the fragment so the result comes back to this fragment's
            // onActivityResult with REQUEST_CHECK_SETTINGS.
            fragment.startIntentSenderForResult(status.getResolution().getIntentSender(),
                    requestCode, null, 0, 0, 0, null);
        }
    }
}
