/*
 * Supplies ButterKnife with the binder for the warnings group header holder; bind just builds a
 * HeaderViewHolder_ViewBinding, which does the view lookups and the later unbinding.
 */
package au.com.quadanex.android.weather.fragment.warnings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WarningListFragment$HeaderViewHolder_ViewBinder implements ViewBinder<WarningListFragment.HeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, WarningListFragment.HeaderViewHolder target, Object source) {
    return new WarningListFragment$HeaderViewHolder_ViewBinding(target, finder, source);
  }
}
