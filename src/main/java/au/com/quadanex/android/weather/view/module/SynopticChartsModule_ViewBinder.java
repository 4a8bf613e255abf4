/*
 * Factory that ButterKnife calls to bind the module: bind creates the binding that fills the
 * module's pager and coach container from source.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SynopticChartsModule_ViewBinder implements ViewBinder<SynopticChartsModule> {
  @Override
  public Unbinder bind(Finder finder, SynopticChartsModule target, Object source) {
    return new SynopticChartsModule_ViewBinding(target, finder, source);
  }
}
