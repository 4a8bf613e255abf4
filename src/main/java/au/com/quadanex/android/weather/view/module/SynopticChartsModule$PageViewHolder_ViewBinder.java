/*
 * Hands ButterKnife a factory for a chart page holder's bindings: bind builds the binding object,
 * which finds the holder's views in source, and returns it so the caller can unbind later.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SynopticChartsModule$PageViewHolder_ViewBinder implements ViewBinder<SynopticChartsModule.PageViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SynopticChartsModule.PageViewHolder target, Object source) {
    return new SynopticChartsModule$PageViewHolder_ViewBinding(target, finder, source);
  }
}
