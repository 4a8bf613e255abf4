/*
 * Reads the Resources and Theme from the source's Context before building the activity's binding,
 * which needs both to resolve the red color into an int field.
 */
package au.com.quadanex.android.weather.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlarmActivity_ViewBinder implements ViewBinder<AlarmActivity> {
  @Override
  public Unbinder bind(Finder finder, AlarmActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new AlarmActivity_ViewBinding(target, finder, source, res, theme);
  }
}
