/*
 * Gets a Context from source through the finder, then passes its resources and theme, with the
 * target, to HistoricalRecordsModule_ViewBinding, which does every lookup and is returned as the
 * Unbinder.
 */
package au.com.quadanex.android.weather.view.module;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoricalRecordsModule_ViewBinder
    implements ViewBinder<HistoricalRecordsModule> {
  @Override
  public Unbinder bind(Finder finder, HistoricalRecordsModule target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new HistoricalRecordsModule_ViewBinding(target, finder, source, res, theme);
  }
}
