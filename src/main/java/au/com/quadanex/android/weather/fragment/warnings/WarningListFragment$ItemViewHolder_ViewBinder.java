/*
 * Supplies ButterKnife with the binder for a warning row holder; bind builds an
 * ItemViewHolder_ViewBinding, which looks up the row's views and wires its click handler.
 */
package au.com.quadanex.android.weather.fragment.warnings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WarningListFragment$ItemViewHolder_ViewBinder implements ViewBinder<WarningListFragment.ItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, WarningListFragment.ItemViewHolder target, Object source) {
    return new WarningListFragment$ItemViewHolder_ViewBinding(target, finder, source);
  }
}
