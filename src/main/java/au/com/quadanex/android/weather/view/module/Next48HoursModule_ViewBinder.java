/*
 * Gives ButterKnife the binder for the module itself: bind returns a Next48HoursModule_ViewBinding
 * for the target, which fills the views used by the module's constructor.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Next48HoursModule_ViewBinder implements ViewBinder<Next48HoursModule> {
  @Override
  public Unbinder bind(Finder finder, Next48HoursModule target, Object source) {
    return new Next48HoursModule_ViewBinding(target, finder, source);
  }
}
