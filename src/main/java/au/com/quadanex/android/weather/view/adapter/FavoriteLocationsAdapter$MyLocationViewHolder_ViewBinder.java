/*
 * Creates the binding for the my-location row, which only needs its switch looked up in the source
 * view, so no Context or resources are fetched.
 */
package au.com.quadanex.android.weather.view.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class FavoriteLocationsAdapter$MyLocationViewHolder_ViewBinder implements ViewBinder<FavoriteLocationsAdapter.MyLocationViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FavoriteLocationsAdapter.MyLocationViewHolder target, Object source) {
    return new FavoriteLocationsAdapter$MyLocationViewHolder_ViewBinding(target, finder, source);
  }
}
