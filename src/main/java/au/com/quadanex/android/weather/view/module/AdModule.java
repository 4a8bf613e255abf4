package au.com.quadanex.android.weather.view.module;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.model.User;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.util.AdUtils;
import au.com.quadanex.android.weather.util.PobAdUtils;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;

import com.google.android.gms.ads.AdSize;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler;

/**
 * A banner ad row in the module list, set up like the activities' sticky banner but with the
 * module's own ad unit. Silver members get the banner hidden by AdUtils.
 */
public final class AdModule extends BaseModule {

    public enum AdUnit {
        MREC,
        FORECAST_TOP
    }

    private final POBBannerView adView;

    public AdModule(LayoutInflater inflater, ViewGroup parent, AdUnit adUnit) {
        super(inflater.inflate(R.layout.module_ad, parent, false));

        Preferences preferences = Preferences.from(context);
        // The medium rectangle sits inside the list; the forecast top unit is a plain banner.
        String adUnitId;
        AdSize adSize;
        if (adUnit == AdUnit.MREC) {
            adUnitId = preferences.getMRecAdUnitId();
            adSize = AdSize.MEDIUM_RECTANGLE;
        } else {
            adUnitId = preferences.getForecastTopAdUnitId();
            adSize = AdSize.BANNER;
        }

        DFPBannerEventHandler eventHandler = new DFPBannerEventHandler(context, adUnitId, adSize);
        eventHandler.setConfigListener(PobAdUtils.getDFPConfigListener(context));
        adView = new POBBannerView(context, PobAdUtils.publisherId, PobAdUtils.profileId, adUnitId, eventHandler);
        ((ViewGroup) itemView).addView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Loads a banner on every bind, or hides it for silver members.
     */
    @Override
    public void onBind(LocalWeather localWeather) {
        AdUtils.getInstance().updateState(adView);
    }

    /**
     * Attach and detach pair like the activities' onResume and onPause. Silver members get no
     * refresh.
     */
    @Override
    public void onViewAttachedToWindow() {
        if (!User.get().isSilverMember()) {
            adView.forceRefresh();
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        adView.pauseAutoRefresh();
    }
}
