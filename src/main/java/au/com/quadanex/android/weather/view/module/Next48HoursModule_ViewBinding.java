/*
 * Connects a Next48HoursModule to its layout: the constructor looks up each required view by id in
 * the source, stores it in the module's matching field, and attaches a listener so that toggling
 * the interval switch calls the module's changeInterval. unbind undoes this by clearing the
 * target's view fields and removing the switch listener. It may run only once per binding, because
 * it sets target to null first and a second call then throws.
 */
package au.com.quadanex.android.weather.view.module;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class Next48HoursModule_ViewBinding implements Unbinder {
  private Next48HoursModule target;

  /**
   * Holds the switch view so that unbind can remove the listener attached here.
   */
  private View view2131362095;

  public Next48HoursModule_ViewBinding(final Next48HoursModule target, Finder finder,
      Object source) {
    this.target = target;

    View view;
    target.listContainer = finder.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", ViewGroup.class);
    target.partDayForecastList = finder.findRequiredViewAsType(source, R.id.part_day_forecast_list, "field 'partDayForecastList'", RecyclerView.class);
    // The switch is looked up once as a plain View so that the same reference can be cast into the
    // field, kept for unbind, and given the listener.
    view = finder.findRequiredView(source, R.id.forecast_interval_switch, "field 'intervalSwitch' and method 'changeInterval'");
    target.intervalSwitch = finder.castView(view, R.id.forecast_interval_switch, "field 'intervalSwitch'", SwitchCompat.class);
    view2131362095 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The new checked state p1 is not passed on; changeInterval receives only the switch, cast
        // to SwitchCompat.
        target.changeInterval(finder.<SwitchCompat>castParam(p0, "onCheckedChanged", 0, "changeInterval", 0));
      }
    });
    target.legend = finder.findRequiredViewAsType(source, R.id.legend, "field 'legend'", ViewGroup.class);
    target.intensityLabel = finder.findRequiredViewAsType(source, R.id.intensity_label, "field 'intensityLabel'", TextView.class);
    target.locationName = finder.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
  }

  @Override
  public void unbind() {
    Next48HoursModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listContainer = null;
    target.partDayForecastList = null;
    target.intervalSwitch = null;
    target.legend = null;
    target.intensityLabel = null;
    target.locationName = null;

    ((CompoundButton) view2131362095).setOnCheckedChangeListener(null);
    view2131362095 = null;
  }
}
