/*
 * Binds a rainfall calendar card holder by creating a view-binding object that looks up the
 * holder's views and serves as the returned unbinder.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Rainfall28DaysModule$ViewHolder_ViewBinder implements ViewBinder<Rainfall28DaysModule.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, Rainfall28DaysModule.ViewHolder target, Object source) {
    return new Rainfall28DaysModule$ViewHolder_ViewBinding(target, finder, source);
  }
}
