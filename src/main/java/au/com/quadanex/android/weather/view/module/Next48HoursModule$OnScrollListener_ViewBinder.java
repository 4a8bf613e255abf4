/*
 * Hands ButterKnife a binder for the scroll listener: bind creates a
 * Next48HoursModule$OnScrollListener_ViewBinding, which fills the legend lists and is returned as
 * the Unbinder.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Next48HoursModule$OnScrollListener_ViewBinder implements ViewBinder<Next48HoursModule.OnScrollListener> {
  @Override
  public Unbinder bind(Finder finder, Next48HoursModule.OnScrollListener target, Object source) {
    return new Next48HoursModule$OnScrollListener_ViewBinding(target, finder, source);
  }
}
