/*
 * Makes binding a MoonPhaseModule a matter of constructing MoonPhaseModule_ViewBinding, which
 * assigns the module's views at once.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoonPhaseModule_ViewBinder implements ViewBinder<MoonPhaseModule> {
  @Override
  public Unbinder bind(Finder finder, MoonPhaseModule target, Object source) {
    return new MoonPhaseModule_ViewBinding(target, finder, source);
  }
}
