/*
 * Binds a rainfall chart page holder by creating a view-binding object that looks up the holder's
 * image and label views and is returned as the unbinder.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RainfallChartsModule$PageViewHolder_ViewBinder implements ViewBinder<RainfallChartsModule.PageViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RainfallChartsModule.PageViewHolder target, Object source) {
    return new RainfallChartsModule$PageViewHolder_ViewBinding(target, finder, source);
  }
}
