/*
 * Connects ButterKnife to UnitSettingsActivity by creating a UnitSettingsActivity_ViewBinding that
 * does the view lookups for the target.
 */
package au.com.quadanex.android.weather.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UnitSettingsActivity_ViewBinder implements ViewBinder<UnitSettingsActivity> {
  @Override
  public Unbinder bind(Finder finder, UnitSettingsActivity target, Object source) {
    return new UnitSettingsActivity_ViewBinding(target, finder, source);
  }
}
