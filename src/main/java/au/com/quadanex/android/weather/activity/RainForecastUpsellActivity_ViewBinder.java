/*
 * Supplies ButterKnife's binder for RainForecastUpsellActivity; bind returns a
 * RainForecastUpsellActivity_ViewBinding that sets the toolbar field and the button's click
 * handler.
 */
package au.com.quadanex.android.weather.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RainForecastUpsellActivity_ViewBinder implements ViewBinder<RainForecastUpsellActivity> {
  @Override
  public Unbinder bind(Finder finder, RainForecastUpsellActivity target, Object source) {
    return new RainForecastUpsellActivity_ViewBinding(target, finder, source);
  }
}
