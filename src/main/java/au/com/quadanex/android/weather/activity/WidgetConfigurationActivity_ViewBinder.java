/*
 * Connects ButterKnife to WidgetConfigurationActivity by returning a
 * WidgetConfigurationActivity_ViewBinding built for the target and its source.
 */
package au.com.quadanex.android.weather.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WidgetConfigurationActivity_ViewBinder implements ViewBinder<WidgetConfigurationActivity> {
  @Override
  public Unbinder bind(Finder finder, WidgetConfigurationActivity target, Object source) {
    return new WidgetConfigurationActivity_ViewBinding(target, finder, source);
  }
}
