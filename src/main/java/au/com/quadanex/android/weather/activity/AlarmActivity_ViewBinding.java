/*
 * Binds the alarm screen's views into AlarmActivity's fields and routes their events to its
 * methods. The alarm switch calls toggleAlarm, the day button calls showDayPicker, the vibrate
 * switch calls toggleVibrate and the save button calls save. It also resolves redColor from
 * resources with the given theme. unbind nulls the view fields, detaches every listener and allows
 * only one call.
 */
package au.com.quadanex.android.weather.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

public final class AlarmActivity_ViewBinding implements Unbinder {
  private AlarmActivity target;

  private View view2131361856;

  private View view2131362021;

  private View view2131362620;

  private View view2131362449;

  /**
   * Each field and listener is filled from a required lookup, so a missing view fails during
   * binding rather than on first use.
   */
  public AlarmActivity_ViewBinding(final AlarmActivity target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = finder.findRequiredView(source, R.id.alarm_switch, "field 'alarmSwitch' and method 'toggleAlarm'");
    target.alarmSwitch = finder.castView(view, R.id.alarm_switch, "field 'alarmSwitch'", SwitchCompat.class);
    view2131361856 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.toggleAlarm(finder.<SwitchCompat>castParam(p0, "onCheckedChanged", 0, "toggleAlarm", 0));
      }
    });
    target.timePicker = finder.findRequiredViewAsType(source, R.id.time_picker, "field 'timePicker'", TimePicker.class);
    target.repeatLabel = finder.findRequiredViewAsType(source, R.id.repeat_label, "field 'repeatLabel'", TextView.class);
    view = finder.findRequiredView(source, R.id.day_picker, "field 'dayPicker' and method 'showDayPicker'");
    target.dayPicker = finder.castView(view, R.id.day_picker, "field 'dayPicker'", Button.class);
    view2131362021 = view;
    // Clicks on the day button and the save button go through the debouncing listener, so a fast
    // double tap opens only one popup and runs save only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDayPicker();
      }
    });
    target.vibrateLabel = finder.findRequiredViewAsType(source, R.id.vibrate_label, "field 'vibrateLabel'", TextView.class);
    view = finder.findRequiredView(source, R.id.vibrate_switch, "field 'vibrateSwitch' and method 'toggleVibrate'");
    target.vibrateSwitch = finder.castView(view, R.id.vibrate_switch, "field 'vibrateSwitch'", SwitchCompat.class);
    view2131362620 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.toggleVibrate();
      }
    });
    view = finder.findRequiredView(source, R.id.save_button, "field 'saveButton' and method 'save'");
    target.saveButton = finder.castView(view, R.id.save_button, "field 'saveButton'", Button.class);
    view2131362449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    // The color is resolved against the theme of the source's context, which ties it to the
    // activity's current theme.
    target.redColor = Utils.getColor(res, theme, R.color.red);
  }

  @Override
  public void unbind() {
    AlarmActivity target = this.target;
    // A second unbind call fails here because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.alarmSwitch = null;
    target.timePicker = null;
    target.repeatLabel = null;
    target.dayPicker = null;
    target.vibrateLabel = null;
    target.vibrateSwitch = null;
    // redColor is an int, so there is no reference to release.
    target.saveButton = null;

    ((CompoundButton) view2131361856).setOnCheckedChangeListener(null);
    view2131361856 = null;
    view2131362021.setOnClickListener(null);
    view2131362021 = null;
    ((CompoundButton) view2131362620).setOnCheckedChangeListener(null);
    view2131362620 = null;
    view2131362449.setOnClickListener(null);
    view2131362449 = null;

    this.target = null;
  }
}
