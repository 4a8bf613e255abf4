/*
 * Sets the module's tideGraph from the layout's tide graph id and clears it on unbind; a second
 * unbind throws.
 */
package au.com.quadanex.android.weather.view.module;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.github.mikephil.charting.charts.LineChart;

public final class TidesModule_ViewBinding implements Unbinder {
  private TidesModule target;

  @UiThread
  public TidesModule_ViewBinding(TidesModule target, Finder finder, Object source) {
    this.target = target;

    // Throws if the layout lacks the id or the view isn't a LineChart, so the module's constructor
    // can use tideGraph straight away.
    target.tideGraph = finder.findRequiredViewAsType(source, R.id.tide_graph, "field 'tideGraph'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TidesModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tideGraph = null;
  }
}
