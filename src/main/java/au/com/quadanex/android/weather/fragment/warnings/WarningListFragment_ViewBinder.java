/*
 * Supplies ButterKnife with the fragment's binder; bind builds a WarningListFragment_ViewBinding,
 * which fills and later clears the fragment's view fields.
 */
package au.com.quadanex.android.weather.fragment.warnings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WarningListFragment_ViewBinder implements ViewBinder<WarningListFragment> {
  @Override
  public Unbinder bind(Finder finder, WarningListFragment target, Object source) {
    return new WarningListFragment_ViewBinding(target, finder, source);
  }
}
