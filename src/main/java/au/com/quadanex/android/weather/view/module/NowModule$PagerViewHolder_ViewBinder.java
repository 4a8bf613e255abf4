/*
 * Adapts ButterKnife's ViewBinder interface to PagerViewHolder: bind creates a binding that fills
 * the holder's fields at once and returns it as the Unbinder for later release.
 */
package au.com.quadanex.android.weather.view.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NowModule$PagerViewHolder_ViewBinder implements ViewBinder<NowModule.PagerViewHolder> {
  @Override
  public Unbinder bind(Finder finder, NowModule.PagerViewHolder target, Object source) {
    return new NowModule$PagerViewHolder_ViewBinding(target, finder, source);
  }
}
