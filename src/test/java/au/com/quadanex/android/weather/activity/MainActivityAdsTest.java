/*
 * Checks MainActivity's ad behaviour by reading what it logs under the MainActivity tag after each
 * return to the screen, while the test changes counters and thresholds in UserPreferences between
 * returns. backToMain sets the resumed flag, pauses and resumes the controller, and collects the
 * log lines, which are where each interstitial decision is read. The first test then makes the
 * user a silver member through User.updateSubscriptions and checks the banner hides. The second
 * seeds the rating library's preference file and builds the activity twice, once on each side of
 * its install-age gate.
 */
package au.com.quadanex.android.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.garvilor.weatherzonewebservice.parser.DateTimeTypeAdapterWithTimeZone;
import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.model.User;
import au.com.quadanex.android.weather.network.Subscription;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.UserPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The banner and the interstitial gates (remote-config thresholds kept in
 * UserPreferences) for non-members, no ads for members, and the rate-the-app prompt. The ad
 * stand-ins never fill, so an interstitial attempt shows only in the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityAdsTest {

    /**
     * Logged when an interstitial load begins, so its presence means every gate passed.
     */
    private static final String START = "Start loading interstitial Ad";
    /**
     * Saved in setUp as the only favourite, so the main screen has a place to show.
     */
    private static final Location SYDNEY = new Gson().fromJson("{\"type\":\"aploc\",\"code\":\"624\","
            + "\"name\":\"Sydney\",\"state\":\"NSW\",\"latitude\":-33.8688,\"longitude\":151.2093}", Location.class);

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.newInstall();
        // AppRate, like Preferences, keeps the context of its first use for the whole process.
        AppTestSupport.resetStatic(AppRate.class, "singleton", null);
        AppTestSupport.skipIntro();
        // Runs after skipIntro, so the main screen opens on this favourite rather than the intro.
        Preferences.from(app).edit().setFavoriteLocations(Collections.singletonList(SYDNEY)).apply();
    }

    @Test
    public void nonMembersGetBannerAndGatedInterstitialsMembersGetNeither() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View banner = ((ViewGroup) controller.get().findViewById(R.id.banner_ad_container)).getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The remote config's published gates: 3 launches within a day, 1 day apart.
        assertTrue(AppTestSupport.idleUntil(() -> UserPreferences.isShowInterstitialAd(app)));
        assertEquals(3, UserPreferences.getInterstitialAdSessionThreshold(app));
        assertEquals("1d", UserPreferences.getInterstitialAdTimeIntervalThreshold(app));
        assertTrue(AppTestSupport.idleUntil(() -> Preferences.from(app).getCache() != null));

        // A new install has not yet counted three launches in the last 24 hours.
        assertTrue(backToMain(controller).contains("getAppUsageCountLast24Hours is less than threshold : Skip interstitial Ad"));
        // Three reaches the session threshold, so the next return starts a load.
        UserPreferences.setAppUsageCountLast24Hours(app, 3);
        assertTrue(backToMain(controller).contains(START));
        // 23 hours is inside the 1d interval, so the last display blocks a new one.
        UserPreferences.setLastDisplayTimeOfInterstitialAd(app, hoursAgo(23));
        assertTrue(backToMain(controller).contains("interstitialAdThreshold is not met : Skip interstitial Ad"));
        // With a two-week interval, 13 days (312 hours) is under the 336 hours required and 15
        // days (360 hours) is over.
        UserPreferences.setInterstitialAdTimeIntervalThreshold(app, "2w");
        UserPreferences.setLastDisplayTimeOfInterstitialAd(app, hoursAgo(13 * 24));
        assertFalse(backToMain(controller).contains(START));
        UserPreferences.setLastDisplayTimeOfInterstitialAd(app, hoursAgo(15 * 24));
        assertTrue(backToMain(controller).contains(START));

        // The account API answers with a silver membership.
        Subscription silver = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeTypeAdapterWithTimeZone()).create()
                .fromJson("{\"serviceCode\":\"silverapp\",\"expiryTime\":\""
                        + DateTime.now().plusMonths(1).toString("yyyy-MM-dd'T'HH:mm:ssZ") + "\"}", Subscription.class);
        User.get().updateSubscriptions(Collections.singletonMap("1", silver));
        assertTrue(User.get().isSilverMember());
        assertTrue(backToMain(controller).contains("Pro user : Skip interstitial Ad"));
        // A full stop and restart is used before the banner is checked again.
        controller.pause().stop().restart().resume();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void ratePromptComesAtTheTenthLaunchOnceInstalledFourteenDays() {
        SharedPreferences rate = app.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
        // Installed 13 days ago with 9 launches counted; the build below adds a launch, but 13
        // days is still short of fourteen, so no prompt appears.
        rate.edit().putLong("android_rate_install_date", hoursAgo(13 * 24))
                .putInt("android_rate_launch_times", 9).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Only the install date moves, to 15 days, and the next build shows the prompt.
        rate.edit().putLong("android_rate_install_date", hoursAgo(15 * 24)).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(app.getString(R.string.message_rating), shadowOf(prompt).getMessage().toString());
    }

    /** Comes back to the main screen as the news and warnings screens do; returns what it logged. */
    private List<String> backToMain(ActivityController<MainActivity> controller) {
        ShadowLog.clear();
        UserPreferences.setMainActivityResumed(app, true);
        controller.pause().resume();
        // The screen clears the resumed flag when it handles the return, so a false value confirms
        // that path ran.
        assertFalse(UserPreferences.isMainActivityResumed(app));
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static long hoursAgo(long hours) {
        // Wall-clock milliseconds, the unit in which the interstitial and rating preferences are
        // written here.
        return System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours);
    }
}
