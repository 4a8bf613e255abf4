/*
 * Assigns a chart page holder's image view and its two label views from the source when
 * constructed, requiring each to exist with the expected type, and sets all three back to null in
 * unbind.
 */
package au.com.quadanex.android.weather.view.module;

import android.widget.ImageView;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class RainfallChartsModule$PageViewHolder_ViewBinding implements Unbinder {
  private RainfallChartsModule.PageViewHolder target;

  public RainfallChartsModule$PageViewHolder_ViewBinding(RainfallChartsModule.PageViewHolder target, Finder finder, Object source) {
    this.target = target;

    target.chartImage = finder.findRequiredViewAsType(source, R.id.map_image, "field 'chartImage'", ImageView.class);
    target.gfsText = finder.findRequiredViewAsType(source, R.id.title_label, "field 'gfsText'", TextView.class);
    target.precipText = finder.findRequiredViewAsType(source, R.id.precip_label, "field 'precipText'", TextView.class);
  }

  @Override
  public void unbind() {
    RainfallChartsModule.PageViewHolder target = this.target;
    // A cleared target marks a binding that was already unbound, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chartImage = null;
    target.gfsText = null;
    target.precipText = null;

    this.target = null;
  }
}
