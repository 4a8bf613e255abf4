/*
 * Creates the CameraActiveActivity_ViewBinding that does the view lookups and listener wiring, and
 * returns it as the Unbinder.
 */
package au.com.quadanex.android.weather.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CameraActiveActivity_ViewBinder implements ViewBinder<CameraActiveActivity> {
  @Override
  public Unbinder bind(Finder finder, CameraActiveActivity target, Object source) {
    return new CameraActiveActivity_ViewBinding<>(target, finder, source);
  }
}
