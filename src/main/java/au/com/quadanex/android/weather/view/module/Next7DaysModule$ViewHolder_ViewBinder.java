/*
 * Implements ButterKnife's ViewBinder for Next7DaysModule.ViewHolder by building a binding that
 * fills the holder's views from source.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Next7DaysModule$ViewHolder_ViewBinder implements ViewBinder<Next7DaysModule.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, Next7DaysModule.ViewHolder target, Object source) {
    return new Next7DaysModule$ViewHolder_ViewBinding(target, finder, source);
  }
}
