/*
 * Lets the user pick one unit for each of temperature, speed, rainfall and distance, and shows a
 * banner ad whose life follows the activity's lifecycle. onCreate builds the ad, then checks the
 * button for each stored unit before it attaches listeners. After that, onCheckedChanged turns
 * each newly checked button into a Preferences write. The Unit is read back from the button's tag.
 * sendPrefDetails posts a fixed SettingsRequest through ApiClient and only logs the reply.
 */
package au.com.quadanex.android.weather.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.collection.ArrayMap;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.network.ApiClient;
import au.com.quadanex.android.weather.network.ApiResponse;
import au.com.quadanex.android.weather.network.SettingsRequest;
import au.com.quadanex.android.weather.preference.DistanceUnit;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.RainfallUnit;
import au.com.quadanex.android.weather.preference.SpeedUnit;
import au.com.quadanex.android.weather.preference.TemperatureUnit;
import au.com.quadanex.android.weather.preference.Unit;
import au.com.quadanex.android.weather.util.AdUtils;
import au.com.quadanex.android.weather.util.AnalyticEvent;
import au.com.quadanex.android.weather.util.AnalyticsHelper;
import au.com.quadanex.android.weather.util.PobAdUtils;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UnitSettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set by ButterKnife.bind through UnitSettingsActivity_ViewBinding; it is null until that call
     * runs.
     */
    FrameLayout adViewContainer;
    private Preferences preferences;
    private POBBannerView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_settings);
        // Must come before the adViewContainer.addView call below, which would otherwise hit a
        // null field.
        ButterKnife.bind(this);
        preferences = Preferences.from(this);

        // The event handler and the POBBannerView below both take the same default banner ad unit
        // id from preferences.
        DFPBannerEventHandler dfpEventHandler = new DFPBannerEventHandler(this, preferences.getDefaultBannerAdUnitId(), AdSize.BANNER);
        dfpEventHandler.setConfigListener(PobAdUtils.getDFPConfigListener(this));
        adView = new POBBannerView(this, "YOUR_PUBLISHER_ID", PobAdUtils.profileId, preferences.getDefaultBannerAdUnitId(), dfpEventHandler);
        adViewContainer.addView(adView);
        setSupportActionBar(findViewById(R.id.toolbar));

        // getSupportActionBar only returns a bar because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initializeRadioButtons();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdUtils.getInstance().updateState(adView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume forces a new ad, and onPause pauses auto refresh, so the banner only
        // refreshes while the screen is in front.
        adView.forceRefresh();
        AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ViewPage.Units);
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Units Settings", getClass().getName());
        AnalyticsHelper.getInstance().trackScreenView("Units Settings",AnalyticsHelper.getInstance().setLocation(null));
    }

   @Override
    protected void onPause(){
        adView.pauseAutoRefresh();
        super.onPause();
   }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy, while the activity is still alive.
        adView.destroy();
        super.onDestroy();
    }

    private void initializeRadioButtons() {
        // The capacity of 10 matches the ten buttons put below.
        Map<Unit, RadioButton> map = new ArrayMap<>(10);

        map.put(TemperatureUnit.CELSIUS, findViewById(R.id.button_celsius));
        map.put(TemperatureUnit.FAHRENHEIT, findViewById(R.id.button_fahrenheit));
        map.put(SpeedUnit.KM_PER_HOUR, findViewById(R.id.button_kph));
        map.put(SpeedUnit.MILES_PER_HOUR, findViewById(R.id.button_mph));
        map.put(SpeedUnit.KNOTS, findViewById(R.id.button_knots));
        map.put(SpeedUnit.METERS_PER_SECOND, findViewById(R.id.button_mps));
        map.put(RainfallUnit.MILLIMETRES, findViewById(R.id.button_millimetres));
        map.put(RainfallUnit.INCHES, findViewById(R.id.button_inches));
        map.put(DistanceUnit.METRES, findViewById(R.id.button_metres));
        map.put(DistanceUnit.FEET, findViewById(R.id.button_feet));

        Preferences preferences = Preferences.from(this);

        // Holds one stored unit per kind, so exactly four buttons get checked. A stored unit with
        // no entry in the map makes map.get return null and setChecked throw.
        Unit[] values = {
                preferences.getTemperatureUnit(),
                preferences.getSpeedUnit(),
                preferences.getRainfallUnit(),
                preferences.getDistanceUnit()
        };
        // The buttons are checked before any listener is attached, so this start-up state does not
        // call onCheckedChanged and write the same units back.
        for (Unit value : values) map.get(value).setChecked(true);
        for (Map.Entry<Unit, RadioButton> entry : map.entrySet()) {
            RadioButton button = entry.getValue();
            button.setOnCheckedChangeListener(this);
            // The tag carries the Unit so onCheckedChanged can tell which unit a button stands for
            // without a lookup by id.
            button.setTag(entry.getKey());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // A button that turns off reports false and is skipped, so each change of choice gives one
        // write.
        if (isChecked) {
            Preferences.Editor editor = Preferences.from(this).edit();
            // The instanceof chain picks the setter by the unit's kind: a tag of SpeedUnit.KNOTS
            // goes to setSpeedUnit(KNOTS). A Unit of any other kind sets nothing, but apply still
            // runs.
            Unit value = (Unit) button.getTag();
            if (value instanceof TemperatureUnit) editor.setTemperatureUnit((TemperatureUnit) value);
            else if (value instanceof SpeedUnit) editor.setSpeedUnit((SpeedUnit) value);
            else if (value instanceof RainfallUnit) editor.setRainfallUnit((RainfallUnit) value);
            else if (value instanceof DistanceUnit) editor.setDistanceUnit((DistanceUnit) value);
            editor.apply();
            // The chosen unit is logged to analytics only after the editor has applied it.
            AnalyticsHelper.getInstance().trackAction(value);
        }
    }
    /**
     * Sends three fixed values as a SettingsRequest. The try/catch only covers building and
     * enqueuing the call; errors in the request show up later in onFailure.
     */
    public void sendPrefDetails() {
        try {
            String m1 = "c";
            String m2 = "mm";
            String m3 = "mph";
            SettingsRequest settingsRequest = new SettingsRequest(m1, m2, m3);

            Call<ApiResponse> call = ApiClient.getInstance(this).sendSettings(settingsRequest);
            // enqueue runs the request asynchronously, and Retrofit on Android delivers the result
            // on the main thread. Both outcomes are only logged.
            call.enqueue(new Callback<ApiResponse>() {

                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    Log.w("TAG", "Resp " + response);
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    Log.w("TAG", "Error");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
