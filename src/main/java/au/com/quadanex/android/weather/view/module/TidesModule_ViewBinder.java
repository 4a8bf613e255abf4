/*
 * Factory that ButterKnife calls for the tides module: bind creates the binding that looks up the
 * tide chart in source.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TidesModule_ViewBinder implements ViewBinder<TidesModule> {
  @Override
  public Unbinder bind(Finder finder, TidesModule target, Object source) {
    return new TidesModule_ViewBinding(target, finder, source);
  }
}
