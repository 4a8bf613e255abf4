/*
 * Looks up the location label, month spinner, list container and observation list of a
 * MonthToDateModule and stores them on it; unbind nulls them again. Each lookup fails if its view
 * is missing or has another type, and the failure names the field.
 */
package au.com.quadanex.android.weather.view.module;

import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class MonthToDateModule_ViewBinding implements Unbinder {
  private MonthToDateModule target;

  public MonthToDateModule_ViewBinding(MonthToDateModule target, Finder finder, Object source) {
    this.target = target;

    target.locationName = finder.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
    target.monthSpinner = finder.findRequiredViewAsType(source, R.id.month_spinner, "field 'monthSpinner'", Spinner.class);
    target.listContainer = finder.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", ViewGroup.class);
    target.observationList = finder.findRequiredViewAsType(source, R.id.observation_list, "field 'observationList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MonthToDateModule target = this.target;
    // A second unbind throws, because the first one nulled the target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationName = null;
    target.monthSpinner = null;
    target.listContainer = null;
    target.observationList = null;
  }
}
