/*
 * Factory that ButterKnife calls to bind a FeedbackActivity, returning a
 * FeedbackActivity_ViewBinding built from the target, finder and source it receives.
 */
package au.com.quadanex.android.weather.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedbackActivity_ViewBinder implements ViewBinder<FeedbackActivity> {
  @Override public Unbinder bind(Finder finder, FeedbackActivity target, Object source) {
    return new FeedbackActivity_ViewBinding(target, finder, source);
  }
}
