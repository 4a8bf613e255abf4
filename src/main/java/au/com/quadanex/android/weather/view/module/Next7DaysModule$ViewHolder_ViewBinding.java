/*
 * Fills the five view fields of a Next7DaysModule.ViewHolder (day name, weather icon, high and low
 * temperature, rain chance) with views looked up by id in source. Each lookup is required and cast
 * to the field's type. unbind clears the same five fields and may run only once per binding.
 */
package au.com.quadanex.android.weather.view.module;

import android.widget.ImageView;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class Next7DaysModule$ViewHolder_ViewBinding implements Unbinder {
  private Next7DaysModule.ViewHolder target;

  public Next7DaysModule$ViewHolder_ViewBinding(Next7DaysModule.ViewHolder target, Finder finder,
      Object source) {
    this.target = target;

    target.day = finder.findRequiredViewAsType(source, R.id.item_day, "field 'day'", TextView.class);
    target.weatherIcon = finder.findRequiredViewAsType(source, R.id.item_weather_icon, "field 'weatherIcon'", ImageView.class);
    target.tempHigh = finder.findRequiredViewAsType(source, R.id.item_temp_high, "field 'tempHigh'", TextView.class);
    target.tempLow = finder.findRequiredViewAsType(source, R.id.item_temp_low, "field 'tempLow'", TextView.class);
    target.rainChance = finder.findRequiredViewAsType(source, R.id.item_rain_chance, "field 'rainChance'", TextView.class);
  }

  @Override
  public void unbind() {
    Next7DaysModule.ViewHolder target = this.target;
    // The first unbind sets target to null, so a second call fails here rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.day = null;
    target.weatherIcon = null;
    target.tempHigh = null;
    target.tempLow = null;
    target.rainChance = null;
  }
}
