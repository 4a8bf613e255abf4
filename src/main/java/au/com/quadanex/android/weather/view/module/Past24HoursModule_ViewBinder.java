/*
 * Creates the Past24HoursModule_ViewBinding for a module and source, which assigns its list
 * container, list and location label, and returns it as the Unbinder.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Past24HoursModule_ViewBinder implements ViewBinder<Past24HoursModule> {
  @Override
  public Unbinder bind(Finder finder, Past24HoursModule target, Object source) {
    return new Past24HoursModule_ViewBinding(target, finder, source);
  }
}
