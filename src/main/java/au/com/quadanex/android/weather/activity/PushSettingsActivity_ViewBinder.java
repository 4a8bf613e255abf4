/*
 * Gives ButterKnife the binder for PushSettingsActivity; bind returns a
 * PushSettingsActivity_ViewBinding, which fills the activity's view fields and listeners.
 */
package au.com.quadanex.android.weather.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PushSettingsActivity_ViewBinder implements ViewBinder<PushSettingsActivity> {
  @Override
  public Unbinder bind(Finder finder, PushSettingsActivity target, Object source) {
    return new PushSettingsActivity_ViewBinding(target, finder, source);
  }
}
