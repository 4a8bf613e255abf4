/*
 * A Firebase messaging service whose new-token callback only defers to the base class.
 */
package au.com.quadanex.android.weather.service;

import com.google.firebase.messaging.FirebaseMessagingService;

public final class AppInstanceIDListenerService extends FirebaseMessagingService {

    public AppInstanceIDListenerService() {
        super();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }
}
