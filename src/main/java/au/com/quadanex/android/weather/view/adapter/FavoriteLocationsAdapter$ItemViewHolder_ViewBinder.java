/*
 * Creates the binding for an item row holder, which only looks up views in the source, so no
 * Context, resources or theme are fetched here.
 */
package au.com.quadanex.android.weather.view.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class FavoriteLocationsAdapter$ItemViewHolder_ViewBinder implements ViewBinder<FavoriteLocationsAdapter.ItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FavoriteLocationsAdapter.ItemViewHolder target, Object source) {
    return new FavoriteLocationsAdapter$ItemViewHolder_ViewBinding(target, finder, source);
  }
}
