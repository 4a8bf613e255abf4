/*
 * Static getters and setters over one private SharedPreferences file named by PREFS_NAME. It holds
 * interstitial-ad pacing values, app-usage counts and a main-activity resumed flag. Every setter
 * opens a fresh editor and calls apply(), which updates the in-memory values at once and writes to
 * disk in the background, so a getter called straight after already sees the new value. Each key
 * is written and read with one type; reading it as another type throws ClassCastException.
 */
package au.com.quadanex.android.weather.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {

    /**
     * Changing a key string leaves values already stored under the old key unread.
     */
    public static final String KEY_MAIN_ACTIVITY_RESUMED = "MainActivityResumed";
    private static final String PREFS_NAME = "user";
    public static final String KEY_INTERSTITIAL_AD_CONFIG = "ShowInterstitialAds";
    public static final String INTERSTITIAL_AD_SESSION_THRESHOLD = "InterstitialAdSessionThreshold";
    public static final String APP_USAGE_COUNT_LAST24HOURS = "appUsageCountLast24Hours";
    public static final String INTERSTITIAL_AD_TIME_INTERVAL_THRESHOLD =
            "InterstitialAdTimeIntervalThreshold";
    public static final String INTERSTITIAL_AD_DISPLAYED_TIMESTAMP = "lastDisplayOfInterstitialAd";
    public static final String APP_USAGE_COUNT_LAST_UPDATED = "appUsageLastUpdatedTime";
    public static final String SHOULD_SHOW_INTERSTITIAL_AD = "shouldShowInterstitialAds";

    /**
     * Looks the file up by name on each call; the platform returns the same cached instance for a
     * given name within the process.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor edit(Context context) {
        return prefs(context).edit();
    }

    public static void setInterstitialAdSessionThreshold(Context context, long threshold) {
        edit(context).putLong(INTERSTITIAL_AD_SESSION_THRESHOLD, threshold).apply();
    }

    public static long getInterstitialAdSessionThreshold(Context context) {
        // Returns -10 when no threshold was ever stored.
        return prefs(context).getLong(INTERSTITIAL_AD_SESSION_THRESHOLD, -10);
    }

    public static void setAppUsageCountLast24Hours(Context context, int appUsageCount) {
        edit(context).putInt(APP_USAGE_COUNT_LAST24HOURS, appUsageCount).apply();
    }

    public static int getAppUsageCountLast24Hours(Context context) {
        return prefs(context).getInt(APP_USAGE_COUNT_LAST24HOURS, 0);
    }

    /**
     * Stored as a String, not a number; the getter returns null until one is set.
     */
    public static void setInterstitialAdTimeIntervalThreshold(Context context, String threshold) {
        edit(context).putString(INTERSTITIAL_AD_TIME_INTERVAL_THRESHOLD, threshold).apply();
    }

    public static String getInterstitialAdTimeIntervalThreshold(Context context) {
        return prefs(context).getString(INTERSTITIAL_AD_TIME_INTERVAL_THRESHOLD, null);
    }

    public static void setLastDisplayTimeOfInterstitialAd(Context context, long time) {
        edit(context).putLong(INTERSTITIAL_AD_DISPLAYED_TIMESTAMP, time).apply();
    }

    public static long getLastDisplayTimeOfInterstitialAd(Context context) {
        // Returns 0 when nothing has been recorded, as the other timestamp getter here does.
        return prefs(context).getLong(INTERSTITIAL_AD_DISPLAYED_TIMESTAMP, 0L);
    }

    public static void setShouldShowInterstitialAd(Context context, boolean shouldShow) {
        edit(context).putBoolean(SHOULD_SHOW_INTERSTITIAL_AD, shouldShow).apply();
    }

    public static boolean isShowInterstitialAd(Context context) {
        // Defaults to false until a setter writes true.
        return prefs(context).getBoolean(SHOULD_SHOW_INTERSTITIAL_AD, false);
    }

    public static void setMainActivityResumed(Context context, boolean status) {
        edit(context).putBoolean(KEY_MAIN_ACTIVITY_RESUMED, status).apply();
    }

    public static boolean isMainActivityResumed(Context context) {
        return prefs(context).getBoolean(KEY_MAIN_ACTIVITY_RESUMED, false);
    }

    public static void setAppUsageCountUpdateTime(Context context, long time) {
        edit(context).putLong(APP_USAGE_COUNT_LAST_UPDATED, time).apply();
    }

    public static long getAppUsageCountUpdateTime(Context context) {
        return prefs(context).getLong(APP_USAGE_COUNT_LAST_UPDATED, 0L);
    }
}
