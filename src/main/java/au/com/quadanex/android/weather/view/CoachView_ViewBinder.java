/*
 * ButterKnife entry point for CoachView: bind creates the CoachView_ViewBinding that wires the
 * fields and touch handlers from the source.
 */
package au.com.quadanex.android.weather.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CoachView_ViewBinder implements ViewBinder<CoachView> {
  @Override public Unbinder bind(Finder finder, CoachView target, Object source) {
    return new CoachView_ViewBinding(target, finder, source);
  }
}
