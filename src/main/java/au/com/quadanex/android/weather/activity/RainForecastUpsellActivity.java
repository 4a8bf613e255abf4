/*
 * Upsell screen for the rain forecast: it shows its layout with an up-enabled toolbar. A
 * buy-membership button, wired by its binding, opens AccountActivity.
 */
package au.com.quadanex.android.weather.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.preference.UserPreferences;

import butterknife.ButterKnife;

public final class RainForecastUpsellActivity extends BaseActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rain_forecast_upsell);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when leaving for AccountActivity, and stores true through
        // setMainActivityResumed.
        UserPreferences.setMainActivityResumed(this,true);
    }

    @SuppressWarnings("WeakerAccess")
    void buyMembership() {
        startActivity(new Intent(this, AccountActivity.class));
    }
}
