/*
 * Creates the Rainfall12MonthsModule_ViewBinding for a module and source, which binds its chart
 * views and toggle listener, and returns it as the Unbinder.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Rainfall12MonthsModule_ViewBinder implements ViewBinder<Rainfall12MonthsModule> {
  @Override
  public Unbinder bind(Finder finder, Rainfall12MonthsModule target, Object source) {
    return new Rainfall12MonthsModule_ViewBinding(target, finder, source);
  }
}
