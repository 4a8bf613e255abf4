/*
 * Assigns each of TodayModule's ten view fields from the inflated layout by id and expected class,
 * and clears them again on unbind. The constructor performs every lookup at once. unbind nulls
 * each field and then drops its own reference to the module, so it can succeed only once.
 */
package au.com.quadanex.android.weather.view.module;

import android.widget.ImageView;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class TodayModule_ViewBinding implements Unbinder {
  private TodayModule target;

  public TodayModule_ViewBinding(TodayModule target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class, and the
    // quoted field name identifies the field in that error.
    target.weatherBackground = finder.findRequiredViewAsType(source, R.id.weather_background, "field 'weatherBackground'", ImageView.class);
    target.currentTemperature = finder.findRequiredViewAsType(source, R.id.temperature_view, "field 'currentTemperature'", TextView.class);
    target.feelsLikeTemp = finder.findRequiredViewAsType(source, R.id.feels_like_temp, "field 'feelsLikeTemp'", TextView.class);
    target.temperatureTrend = finder.findRequiredViewAsType(source, R.id.temperature_trend, "field 'temperatureTrend'", ImageView.class);
    target.tomorrowLabel = finder.findRequiredViewAsType(source, R.id.label_tomorrow, "field 'tomorrowLabel'", TextView.class);
    target.forecastIcon = finder.findRequiredViewAsType(source, R.id.forecast_icon, "field 'forecastIcon'", ImageView.class);
    target.forecastText = finder.findRequiredViewAsType(source, R.id.forecast_text, "field 'forecastText'", TextView.class);
    target.minTemperature = finder.findRequiredViewAsType(source, R.id.temperature_min, "field 'minTemperature'", TextView.class);
    target.maxTemperature = finder.findRequiredViewAsType(source, R.id.temperature_max, "field 'maxTemperature'", TextView.class);
    target.rainChance = finder.findRequiredViewAsType(source, R.id.rain_chance, "field 'rainChance'", TextView.class);
  }

  @Override
  public void unbind() {
    TodayModule target = this.target;
    // A second unbind finds target already null and throws, rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.weatherBackground = null;
    target.currentTemperature = null;
    target.feelsLikeTemp = null;
    target.temperatureTrend = null;
    target.tomorrowLabel = null;
    target.forecastIcon = null;
    target.forecastText = null;
    target.minTemperature = null;
    target.maxTemperature = null;
    target.rainChance = null;

    // Clearing this reference is what the null check above relies on to detect an earlier unbind.
    this.target = null;
  }
}
