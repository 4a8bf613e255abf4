/*
 * Factory that ButterKnife calls to bind a CustomBackgroundActivity, returning a
 * CustomBackgroundActivity_ViewBinding that later clears those bindings in unbind.
 */
package au.com.quadanex.android.weather.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CustomBackgroundActivity_ViewBinder implements ViewBinder<CustomBackgroundActivity> {
  @Override public Unbinder bind(Finder finder, CustomBackgroundActivity target, Object source) {
    return new CustomBackgroundActivity_ViewBinding<>(target, finder, source);
  }
}
