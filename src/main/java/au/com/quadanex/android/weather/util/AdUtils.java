/*
 * A lazily created singleton that shows or hides a banner ad view depending on the user's
 * membership. It also keeps the latest location and local weather from EventBus events. Because
 * registration happens in the constructor, no events are received until getInstance is first
 * called.
 */
package au.com.quadanex.android.weather.util;

import android.location.Location;
import android.view.View;

import au.com.quadanex.android.weather.event.LocalWeatherChanged;
import au.com.quadanex.android.weather.event.LocationChanged;
import au.com.quadanex.android.weather.model.User;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;

import com.pubmatic.sdk.openwrap.banner.POBBannerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class AdUtils {

    private static AdUtils instance;
    private Location location;
    private LocalWeather localWeather;

    public static AdUtils getInstance() {
        if (instance == null) {
            instance = new AdUtils();
        }
        return instance;
    }

    private AdUtils() {
        EventBus.getDefault().register(this);
    }

    public void updateState(POBBannerView adView) {
        // Silver members get the view hidden without any ad load. For everyone else an ad is
        // loaded on every call and the view is then shown.
        if (User.get().isSilverMember()) {
            adView.setVisibility(View.GONE);
        } else {
            adView.loadAd();
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onLocationChanged(LocationChanged event) {
        location = event.location;
    }

    @Subscribe
    public void onLocalWeatherChanged(LocalWeatherChanged event) {
        localWeather = event.localWeather;
    }

}
