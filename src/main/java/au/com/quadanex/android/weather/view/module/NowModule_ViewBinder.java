/*
 * Adapts ButterKnife's ViewBinder interface to NowModule: bind builds the binding, which assigns
 * the module's views at once, and returns it as its Unbinder.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NowModule_ViewBinder implements ViewBinder<NowModule> {
  @Override
  public Unbinder bind(Finder finder, NowModule target, Object source) {
    return new NowModule_ViewBinding(target, finder, source);
  }
}
