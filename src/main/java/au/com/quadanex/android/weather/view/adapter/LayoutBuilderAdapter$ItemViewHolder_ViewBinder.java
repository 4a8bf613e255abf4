/*
 * Returns a new binding for an item holder; building it fills the holder's name view and its
 * toggle and reorder buttons.
 */
package au.com.quadanex.android.weather.view.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LayoutBuilderAdapter$ItemViewHolder_ViewBinder implements ViewBinder<LayoutBuilderAdapter.ItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, LayoutBuilderAdapter.ItemViewHolder target, Object source) {
    return new LayoutBuilderAdapter$ItemViewHolder_ViewBinding(target, finder, source);
  }
}
