/*
 * Assigns a Past24HoursModule's container, RecyclerView and location TextView from the source by
 * id as soon as the binding is constructed, and sets them back to null on unbind. A missing id or
 * a wrong view type fails construction, and calling unbind twice throws.
 */
package au.com.quadanex.android.weather.view.module;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class Past24HoursModule_ViewBinding implements Unbinder {
  private Past24HoursModule target;

  public Past24HoursModule_ViewBinding(Past24HoursModule target, Finder finder, Object source) {
    this.target = target;

    // The module's constructor binds before touching these fields, so they are set by the time the
    // coach and adapter are attached.
    target.listContainer = finder.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", ViewGroup.class);
    target.observationList = finder.findRequiredViewAsType(source, R.id.observation_list, "field 'observationList'", RecyclerView.class);
    target.locationName = finder.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
  }

  @Override
  public void unbind() {
    Past24HoursModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listContainer = null;
    target.observationList = null;
    target.locationName = null;

    // Clearing target marks this binding as spent, which the null check above relies on.
    this.target = null;
  }
}
