/*
 * Screen for news stories. It shows a list fragment in the content area and, when an item is
 * picked, swaps in that item's detail fragment. A banner ad view is built once in onCreate and
 * added to the bound container. The lifecycle methods then drive it: its state is updated on
 * start, it is refreshed on resume, auto refresh is paused on pause, and it is destroyed on
 * destroy.
 */
package au.com.quadanex.android.weather.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.fragment.news.NewsDetailFragment;
import au.com.quadanex.android.weather.fragment.news.NewsListFragment;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.UserPreferences;
import au.com.quadanex.android.weather.util.AdUtils;
import au.com.quadanex.android.weather.util.AnalyticEvent;
import au.com.quadanex.android.weather.util.AnalyticsHelper;
import au.com.quadanex.android.weather.util.PobAdUtils;
import au.com.garvilor.weatherzonewebservice.model.NewsItem;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler;

public final class NewsActivity extends BaseActivity implements NewsListFragment.OnItemSelectedListener {
    /**
     * These two fields are package-private so NewsActivity_ViewBinding can assign them during
     * ButterKnife.bind.
     */
    Toolbar toolbar;

    FrameLayout adViewContainer;

    private Preferences preferences;
    private POBBannerView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // Binding must happen before the container and toolbar are used below, or both fields
        // would still be null.
        ButterKnife.bind(this);

        preferences = Preferences.from(this);

        // Load an ad into the ad view.
        String adId = preferences.getDefaultBannerAdUnitId();
        String pubId = "YOUR_PUBMATIC_PUBLISHER_ID";

        //This is the DFP banner request
        DFPBannerEventHandler dfpBanner = new DFPBannerEventHandler(this, adId, AdSize.BANNER);
        dfpBanner.setConfigListener(PobAdUtils.getDFPConfigListener(this));

        // The banner view wraps the DFP handler, so the same ad unit id configures both.
        adView = new POBBannerView(this, pubId, PobAdUtils.profileId.intValue(), adId, dfpBanner);
        adViewContainer.addView(adView);

        setSupportActionBar(toolbar);

        // Enable Up navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The list fragment is added only on first creation, because after recreation the fragment
        // manager restores it and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content, new NewsListFragment())
                    .commit();
        }
    }

    @Override
    public void onItemSelected(NewsItem item) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction = setCustomFragmentAnimations(fragmentTransaction);
        // The detail fragment replaces the list and the change is pushed on the back stack, so
        // pressing back returns to the list.
        fragmentTransaction.replace(R.id.content, NewsDetailFragment.newInstance(item))
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Get latest ad state
        AdUtils.getInstance().updateState(adView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resuming forces a fresh ad, which pairs with auto refresh being paused in onPause.
        adView.forceRefresh();
        AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ViewPage.NewsStories);
    }

    @Override
    protected void onPause() {
        // Ad refresh is paused before super.onPause, while the activity is still fully active.
        adView.pauseAutoRefresh();
        super.onPause();

        UserPreferences.setMainActivityResumed(this, true);
    }

    @Override
    protected void onDestroy() {
        // The ad view is destroyed before the activity itself is torn down.
        adView.destroy();
        super.onDestroy();
    }
}
