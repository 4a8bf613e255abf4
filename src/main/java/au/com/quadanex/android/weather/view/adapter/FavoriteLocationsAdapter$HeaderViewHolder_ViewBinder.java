/*
 * Creates the binding for a favourite-locations header row. It gets the Context from the source
 * through the Finder and passes its Resources and Theme on, because the header loads a drawable as
 * well as looking up its text view.
 */
package au.com.quadanex.android.weather.view.adapter;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class FavoriteLocationsAdapter$HeaderViewHolder_ViewBinder implements ViewBinder<FavoriteLocationsAdapter.HeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FavoriteLocationsAdapter.HeaderViewHolder target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new FavoriteLocationsAdapter$HeaderViewHolder_ViewBinding(target, finder, source, res, theme);
  }
}
