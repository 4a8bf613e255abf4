/*
 * Fills the today card of a weather list from a LocalWeather. The constructor inflates the layout
 * and binds its views, so the view fields are set before onBind runs. onBind takes the summary
 * phrase, min, max, rain chance and tomorrow flag from the first entry of the local forecast list.
 * It takes the current temperature, trend, background and icon from the first conditions and the
 * first local forecast. Any exception is caught and printed, so a failure partway through can
 * leave some views updated and others stale.
 */
package au.com.quadanex.android.weather.view.module;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.TemperatureUnit;
import au.com.quadanex.android.weather.util.Formatter;
import au.com.quadanex.android.weather.util.ResourceUtils;
import au.com.garvilor.weatherzonewebservice.model.Condition;
import au.com.garvilor.weatherzonewebservice.model.Forecast;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;

import butterknife.ButterKnife;

import java.util.List;

import timber.log.Timber;

public final class TodayModule extends BaseModule {

    private static final int MINUTES_12AM = 24 * 60;
    private static final int MINUTES_6PM = 18 * 60;

    private final Preferences preferences;
    private final Formatter formatter;

    // Views are assigned by TodayModule_ViewBinding
    ImageView weatherBackground;
    TextView currentTemperature;
    TextView feelsLikeTemp;

    ImageView temperatureTrend;

    TextView tomorrowLabel;
    ImageView forecastIcon;
    TextView forecastText;
    TextView minTemperature;
    TextView maxTemperature;
    TextView rainChance;

    public TodayModule(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.module_today, parent, false));
        ButterKnife.bind(this, itemView);

        preferences = Preferences.from(context);
        formatter = Formatter.with(context);
    }

    @Override
    public void onBind(LocalWeather localWeather) {
        if (localWeather == null) {
            return;
        }

        try {
            List<Forecast> forecasts = localWeather.getLocalForecastsList();
            // An empty list throws here, and a null list throws on the line above; the catch below
            // absorbs either case before any view is touched.
            Forecast forecast = forecasts.get(0);
            Condition conditions = localWeather.getConditions(0);
            Forecast localForecast = localWeather.getLocalForecast(0);

            // Without current conditions or a local forecast, nothing is drawn and the views keep
            // whatever they showed before.
            if (conditions == null || localForecast == null)
                return;


            TemperatureUnit temperatureUnit = preferences.getTemperatureUnit();
            // The default option uses the bundled resource; any other value tries a bitmap first and
            // falls back to the same resource when none comes back.
            if(Preferences.from(context).getImageOption() == Preferences.KEY_IMAGE_DEFAULT) {
                weatherBackground.setImageResource(ResourceUtils.getForecastBackground(context, localForecast));
            } else {
                Bitmap bitmap = ResourceUtils.getForecastBackgroundBitmap(context, localForecast);
                if(bitmap == null) {
                    Timber.w("Unable to view bitmap for forecast. Setting default");
                    weatherBackground.setImageResource(ResourceUtils.getForecastBackground(context, localForecast));
                } else {
                    weatherBackground.setImageBitmap(bitmap);
                }

            }
            // The current reading asks for one decimal place, while min and max below ask for
            // none.
            currentTemperature.setText(formatter.format("%.1f", conditions.getTemperature(), temperatureUnit));
            temperatureTrend.setImageResource(ResourceUtils.getTrendIcon(conditions.getTempTrend()));
            feelsLikeTemp.setText(formatter.format(R.string.label_feels_like_temperature,conditions.getFeelsLike(), temperatureUnit));

            int iconResource = localForecast.getIconResource(context);

            // A resource id of 0 means no icon matched, so a transparent color is set instead, and
            // the previous icon does not stay visible.
            if (iconResource == 0) {
                Timber.w("Icon resource for %s not found.", localForecast.getIconFilename());
                iconResource = android.R.color.transparent;
            }

            forecastIcon.setImageResource(iconResource);

            String iconPhrase = forecast.getIconPhrase();
            // A phrase with a space, such as "Mostly sunny", may wrap onto two lines, and a single
            // word is held to one line.
            forecastText.setMaxLines(iconPhrase.contains(" ") ? 2 : 1);
            forecastText.setText(iconPhrase);

            minTemperature.setText(formatter.format("%.0f%s", forecast.getMin(), temperatureUnit));
            maxTemperature.setText(formatter.format("%.0f%s", forecast.getMax(), temperatureUnit));
            rainChance.setText(formatter.formatPercent(forecast.getRainProb()));

            // The label shows only when the first forecast's day equals 1; any other value hides
            // it and also frees its space.
            tomorrowLabel.setVisibility(forecast.getDay() == 1 ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
