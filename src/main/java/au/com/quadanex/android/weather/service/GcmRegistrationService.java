/*
 * Sends this device's Firebase token to the app's server and subscribes it to the "global" topic
 * on the IntentService worker thread. It records in shared preferences whether a retry is still
 * pending, and executePendingActions starts the service again only while that flag is true. The
 * flag is set when the token upload throws IOException, which includes a non-successful server
 * response. It is cleared when the work finishes or fails with any other error.
 */
package au.com.quadanex.android.weather.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import au.com.quadanex.android.weather.network.ApiClient;
import au.com.quadanex.android.weather.network.UserDeviceStoreNotificationUpdateRequest;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import timber.log.Timber;

public final class GcmRegistrationService extends IntentService {

    /**
     * The class's simple name is both the worker thread name and the preference key of the
     * pending-retry flag.
     */
    private static final String TAG = GcmRegistrationService.class.getSimpleName();

    private static final String[] TOPICS = { "global" };

    public static void executePendingActions(Context context) {
        // Defaults to false, so a device that never ran the registration is not started from here.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(TAG, false)) {
            context.startService(new Intent(context, GcmRegistrationService.class));
        }
    }

    public GcmRegistrationService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Starts true so that the finally block records a pending retry unless the try block runs
        // to its end.
        boolean failed = true;
        try {
            FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
            String token = instanceID.getToken();
            Timber.d("token received");
            Log.w("TAG", "Token received");

            sendRegistrationToServer(token);

            subscribeTopics(token);

            failed = false;
        } catch (IOException e) {
            Timber.e(e, "onHandleIntent");
        } catch (Throwable e) {
            // only I/O failures leave a retry pending
            failed = false;
            throw e;
        } finally {
            // Runs for every outcome, including a rethrown error. apply writes the flag
            // asynchronously.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(TAG, failed).apply();
        }
    }

    private void sendRegistrationToServer(String token) throws IOException {
        // A response outside the 2xx range becomes an IOException, so it leaves a retry pending
        // just like a network failure.
        if (!ApiClient.getInstance(this).updateNotificationToken(new UserDeviceStoreNotificationUpdateRequest(token)).execute().isSuccessful()) {
            throw new IOException("Token update was not accepted by the server");
        }
    }

    private void subscribeTopics(String token) throws IOException {
        for (String topic : TOPICS) {
            FirebaseMessaging pubSub = FirebaseMessaging.getInstance();
            // Each topic gets the "/topics/" prefix, so "global" becomes "/topics/global".
            pubSub.subscribeToTopic("/topics/" + topic);
        }
    }
}
