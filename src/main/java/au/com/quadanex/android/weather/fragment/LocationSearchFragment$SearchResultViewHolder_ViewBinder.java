/*
 * Gives Butter Knife the binding for a search-result row holder: bind builds the binding, which
 * fills the holder's two text fields and can later clear them.
 */
package au.com.quadanex.android.weather.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LocationSearchFragment$SearchResultViewHolder_ViewBinder implements ViewBinder<LocationSearchFragment.SearchResultViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final LocationSearchFragment.SearchResultViewHolder target, Object source) {
    return new LocationSearchFragment$SearchResultViewHolder_ViewBinding(target, finder, source);
  }
}
