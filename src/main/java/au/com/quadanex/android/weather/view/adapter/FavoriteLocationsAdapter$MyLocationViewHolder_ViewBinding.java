/*
 * Stores the my-location row's SwitchCompat, found by id in the source view, on the holder, and
 * clears it on unbind; the target reference is nulled first, so unbinding twice throws
 * IllegalStateException.
 */
package au.com.quadanex.android.weather.view.adapter;

import androidx.appcompat.widget.SwitchCompat;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

// Generated code from Butter Knife. Do not modify!
public final class FavoriteLocationsAdapter$MyLocationViewHolder_ViewBinding implements Unbinder {
  private FavoriteLocationsAdapter.MyLocationViewHolder target;

  public FavoriteLocationsAdapter$MyLocationViewHolder_ViewBinding(FavoriteLocationsAdapter.MyLocationViewHolder target,
      Finder finder, Object source) {
    this.target = target;

    target.toggle = finder.findRequiredViewAsType(source, R.id.btn_my_location, "field 'toggle'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    FavoriteLocationsAdapter.MyLocationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggle = null;
  }
}
