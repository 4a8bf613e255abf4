package au.com.quadanex.android.weather.view.module;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.util.SstAnomaliesCrop;
import au.com.quadanex.android.weather.util.Utils;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Shows the sea surface temperature anomalies map, cropped to the map area by SstAnomaliesCrop.
 */
public final class AnomaliesModule extends BaseModule {

    private static final String MAP_URL =
            "https://data.charts.example/access/imageserver.jsp?image=grads/sst/wz.sst.anom.png";

    private final ImageView mapImage;

    public AnomaliesModule(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.module_anomalies, parent, false));
        mapImage = itemView.findViewById(R.id.anomalies_image);
    }

    /**
     * The map comes from a fixed URL, so weather data is not used. Loading is skipped when the
     * fragment has no activity or the activity is destroyed, since Glide rejects a destroyed one.
     */
    @Override
    public void onBind(LocalWeather localWeather) {
        final FragmentActivity activity = container.getActivity();
        if (activity == null || Utils.isDestroyed(activity)) {
            return;
        }
        // Integer.MIN_VALUE keeps the image at its original size, which the crop rects expect.
        Glide
                .with(container)
                .load(MAP_URL)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(Integer.MIN_VALUE)
                .transform(SstAnomaliesCrop.with(context))
                .into(mapImage);
    }
}
