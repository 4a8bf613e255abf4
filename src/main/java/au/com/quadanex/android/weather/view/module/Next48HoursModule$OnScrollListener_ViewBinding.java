/*
 * Binds the legend of the 48 hours panel into a Next48HoursModule.OnScrollListener. Six text
 * labels and six icons are looked up in source and stored as two lists, and unbind nulls both
 * lists and the target.
 */
package au.com.quadanex.android.weather.view.module;

import android.widget.ImageView;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

public final class Next48HoursModule$OnScrollListener_ViewBinding implements Unbinder {
  private Next48HoursModule.OnScrollListener target;

  public Next48HoursModule$OnScrollListener_ViewBinding(Next48HoursModule.OnScrollListener target, Finder finder, Object source) {
    this.target = target;

    // Labels and icons are listed in the same order (wind, rain, intensity, humidity, dew point,
    // delta T), and animateHeaderChange relies on that order to pair them by index.
    target.legendLabels = Utils.listOf(
        finder.findRequiredViewAsType(source, R.id.wind_label, "field 'legendLabels'", TextView.class),
        finder.findRequiredViewAsType(source, R.id.rain_label, "field 'legendLabels'", TextView.class),
        finder.findRequiredViewAsType(source, R.id.intensity_label, "field 'legendLabels'", TextView.class),
        finder.findRequiredViewAsType(source, R.id.humidity_label, "field 'legendLabels'", TextView.class),
        finder.findRequiredViewAsType(source, R.id.dew_point_label, "field 'legendLabels'", TextView.class),
        finder.findRequiredViewAsType(source, R.id.delta_t_label, "field 'legendLabels'", TextView.class));
    target.legendIcons = Utils.listOf(
        finder.findRequiredViewAsType(source, R.id.wind_icon, "field 'legendIcons'", ImageView.class),
        finder.findRequiredViewAsType(source, R.id.rain_icon, "field 'legendIcons'", ImageView.class),
        finder.findRequiredViewAsType(source, R.id.intensity_icon, "field 'legendIcons'", ImageView.class),
        finder.findRequiredViewAsType(source, R.id.humidity_icon, "field 'legendIcons'", ImageView.class),
        finder.findRequiredViewAsType(source, R.id.dew_point_icon, "field 'legendIcons'", ImageView.class),
        finder.findRequiredViewAsType(source, R.id.delta_t_icon, "field 'legendIcons'", ImageView.class));
  }

  @Override
  public void unbind() {
    Next48HoursModule.OnScrollListener target = this.target;
    // Calling unbind twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.legendLabels = null;
    target.legendIcons = null;

    this.target = null;
  }
}
