/*
 * Wires a Rainfall12MonthsModule to its layout. The constructor assigns the grid, the four
 * first-column cells, the summary text and the location label by id, then attaches a
 * checked-change listener to the toggle that calls toggleText. unbind sets those fields to null
 * and removes the listener, after which the binding cannot be used again. A missing id or a
 * mismatched view type fails construction.
 */
package au.com.quadanex.android.weather.view.module;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.view.DecileBarView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class Rainfall12MonthsModule_ViewBinding implements Unbinder {
  private Rainfall12MonthsModule target;

  /**
   * Held so unbind can remove the listener from the same toggle.
   */
  private View view;

  public Rainfall12MonthsModule_ViewBinding(final Rainfall12MonthsModule target, final Finder finder,
      Object source) {
    this.target = target;

    target.chartLayout = finder.findRequiredViewAsType(source, R.id.chart_layout, "field 'chartLayout'", GridLayout.class);
    target.firstMonth = finder.findRequiredViewAsType(source, R.id.rainfall_data_month_1, "field 'firstMonth'", TextView.class);
    target.firstYear = finder.findRequiredViewAsType(source, R.id.rainfall_data_year_1, "field 'firstYear'", TextView.class);
    target.firstBar = finder.findRequiredViewAsType(source, R.id.rainfall_data_bar_1, "field 'firstBar'", DecileBarView.class);
    target.firstValue = finder.findRequiredViewAsType(source, R.id.rainfall_data_value_1, "field 'firstValue'", TextView.class);
    target.rainfallText = finder.findRequiredViewAsType(source, R.id.rainfall_text, "field 'rainfallText'", TextView.class);
    target.locationName = finder.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
    // findRequiredView only checks that the view exists; the cast to CompoundButton below requires
    // the toggle to be one.
    view = finder.findRequiredView(source, R.id.toggle_button, "method 'toggleText'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // castParam casts the button to ToggleButton before toggleText runs and puts the quoted
        // method and parameter names into any failure message; toggleText reads the checked state
        // from the button itself rather than from isChecked.
        target.toggleText(finder.<ToggleButton>castParam(button, "onCheckedChanged", 0, "toggleText", 0));
      }
    });
  }

  @Override
  public void unbind() {
    Rainfall12MonthsModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chartLayout = null;
    target.firstMonth = null;
    target.firstYear = null;
    target.firstBar = null;
    target.firstValue = null;
    target.rainfallText = null;
    target.locationName = null;

    ((CompoundButton) view).setOnCheckedChangeListener(null);
    // The listener was removed just above, so later toggle changes cannot call toggleText on a
    // module whose fields are now null; the toggle reference is then dropped.
    view = null;

    this.target = null;
  }
}
