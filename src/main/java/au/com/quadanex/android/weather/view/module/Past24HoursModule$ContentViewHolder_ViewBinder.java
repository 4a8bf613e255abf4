/*
 * Hands the ButterKnife binding of a Past24HoursModule.ContentViewHolder to
 * Past24HoursModule$ContentViewHolder_ViewBinding, and returns it as the Unbinder that later
 * clears the row's seven text views.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Past24HoursModule$ContentViewHolder_ViewBinder implements ViewBinder<Past24HoursModule.ContentViewHolder> {
  @Override
  public Unbinder bind(Finder finder, Past24HoursModule.ContentViewHolder target, Object source) {
    return new Past24HoursModule$ContentViewHolder_ViewBinding(target, finder, source);
  }
}
