/*
 * Factory that ButterKnife calls to bind a CameraActivity, returning a CameraActivity_ViewBinding
 * whose unbind later clears those bindings.
 */
package au.com.quadanex.android.weather.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CameraActivity_ViewBinder implements ViewBinder<CameraActivity> {
  @Override public Unbinder bind(Finder finder, CameraActivity target, Object source) {
    return new CameraActivity_ViewBinding<>(target, finder, source);
  }
}
