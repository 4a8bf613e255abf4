/*
 * Stamps outgoing network requests with authentication data: one time stamp plus public, device
 * and user tokens derived from it. The constructor restores the last tokens from default shared
 * preferences and registers with the event bus. prepareRequest regenerates all three tokens
 * together when the stored time is stale, then copies only the fields that each request type has.
 * A user change clears the time stamp, so the next request gets tokens for the new user id.
 */
package au.com.quadanex.android.weather.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import au.com.quadanex.android.weather.event.UserChanged;
import au.com.quadanex.android.weather.model.User;
import au.com.wz.api.security.TokenGenerator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TokenManager {
    private static final String KEY_PREFIX = "au.com.quadanex.android.weather.b.n";

    private static final String KEY_DEVICE_ID =
            KEY_PREFIX + ".id.device";
    private static final String KEY_REQUEST_TIME =
            KEY_PREFIX + ".request_time";
    private static final String KEY_PUBLIC_TOKEN =
            KEY_PREFIX + ".token.public";
    private static final String KEY_DEVICE_TOKEN =
            KEY_PREFIX + ".token.device";
    private static final String KEY_USER_TOKEN =
            KEY_PREFIX + ".token.user";

    /**
     * Tokens are regenerated once they are older than one day.
     */
    private static final long TOKEN_VALIDITY = 24 * 60 * 60 * 1000L;

    private static final String PUBLIC_KEY = "YOUR_PUBLIC_API_KEY";
    private static final String PRIVATE_KEY = "YOUR_PRIVATE_API_KEY";

    private final SharedPreferences preferences;
    private final String deviceId;

    private long userId;

    /**
     * Time the current tokens were generated; the default of 0 is always older than the validity
     * window, so the first request after a fresh install regenerates.
     */
    private long requestTime;
    private String publicToken;
    private String deviceToken;
    private String userToken;

    public TokenManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        deviceId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        userId = User.get().getId();

        requestTime = preferences.getLong(KEY_REQUEST_TIME, 0);
        publicToken = preferences.getString(KEY_PUBLIC_TOKEN, null);
        deviceToken = preferences.getString(KEY_DEVICE_TOKEN, null);
        userToken = preferences.getString(KEY_USER_TOKEN, null);

        // Without this registration onUserChanged is never called.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChanged(UserChanged event) {
        // Resetting requestTime forces the next prepareRequest to regenerate, because userToken is
        // tied to the old id; the reset is not stored in preferences until that regeneration
        // writes them.
        userId = event.userId;
        requestTime = 0;
    }

    public void prepareRequest(BasicRequest request) {
        long currentTime = System.currentTimeMillis();
        // Regenerates when the clock is behind the stored time (for example, it was set back) or
        // the tokens are more than a day old. Example: with requestTime 1,000,000 the tokens stay
        // valid up to 87,400,000, and a call at 87,400,001 regenerates them.
        if (currentTime < requestTime || requestTime + TOKEN_VALIDITY < currentTime) {
            generateTokens();
        }

        request.requestTime = requestTime;
        request.publicAuthToken = publicToken;

        // The two instanceof checks are independent, so a request that is both kinds gets both the
        // device fields and the user fields.
        if (request instanceof ApiRequest) {
            ApiRequest apiRequest = (ApiRequest) request;
            apiRequest.externalDeviceId = deviceId;
            apiRequest.deviceAuthToken = deviceToken;
        }
        if (request instanceof BaseSubscriptionRequest) {
            BaseSubscriptionRequest subscriptionRequest = (BaseSubscriptionRequest) request;
            subscriptionRequest.userId = userId;
            subscriptionRequest.userAuthToken = userToken;
        }
    }

    private void generateTokens() {
        // A single time stamp feeds all three tokens and is sent as request.requestTime, so the
        // three tokens must always be generated together.
        requestTime = System.currentTimeMillis();
        publicToken = TokenGenerator.generateTimeBasedToken(
                requestTime, PUBLIC_KEY);
        deviceToken = TokenGenerator.generateTimeBasedToken(
                requestTime, PRIVATE_KEY, deviceId);
        userToken = TokenGenerator.generateTimeBasedToken(
                requestTime, PRIVATE_KEY, String.valueOf(userId));

        // apply() writes in the background, but the fields above are already updated, so this
        // process uses the new tokens at once.
        preferences.edit()
                .putLong(KEY_REQUEST_TIME, requestTime)
                .putString(KEY_PUBLIC_TOKEN, publicToken)
                .putString(KEY_DEVICE_TOKEN, deviceToken)
                .putString(KEY_USER_TOKEN, userToken)
                .apply();
    }
}
