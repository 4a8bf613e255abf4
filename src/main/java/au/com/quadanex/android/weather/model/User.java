/*
 * Holds account state as a singleton over the default SharedPreferences; init must run before get,
 * which returns null until then. The id, login and renew-dialog flags persist there. The
 * subscription expiry lives only in memory, where updateSubscriptions sets it and logout clears
 * it. Id and subscription changes go out as sticky EventBus events, so subscribers that register
 * late still receive the latest one.
 */
package au.com.quadanex.android.weather.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import au.com.quadanex.android.weather.event.SubscriptionsUpdated;
import au.com.quadanex.android.weather.event.UserChanged;
import au.com.quadanex.android.weather.network.Subscription;
import au.com.quadanex.android.weather.preference.Layout;
import au.com.quadanex.android.weather.preference.Preferences;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

public final class User {

    private static final String KEY_PREFIX = "d";

    private static final String ID_KEY = KEY_PREFIX + ".id";
    private static final String LOGGED_IN_KEY = KEY_PREFIX + ".logged_in";

    private static final String DIALOG_SUBSCRIPTION_RENEW = KEY_PREFIX + ".renew_cancel";

    /**
     * Only read in this class; when true the user counts as a member whatever the expiry.
     */
    private static final String KEY_GOOGLEPLAY_SUBSCRIPTION = "googleplay_subscription";

    public static final long NO_ID = 0;

    private final SharedPreferences preferences;

    private static User instance;

    private DateTime subscriptionExpiryTime = null;

    private User(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void init(Context context) {
        instance = new User(context);
    }

    public static User get() {
        return instance;
    }

    public long getId() {
        return preferences.getLong(ID_KEY, NO_ID);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so
     * getId already returns the new id when the event is posted.
     */
    public void setId(long userId) {
        preferences.edit()
                .putLong(ID_KEY, userId)
                .apply();
        EventBus.getDefault().postSticky(new UserChanged(userId));
    }

    public boolean getRenewDialogStatus() {
        return preferences.getBoolean(DIALOG_SUBSCRIPTION_RENEW, false);
    }

    public void setRenewDialogStatus(boolean dialogStatus) {
        preferences.edit()
                .putBoolean(DIALOG_SUBSCRIPTION_RENEW, dialogStatus)
                .apply();
    }

    /**
     * Clears the expiry first, so a null map or one without the silver code leaves none. The first
     * match in map iteration order wins, and the event is posted either way.
     */
    public void updateSubscriptions(Map<String, Subscription> subscriptions) {
        subscriptionExpiryTime = null;
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions.values()) {
                if (Subscription.SILVER_APP_SERVICE_CODE.equals(subscription.getServiceCode())) {
                    subscriptionExpiryTime = subscription.getExpiryTime();
                    break;
                }
            }
        }
        EventBus.getDefault().postSticky(new SubscriptionsUpdated());
    }

    public void logout(Context context) {
        // setId posts UserChanged with NO_ID; the stored layout reverts to the default only when
        // it is currently custom.
        setId(NO_ID);
        setLoggedIn(false);
        subscriptionExpiryTime = null;

        Preferences prefs = Preferences.from(context);
        Preferences.Editor editor = prefs.edit()
                .clearPushSettings()
                .setCustomLayoutModules(Layout.DEFAULT.modules);

        // Revert from custom to default layout
        if (prefs.getLayout().equals(Layout.CUSTOM)) {
            editor.setLayout(Layout.DEFAULT);
        }

        prefs.edit()
                .setImageOption(Preferences.KEY_IMAGE_DEFAULT)
                .apply();

        editor.apply();
    }

    public boolean hasId() {
        return getId() != NO_ID;
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(LOGGED_IN_KEY, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit()
                .putBoolean(LOGGED_IN_KEY, loggedIn)
                .apply();
    }

    /**
     * An expiry must lie strictly after now: one from yesterday gives false unless the store flag
     * is set.
     */
    public boolean isSilverMember() {
        return preferences.getBoolean(KEY_GOOGLEPLAY_SUBSCRIPTION, false) ||
                (subscriptionExpiryTime != null && subscriptionExpiryTime.compareTo(DateTime.now()) > 0);
    }

    /**
     * A set store flag makes this false even when the known expiry is past.
     */
    public boolean hasExpiredSubscription() {
        return subscriptionExpiryTime != null && !isSilverMember();
    }

    public DateTime getSubscriptionExpiryTime() {
        return subscriptionExpiryTime;
    }

}
