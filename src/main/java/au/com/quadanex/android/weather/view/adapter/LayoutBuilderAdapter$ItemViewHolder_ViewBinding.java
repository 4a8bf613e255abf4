/*
 * Looks up the name text view and the toggle and reorder buttons of an item holder, and nulls all
 * three on unbind. Each lookup fails if its view id is absent from the source.
 */
package au.com.quadanex.android.weather.view.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class LayoutBuilderAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private LayoutBuilderAdapter.ItemViewHolder target;

  public LayoutBuilderAdapter$ItemViewHolder_ViewBinding(LayoutBuilderAdapter.ItemViewHolder target,
      Finder finder, Object source) {
    this.target = target;

    target.nameTextView = finder.findRequiredViewAsType(source, R.id.module_name, "field 'nameTextView'", TextView.class);
    target.toggleButton = finder.findRequiredViewAsType(source, R.id.button_toggle, "field 'toggleButton'", ImageButton.class);
    target.reorderButton = finder.findRequiredViewAsType(source, R.id.button_reorder, "field 'reorderButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    LayoutBuilderAdapter.ItemViewHolder target = this.target;
    // Clearing the target first makes a repeated unbind throw instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.toggleButton = null;
    target.reorderButton = null;
  }
}
