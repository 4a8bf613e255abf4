/*
 * Looks up the nine text views of one month-to-date row and stores them on a ContentViewHolder,
 * then clears them again on unbind. The binding keeps the holder as its target so that unbind can
 * reach it. After one unbind the target is null, so a second call throws.
 */
package au.com.quadanex.android.weather.view.module;

import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class MonthToDateModule$ContentViewHolder_ViewBinding implements Unbinder {
  private MonthToDateModule.ContentViewHolder target;

  public MonthToDateModule$ContentViewHolder_ViewBinding(MonthToDateModule.ContentViewHolder target,
      Finder finder, Object source) {
    this.target = target;

    // Each lookup names its field in the description, so a missing or wrongly typed view in the
    // row layout is reported against the field that needed it.
    target.ordinal = finder.findRequiredViewAsType(source, R.id.ordinal, "field 'ordinal'", TextView.class);
    target.day = finder.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    target.maxTemp = finder.findRequiredViewAsType(source, R.id.max_temp, "field 'maxTemp'", TextView.class);
    target.maxAnomaly = finder.findRequiredViewAsType(source, R.id.max_anomaly, "field 'maxAnomaly'", TextView.class);
    target.maxAnomalyChange = finder.findRequiredViewAsType(source, R.id.max_anomaly_change, "field 'maxAnomalyChange'", TextView.class);
    target.minTemp = finder.findRequiredViewAsType(source, R.id.min_temp, "field 'minTemp'", TextView.class);
    target.minAnomaly = finder.findRequiredViewAsType(source, R.id.min_anomaly, "field 'minAnomaly'", TextView.class);
    target.minAnomalyChange = finder.findRequiredViewAsType(source, R.id.min_anomaly_change, "field 'minAnomalyChange'", TextView.class);
    target.rainTo9am = finder.findRequiredViewAsType(source, R.id.rain_to_9am, "field 'rainTo9am'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the stored reference cleared before the fields are
    // nulled, which is what makes a repeated unbind fail at the check above.
    MonthToDateModule.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ordinal = null;
    target.day = null;
    target.maxTemp = null;
    target.maxAnomaly = null;
    target.maxAnomalyChange = null;
    target.minTemp = null;
    target.minAnomaly = null;
    target.minAnomalyChange = null;
    target.rainTo9am = null;
  }
}
