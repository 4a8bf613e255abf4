/*
 * Steps User's membership flags through each of their inputs in turn: subscriptions parsed from
 * JSON the way the API answer is read, the Google Play subscription preference, and logout. A
 * single User from User.get() is used throughout, so each step sees the state the one before it
 * left behind.
 */
package au.com.quadanex.android.weather.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import au.com.garvilor.weatherzonewebservice.parser.DateTimeTypeAdapterWithTimeZone;
import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.network.Subscription;
import au.com.quadanex.android.weather.preference.Preferences;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Membership: a Play purchase or a silver subscription that has not expired.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    @Test
    public void memberOnlyWithPlayPurchaseOrUnexpiredSilverSubscription() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fresh install state is set up before User.get(), so the user starts with nothing
        // recorded.
        AppTestSupport.newInstall();
        User user = User.get();

        // With no subscriptions at all the user is neither a member nor expired.
        user.updateSubscriptions(null);
        assertFalse(user.isSilverMember() || user.hasExpiredSubscription());
        user.updateSubscriptions(subscription("silverapp", DateTime.now().plusDays(1)));
        assertTrue(user.isSilverMember() && !user.hasExpiredSubscription());
        // A subscription under another service code takes the place of the silver one and counts
        // towards neither flag.
        user.updateSubscriptions(subscription("goldapp", DateTime.now().plusDays(1)));
        assertFalse(user.isSilverMember() || user.hasExpiredSubscription());
        // An expiry one minute in the past makes the silver subscription expired rather than
        // current.
        user.updateSubscriptions(subscription("silverapp", DateTime.now().minusMinutes(1)));
        assertFalse(user.isSilverMember());
        assertTrue(user.hasExpiredSubscription());

        // The preference on its own makes the user a member and clears the expired flag, even
        // though the expired silver subscription is still recorded.
        Preferences.from(app).edit().setGooglePlaySubscription(true).apply();
        assertTrue(user.isSilverMember() && !user.hasExpiredSubscription());
        // With the preference left on, isSilverMember would stay true, so it is switched off
        // before checking what logout clears.
        Preferences.from(app).edit().setGooglePlaySubscription(false).apply();
        user.logout(app);
        assertFalse(user.isSilverMember() || user.hasExpiredSubscription());
    }

    /** The subscriptions as ApiClient reads them from the API's answer. */
    private static Map<String, Subscription> subscription(String code, DateTime expiry) {
        // Builds a one-entry map keyed by the service code; the expiry is written with a numeric
        // zone offset and read back through the DateTime adapter.
        return new GsonBuilder().registerTypeAdapter(DateTime.class, new DateTimeTypeAdapterWithTimeZone()).create()
                .fromJson("{\"" + code + "\":{\"serviceCode\":\"" + code + "\",\"expiryTime\":\""
                        + expiry.toString("yyyy-MM-dd'T'HH:mm:ssZ") + "\"}}",
                        new TypeToken<Map<String, Subscription>>() { }.getType());
    }
}
