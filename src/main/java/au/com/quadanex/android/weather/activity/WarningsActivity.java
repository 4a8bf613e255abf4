/*
 * Shows the weather warnings for a location. It starts with a list fragment, and selecting an item
 * swaps in a detail fragment on the back stack. Callers launch it through startWith, which packs
 * two Location extras that onCreate hands to the list fragment. A banner ad is created in
 * onCreate, refreshed on resume, paused on pause and destroyed with the activity.
 */
package au.com.quadanex.android.weather.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.fragment.warnings.WarningDetailFragment;
import au.com.quadanex.android.weather.fragment.warnings.WarningListFragment;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.UserPreferences;
import au.com.quadanex.android.weather.util.AdUtils;
import au.com.quadanex.android.weather.util.AnalyticEvent;
import au.com.quadanex.android.weather.util.AnalyticsHelper;
import au.com.quadanex.android.weather.util.PobAdUtils;
import au.com.garvilor.weatherzonewebservice.model.CurrentWarning;
import au.com.garvilor.weatherzonewebservice.model.Location;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler;

public final class WarningsActivity extends BaseActivity implements WarningListFragment.OnItemSelectedListener {

    private static final String EXTRA_LOCATION = "location";
    private static final String EXTRA_DISTRICT_LOCATION = "district_location";
    FrameLayout adViewContainer;
    Toolbar toolbar;
    private POBBannerView adView;
    private Preferences preferences;

    /**
     * Use this to launch the screen so the extra keys match the ones onCreate reads; either
     * Location may be null.
     */
    public static void startWith(Context context, Location location, Location districtLocation) {
        context.startActivity(new Intent(context, WarningsActivity.class)
                .putExtra(EXTRA_LOCATION, location)
                .putExtra(EXTRA_DISTRICT_LOCATION, districtLocation));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warnings);
        // Fills toolbar and adViewContainer, which the next lines use.
        ButterKnife.bind(this);
        preferences = Preferences.from(this);
        DFPBannerEventHandler dfpEventHandler = new DFPBannerEventHandler(this, preferences.getDefaultBannerAdUnitId(), AdSize.BANNER);
        dfpEventHandler.setConfigListener(PobAdUtils.getDFPConfigListener(this));
        adView = new POBBannerView(this, "YOUR_PUBLISHER_ID", PobAdUtils.profileId, preferences.getDefaultBannerAdUnitId(), dfpEventHandler);
        adViewContainer.addView(adView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The list fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a second list.
        if (savedInstanceState == null) {
            Location location = (Location) getIntent().getParcelableExtra(EXTRA_LOCATION);
            Location districtLocation = (Location) getIntent().getParcelableExtra(EXTRA_DISTRICT_LOCATION);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content, WarningListFragment.newInstance(location, districtLocation))
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdUtils.getInstance().updateState(adView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.forceRefresh();
        AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ViewPage.Warnings);
    }

    @Override
    protected void onPause(){
        adView.pauseAutoRefresh();
        // Sets the main-activity-resumed flag in UserPreferences each time this screen pauses,
        // before super.onPause.
        UserPreferences.setMainActivityResumed(this, true);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onItemSelected(CurrentWarning warning) {
        // Replacing the list and adding the transaction to the back stack means Back returns to
        // the list. setCustomFragmentAnimations returns the transaction, so the chain continues.
        setCustomFragmentAnimations(getSupportFragmentManager().beginTransaction())
                .replace(R.id.content, WarningDetailFragment.newInstance(warning))
                .addToBackStack(null)
                .commit();
    }
}
