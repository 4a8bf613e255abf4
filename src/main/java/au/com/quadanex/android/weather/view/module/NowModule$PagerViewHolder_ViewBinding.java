/*
 * Fills the eleven view fields of a NowModule.PagerViewHolder from one pager page's layout and
 * nulls them again on unbind. The constructor does every lookup. No listeners are attached, so
 * unbind only clears fields. The holder's onBind writes into these fields, so it relies on the
 * lookups having succeeded. As with the other bindings, a second unbind throws
 * IllegalStateException because the target reference is already gone.
 */
package au.com.quadanex.android.weather.view.module;

import android.widget.ImageView;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class NowModule$PagerViewHolder_ViewBinding implements Unbinder {
  private NowModule.PagerViewHolder target;

  public NowModule$PagerViewHolder_ViewBinding(NowModule.PagerViewHolder target,
      Finder finder, Object source) {
    this.target = target;

    // Each view must exist in the source with the given ID and the declared type, or the lookup
    // throws naming the field.
    target.rainSince9am = finder.findRequiredViewAsType(source, R.id.rain_since_9am, "field 'rainSince9am'", TextView.class);
    target.rainLast10min = finder.findRequiredViewAsType(source, R.id.rain_last_10min, "field 'rainLast10min'", TextView.class);
    target.windVelocity = finder.findRequiredViewAsType(source, R.id.wind_velocity, "field 'windVelocity'", TextView.class);
    target.windVelocityTrend = finder.findRequiredViewAsType(source, R.id.wind_velocity_trend, "field 'windVelocityTrend'", ImageView.class);
    target.windGusts = finder.findRequiredViewAsType(source, R.id.wind_gusts, "field 'windGusts'", TextView.class);
    target.dewPoint = finder.findRequiredViewAsType(source, R.id.dew_point, "field 'dewPoint'", TextView.class);
    target.relativeHumidity = finder.findRequiredViewAsType(source, R.id.relative_humidity, "field 'relativeHumidity'", TextView.class);
    target.deltaT = finder.findRequiredViewAsType(source, R.id.delta_t, "field 'deltaT'", TextView.class);
    target.pressure = finder.findRequiredViewAsType(source, R.id.pressure, "field 'pressure'", TextView.class);
    target.pressureTrend = finder.findRequiredViewAsType(source, R.id.pressure_trend, "field 'pressureTrend'", ImageView.class);
    target.lastUpdated = finder.findRequiredViewAsType(source, R.id.last_updated, "field 'lastUpdated'", TextView.class);
  }

  @Override
  public void unbind() {
    NowModule.PagerViewHolder target = this.target;
    // The first unbind nulls the target, so a repeat call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rainSince9am = null;
    target.rainLast10min = null;
    target.windVelocity = null;
    target.windVelocityTrend = null;
    target.windGusts = null;
    target.dewPoint = null;
    target.relativeHumidity = null;
    target.deltaT = null;
    target.pressure = null;
    target.pressureTrend = null;
    target.lastUpdated = null;
  }
}
