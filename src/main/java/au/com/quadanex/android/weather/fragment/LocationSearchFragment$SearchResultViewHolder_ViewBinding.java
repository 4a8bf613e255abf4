/*
 * Finds the two text views of a search-result row inside the given source and stores them on the
 * row holder, keeping the holder until unbind sets both fields back to null. Butter Knife drives
 * this by calling the constructor when the row is bound and unbind when it is released.
 */
package au.com.quadanex.android.weather.fragment;

import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class LocationSearchFragment$SearchResultViewHolder_ViewBinding implements Unbinder {
  private LocationSearchFragment.SearchResultViewHolder target;

  @UiThread
  public LocationSearchFragment$SearchResultViewHolder_ViewBinding(LocationSearchFragment.SearchResultViewHolder target,
      Finder finder, Object source) {
    this.target = target;

    // The quoted field name goes into the error Butter Knife raises when the id is missing or the
    // view is not a TextView.
    target.locationName = finder.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
    target.locationAreaName = finder.findRequiredViewAsType(source, R.id.location_area_name, "field 'locationAreaName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationSearchFragment.SearchResultViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationName = null;
    target.locationAreaName = null;
  }
}
