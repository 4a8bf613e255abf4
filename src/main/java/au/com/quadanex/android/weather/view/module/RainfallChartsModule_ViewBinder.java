/*
 * Binds the rainfall charts module by creating a view-binding object that looks up its coach
 * container and pager and serves as the unbinder.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RainfallChartsModule_ViewBinder implements ViewBinder<RainfallChartsModule> {
  @Override
  public Unbinder bind(Finder finder, RainfallChartsModule target, Object source) {
    return new RainfallChartsModule_ViewBinding(target, finder, source);
  }
}
