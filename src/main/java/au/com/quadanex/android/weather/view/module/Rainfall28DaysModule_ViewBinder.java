/*
 * Binds the rainfall calendar module by getting Resources from the source's context, so string
 * fields can be filled, and returns a new view-binding object as the unbinder.
 */
package au.com.quadanex.android.weather.view.module;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Rainfall28DaysModule_ViewBinder implements ViewBinder<Rainfall28DaysModule> {
  @Override
  public Unbinder bind(Finder finder, Rainfall28DaysModule target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new Rainfall28DaysModule_ViewBinding(target, finder, source, res);
  }
}
