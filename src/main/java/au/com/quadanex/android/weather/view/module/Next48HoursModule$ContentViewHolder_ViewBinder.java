/*
 * Hands ButterKnife a binder for a ContentViewHolder: bind creates a
 * Next48HoursModule$ContentViewHolder_ViewBinding, which looks up the holder's views and is
 * returned as its Unbinder.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Next48HoursModule$ContentViewHolder_ViewBinder implements ViewBinder<Next48HoursModule.ContentViewHolder> {
  @Override
  public Unbinder bind(Finder finder, Next48HoursModule.ContentViewHolder target, Object source) {
    return new Next48HoursModule$ContentViewHolder_ViewBinding(target, finder, source);
  }
}
