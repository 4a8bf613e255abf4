/*
 * Connects ButterKnife to WarningsActivity by creating a WarningsActivity_ViewBinding that fills
 * its toolbar and ad container.
 */
package au.com.quadanex.android.weather.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WarningsActivity_ViewBinder implements ViewBinder<WarningsActivity> {
  @Override
  public Unbinder bind(Finder finder, WarningsActivity target, Object source) {
    return new WarningsActivity_ViewBinding(target, finder, source);
  }
}
