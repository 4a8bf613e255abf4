/*
 * Lets ButterKnife bind a TodayModule by creating a TodayModule_ViewBinding, which assigns the
 * views and later acts as the Unbinder.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TodayModule_ViewBinder implements ViewBinder<TodayModule> {
  @Override
  public Unbinder bind(Finder finder, TodayModule target, Object source) {
    return new TodayModule_ViewBinding(target, finder, source);
  }
}
