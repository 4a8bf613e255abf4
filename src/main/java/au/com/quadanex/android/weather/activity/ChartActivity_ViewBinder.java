/*
 * Factory that ButterKnife calls to bind a ChartActivity, returning the ChartActivity_ViewBinding
 * that wires its views and buttons.
 */
package au.com.quadanex.android.weather.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChartActivity_ViewBinder implements ViewBinder<ChartActivity> {
  @Override public Unbinder bind(Finder finder, ChartActivity target, Object source) {
    return new ChartActivity_ViewBinding(target, finder, source);
  }
}
