/*
 * Fills the seven TextView fields of a past-24-hours row holder by looking up each view by id in
 * the source, and clears them again on unbind. All lookups run in the constructor, so construction
 * fails if the row layout lacks any of the ids. Each binding can be unbound only once.
 */
package au.com.quadanex.android.weather.view.module;

import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class Past24HoursModule$ContentViewHolder_ViewBinding implements Unbinder {
  private Past24HoursModule.ContentViewHolder target;

  public Past24HoursModule$ContentViewHolder_ViewBinding(Past24HoursModule.ContentViewHolder target, Finder finder,
      Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not a TextView, and the
    // quoted field name goes into that failure message.
    target.day = finder.findRequiredViewAsType(source, R.id.text_day, "field 'day'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.text_time, "field 'time'", TextView.class);
    target.temperature = finder.findRequiredViewAsType(source, R.id.text_temperature, "field 'temperature'", TextView.class);
    target.dewPoint = finder.findRequiredViewAsType(source, R.id.text_dew_point, "field 'dewPoint'", TextView.class);
    target.relativeHumidity = finder.findRequiredViewAsType(source, R.id.text_humidity, "field 'relativeHumidity'", TextView.class);
    target.rainfall = finder.findRequiredViewAsType(source, R.id.text_rainfall, "field 'rainfall'", TextView.class);
    target.windVelocity = finder.findRequiredViewAsType(source, R.id.text_wind_velocity, "field 'windVelocity'", TextView.class);
  }

  @Override
  public void unbind() {
    Past24HoursModule.ContentViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.day = null;
    target.time = null;
    target.temperature = null;
    target.dewPoint = null;
    target.relativeHumidity = null;
    target.rainfall = null;
    target.windVelocity = null;

    this.target = null;
  }
}
