/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig, whose servers are absent
 * here. It plays the console's part: PUBLISHED holds the parameters this project publishes (the
 * keys MainActivity reads, with placeholder ad unit ids); fetch() brings them in and
 * activateFetched() makes them the active values. Unknown keys read as "", 0 and false, as in the
 * real library.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {

    /** The project's published parameters, as the remote console would serve them. */
    static final Map<String, String> PUBLISHED = new HashMap<>();

    static {
        PUBLISHED.put("AdvertisingUnitIDs_Android", "{"
                + "\"default_sticky_banner\":\"/0000/weather/default_sticky_banner\","
                + "\"local_radar_sticky_banner\":\"/0000/weather/local_radar_sticky_banner\","
                + "\"national_radar_sticky_banner\":\"/0000/weather/national_radar_sticky_banner\","
                + "\"tides_sticky_banner\":\"/0000/weather/tides_sticky_banner\","
                + "\"home_forecast_mrec_banner\":\"/0000/weather/home_forecast_mrec_banner\","
                + "\"home_forecast_top_banner\":\"/0000/weather/home_forecast_top_banner\","
                + "\"interstitial_android\":\"/0000/weather/interstitial_android\"}");
        PUBLISHED.put("InterstitialAdSessionThreshold", "3");
        PUBLISHED.put("InterstitialAdTimeIntervalThreshold", "1d");
        PUBLISHED.put("ShowInterstitialAds", "true");
    }

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Brings in the published parameters; the task has completed successfully.
     */
    public synchronized Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        fetched.clear();
        fetched.putAll(PUBLISHED);
        return Tasks.forResult(null);
    }

    /**
     * Makes the fetched parameters active; true when there were fetched values to activate.
     */
    public synchronized boolean activateFetched() {
        if (fetched.isEmpty()) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched.clear();
        return true;
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        final String value = getString(key);
        return () -> value;
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value != null ? value : "";
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key).trim());
    }
}
