/*
 * Returns a new binding for a header holder; building it looks up and fills the holder's title
 * view from the given source.
 */
package au.com.quadanex.android.weather.view.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LayoutBuilderAdapter$HeaderViewHolder_ViewBinder implements ViewBinder<LayoutBuilderAdapter.HeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, LayoutBuilderAdapter.HeaderViewHolder target, Object source) {
    return new LayoutBuilderAdapter$HeaderViewHolder_ViewBinding(target, finder, source);
  }
}
