/*
 * Fills and clears the ten view fields of a Next48HoursModule.ContentViewHolder. The constructor
 * looks up each view by id in source through the Finder and stores it on the target. Later, unbind
 * sets every one of those fields to null and drops the target, so each binding can be unbound
 * once.
 */
package au.com.quadanex.android.weather.view.module;

import android.widget.ImageView;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class Next48HoursModule$ContentViewHolder_ViewBinding implements Unbinder {
  private Next48HoursModule.ContentViewHolder target;

  public Next48HoursModule$ContentViewHolder_ViewBinding(Next48HoursModule.ContentViewHolder target, Finder finder, Object source) {
    this.target = target;

    // Each view is required and cast to the given class, and the quoted text names the target
    // field for error messages.
    target.day = finder.findRequiredViewAsType(source, R.id.text_day, "field 'day'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.text_time, "field 'time'", TextView.class);
    target.weather = finder.findRequiredViewAsType(source, R.id.image_weather, "field 'weather'", ImageView.class);
    target.temperature = finder.findRequiredViewAsType(source, R.id.text_temperature, "field 'temperature'", TextView.class);
    target.windVelocity = finder.findRequiredViewAsType(source, R.id.text_wind_velocity, "field 'windVelocity'", TextView.class);
    target.rainChance = finder.findRequiredViewAsType(source, R.id.text_rain_chance, "field 'rainChance'", TextView.class);
    target.rainfall = finder.findRequiredViewAsType(source, R.id.text_rainfall, "field 'rainfall'", TextView.class);
    target.relativeHumidity = finder.findRequiredViewAsType(source, R.id.text_humidity, "field 'relativeHumidity'", TextView.class);
    target.dewPoint = finder.findRequiredViewAsType(source, R.id.text_dew_point, "field 'dewPoint'", TextView.class);
    target.deltaT = finder.findRequiredViewAsType(source, R.id.text_delta_t, "field 'deltaT'", TextView.class);
  }

  @Override
  public void unbind() {
    Next48HoursModule.ContentViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.day = null;
    target.time = null;
    target.weather = null;
    target.temperature = null;
    target.windVelocity = null;
    target.rainChance = null;
    target.rainfall = null;
    target.relativeHumidity = null;
    target.dewPoint = null;
    target.deltaT = null;

    // Dropping the target is what makes a repeated unbind fail at the check above.
    this.target = null;
  }
}
