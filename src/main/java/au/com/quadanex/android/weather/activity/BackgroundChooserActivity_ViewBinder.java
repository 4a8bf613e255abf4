/*
 * Creates the binding for the background chooser screen; the returned Unbinder is what later
 * releases what that binding set up.
 */
package au.com.quadanex.android.weather.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BackgroundChooserActivity_ViewBinder implements ViewBinder<BackgroundChooserActivity> {
  @Override
  public Unbinder bind(Finder finder, BackgroundChooserActivity target, Object source) {
    return new BackgroundChooserActivity_ViewBinding<>(target, finder, source);
  }
}
