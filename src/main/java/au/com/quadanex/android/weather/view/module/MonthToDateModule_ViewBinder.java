/*
 * Makes binding a MonthToDateModule a matter of constructing MonthToDateModule_ViewBinding, which
 * assigns the module's views at once.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MonthToDateModule_ViewBinder implements ViewBinder<MonthToDateModule> {
  @Override
  public Unbinder bind(Finder finder, MonthToDateModule target, Object source) {
    return new MonthToDateModule_ViewBinding(target, finder, source);
  }
}
