/*
 * Makes binding a month-to-date row holder a matter of constructing
 * MonthToDateModule$ContentViewHolder_ViewBinding, which assigns the holder's views at once.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MonthToDateModule$ContentViewHolder_ViewBinder implements ViewBinder<MonthToDateModule.ContentViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MonthToDateModule.ContentViewHolder target, Object source) {
    return new MonthToDateModule$ContentViewHolder_ViewBinding(target, finder, source);
  }
}
