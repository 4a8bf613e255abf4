/*
 * Looks up the calendar module's grid, script text, progress bar and location name views, wires
 * the toggle button to toggleScript, and loads two string resources; unbind clears the view fields
 * and the toggle listener.
 */
package au.com.quadanex.android.weather.view.module;

import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.gridlayout.widget.GridLayout;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class Rainfall28DaysModule_ViewBinding implements Unbinder {
  private Rainfall28DaysModule target;

  private View toggleButtonView;

  public Rainfall28DaysModule_ViewBinding(final Rainfall28DaysModule target, final Finder finder, Object source, Resources res) {
    this.target = target;

    target.calendarLayout = finder.findRequiredViewAsType(source, R.id.calendar_layout, "field 'calendarLayout'", GridLayout.class);
    target.rainfallScript = finder.findRequiredViewAsType(source, R.id.rainfall_text, "field 'rainfallScript'", TextView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
    target.locationName = finder.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
    // The toggle is held by this binding rather than by the module, since only its listener has to
    // be removed later.
    toggleButtonView = finder.findRequiredView(source, R.id.toggle_button, "method 'toggleScript'");
    ((CompoundButton) toggleButtonView).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // The changed button is cast to ToggleButton before being passed on; the boolean state
          // is not forwarded, so toggleScript reads it from the button.
          target.toggleScript(finder.<ToggleButton>castParam(p0, "onCheckedChanged", 0, "toggleScript", 0));
        }
      });

    target.mediumText = res.getString(R.string.label_rainfall_medium);
    target.medText = res.getString(R.string.label_rainfall_med);
  }

  @Override
  public void unbind() {
    Rainfall28DaysModule target = this.target;
    // Calling unbind twice throws, because the first call clears the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.calendarLayout = null;
    target.rainfallScript = null;
    target.progressBar = null;
    target.locationName = null;

    ((CompoundButton) toggleButtonView).setOnCheckedChangeListener(null);
    // Removing the listener stops later toggles from calling into the unbound module.
    toggleButtonView = null;

    this.target = null;
  }
}
