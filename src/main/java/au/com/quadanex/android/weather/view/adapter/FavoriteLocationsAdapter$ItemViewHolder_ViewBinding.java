/*
 * Looks up the toggle button, name text and reorder button of a favourite-location item row by id
 * in the source view and stores them on the holder, treating each view as required. unbind nulls
 * those three fields, and it can run only once because the target reference is cleared first and a
 * second call throws IllegalStateException.
 */
package au.com.quadanex.android.weather.view.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

// Generated code from Butter Knife. Do not modify!
public final class FavoriteLocationsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private FavoriteLocationsAdapter.ItemViewHolder target;

  public FavoriteLocationsAdapter$ItemViewHolder_ViewBinding(FavoriteLocationsAdapter.ItemViewHolder target,
      Finder finder, Object source) {
    this.target = target;

    target.toggleButton = finder.findRequiredViewAsType(source, R.id.button_toggle, "field 'toggleButton'", ImageButton.class);
    target.nameTextView = finder.findRequiredViewAsType(source, R.id.module_name, "field 'nameTextView'", TextView.class);
    target.reorderButton = finder.findRequiredViewAsType(source, R.id.button_reorder, "field 'reorderButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    FavoriteLocationsAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggleButton = null;
    target.nameTextView = null;
    target.reorderButton = null;
  }
}
