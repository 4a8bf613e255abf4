/*
 * Holds one user's push-alert choices: a master on/off flag, a location and a bitmask of alert
 * kinds. Each OPTION_ constant is one bit, and ALERT_TYPE_MAPPING turns a bit into the alert-type
 * string the request carries. updateOptionInBackend builds one AlertRequest for a single bit, with
 * issue time and threshold chosen by kind, and posts it asynchronously through ApiClient.
 * updateLocationInBackend repeats that for every enabled mapped bit. Both backend methods do
 * nothing until a location is set.
 */
package au.com.quadanex.android.weather.preference;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import au.com.quadanex.android.weather.network.AlertRequest;
import au.com.quadanex.android.weather.network.ApiClient;
import au.com.quadanex.android.weather.network.ApiResponse;
import au.com.garvilor.weatherzonewebservice.model.Location;

import org.joda.time.LocalTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public final class PushSettings {

    /**
     * Keyed by single option bits. SparseArray keeps keys in ascending order, so loops over keyAt
     * visit the morning forecast first and wind last.
     */
    private static final SparseArray<String> ALERT_TYPE_MAPPING =
            new SparseArray<>(10);

    static {
        ALERT_TYPE_MAPPING.put(
                PushSettings.OPTION_MORNING_FORECAST,
                "DAILY_FORECAST_TODAY");
        ALERT_TYPE_MAPPING.put(
                PushSettings.OPTION_EVENING_FORECAST,
                "DAILY_FORECAST_TOMORROW");
        ALERT_TYPE_MAPPING.put(
                PushSettings.OPTION_WARNINGS,
                "WARNING");
        ALERT_TYPE_MAPPING.put(
                PushSettings.OPTION_FROST_RISK,
                "FROST_RISK_FORECAST");
        ALERT_TYPE_MAPPING.put(
                PushSettings.OPTION_LOW_HUMIDITY,
                "LOW_HUMIDITY_FORECAST");
        ALERT_TYPE_MAPPING.put(
                PushSettings.OPTION_HIGH_HUMIDITY,
                "HIGH_HUMIDITY_FORECAST");
        ALERT_TYPE_MAPPING.put(
                PushSettings.OPTION_MAX_TEMP_BELOW_AVERAGE,
                "MAX_TEMP_BELOW_AVERAGE");
        ALERT_TYPE_MAPPING.put(
                PushSettings.OPTION_MAX_TEMP_ABOVE_AVERAGE,
                "MAX_TEMP_ABOVE_AVERAGE");
        ALERT_TYPE_MAPPING.put(
                PushSettings.OPTION_RAIN,
                "RAINFALL_GT_FORECAST");
        ALERT_TYPE_MAPPING.put(
                PushSettings.OPTION_WIND,
                "WIND_GT_FORECAST");
    }

    /**
     * Each option is a distinct bit (1, 2, 4 … 512), so several can be combined with | in one int
     * and tested or cleared independently.
     */
    public static final int OPTION_MORNING_FORECAST = 1<<0;
    public static final int OPTION_EVENING_FORECAST = 1<<1;
    public static final int OPTION_WARNINGS = 1<<2;
    public static final int OPTION_FROST_RISK = 1<<3;
    public static final int OPTION_LOW_HUMIDITY = 1<<4;
    public static final int OPTION_HIGH_HUMIDITY = 1<<5;
    public static final int OPTION_MAX_TEMP_BELOW_AVERAGE = 1<<6;
    public static final int OPTION_MAX_TEMP_ABOVE_AVERAGE = 1<<7;
    public static final int OPTION_RAIN = 1<<8;
    public static final int OPTION_WIND = 1<<9;


    /**
     * Master switch kept apart from options; neither backend method reads it.
     */
    boolean enabled;
    Location location;
    /**
     * Bitmask of OPTION_ values; bits with no ALERT_TYPE_MAPPING entry are skipped by
     * updateLocationInBackend and someOptionsAreEnabled.
     */
    int options;

    /**
     * Starts with the given bitmask, enabled false and no location.
     */
    PushSettings(int options) {
        this.options = options;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * True only when every bit of option is set, so a combined mask needs all its bits. For
     * example, options 5 (morning plus warnings) with option 4 gives 5 & 4 = 4, which is true;
     * option 0 is always true.
     */
    public boolean isOptionEnabled(int option) {
        return (options & option) == option;
    }

    /**
     * Sets or clears only the bits in option and leaves the rest; clearing 4 from 5 gives 5 & ~4 =
     * 1.
     */
    public void setOptionEnabled(int option, boolean isEnabled) {
        if (isEnabled) {
            options |= option;
        } else {
            options &= ~option;
        }
    }

    /**
     * Counts any set bit, including bits with no mapped alert type, unlike someOptionsAreEnabled.
     */
    public boolean isAnyOptionEnabled() {
        return options != 0;
    }

    /**
     * Sends the current state of one option: status is true when its bit is set, so the same call
     * subscribes or unsubscribes.
     */
    public void updateOptionInBackend(Context context, int option) {
        ApiClient client = ApiClient.getInstance(context.getApplicationContext());
        if (getLocation() != null) {
            AlertRequest.Builder builder = new AlertRequest.Builder(
                    ALERT_TYPE_MAPPING.get(option))
                    .setStatus(isOptionEnabled(option))
                    .setLocation(getLocation());
            // The morning forecast goes at 07:00 and the evening at 19:00; warnings carry neither
            // time nor threshold; every other kind goes at 07:00 with the threshold picked by the
            // switch below.
            if (option == OPTION_MORNING_FORECAST) {
                builder.setIssueTime(LocalTime.parse("07:00"));
            } else if (option == OPTION_EVENING_FORECAST) {
                builder.setIssueTime(LocalTime.parse("19:00"));
            } else if (option == OPTION_WARNINGS) {
                // warnings are sent without issue time or threshold
            } else {
                builder.setIssueTime(LocalTime.parse("07:00"));
                switch (option) {
                    case OPTION_MAX_TEMP_BELOW_AVERAGE:
                        builder.setThreshold(-5.0);
                        break;
                    case OPTION_FROST_RISK:
                        builder.setThreshold(3.0);
                        break;
                    case OPTION_MAX_TEMP_ABOVE_AVERAGE:
                        builder.setThreshold(5.0);
                        break;
                    case OPTION_LOW_HUMIDITY:
                        builder.setThreshold(20.0);
                        break;
                    case OPTION_HIGH_HUMIDITY:
                        builder.setThreshold(80.0);
                        break;
                    case OPTION_RAIN:
                        builder.setThreshold(10.0);
                        break;
                    case OPTION_WIND:
                        builder.setThreshold(25.0);
                        break;
                    // Reached only for an option value outside the ten constants.
                    default:
                        builder.setThreshold(0.0);
                }
            }
            Log.w("TAG", "Request " + builder.build().toString());

            // The request runs asynchronously and both callbacks only log; the stored settings
            // stay as they are whatever the outcome.
            client.manageAlert(builder.build()).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    Timber.d("onResponse: %s", response.body());
                    Log.w("TAG", "Response " + response.code());
                    Log.w("TAG", "Response " + response.errorBody());
                    Log.w("TAG", "Response " + response.isSuccessful());
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    Timber.e(t,"onFailure");
                }
            });
        }
    }

    public void updateLocationInBackend(Context context) {
        if (getLocation() != null) {
            // Sends one request per enabled mapped option for the current location; disabled
            // options produce no request.
            for (int i = 0; i < ALERT_TYPE_MAPPING.size(); ++i) {
                int option = ALERT_TYPE_MAPPING.keyAt(i);
                String str = ALERT_TYPE_MAPPING.get(option);
                if (str != null) {
                    if (isOptionEnabled(option)) {
                        updateOptionInBackend(context, option);
                    }
                }
            }
        }
    }

    /**
     * Returns true at the first mapped bit that is set. Unmapped bits are ignored, so options of
     * 1024 alone gives false here but true from isAnyOptionEnabled.
     */
    public boolean someOptionsAreEnabled() {
        for (int i = 0; i < ALERT_TYPE_MAPPING.size(); ++i) {
            int option = ALERT_TYPE_MAPPING.keyAt(i);
            String str = ALERT_TYPE_MAPPING.get(option);
            if (str != null) {
                if (isOptionEnabled(option)) {
                    return true;
                }
            }
        }
        return false;
    }
}
