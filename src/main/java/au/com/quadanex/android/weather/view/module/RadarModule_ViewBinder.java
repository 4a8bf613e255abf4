/*
 * Creates a RadarModule_ViewBinding for a RadarModule and source, and returns it as the Unbinder
 * for that binding.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RadarModule_ViewBinder implements ViewBinder<RadarModule> {
  @Override
  public Unbinder bind(Finder finder, RadarModule target, Object source) {
    return new RadarModule_ViewBinding(target, finder, source);
  }
}
