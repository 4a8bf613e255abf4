/*
 * Implements ButterKnife's ViewBinder for Next7DaysModule by building its binding over source and
 * returning it as the Unbinder.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Next7DaysModule_ViewBinder implements ViewBinder<Next7DaysModule> {
  @Override
  public Unbinder bind(Finder finder, Next7DaysModule target, Object source) {
    return new Next7DaysModule_ViewBinding(target, finder, source);
  }
}
