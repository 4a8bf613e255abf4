/*
 * Connects PushSettingsActivity to its layout. The constructor looks up every view field and wires
 * four kinds of listener: the master switch goes to toggleControls, and the location label, search
 * icon and search label go to searchLocation. The upgrade button goes to upgrade. Views that get
 * listeners are kept in their own fields, so unbind can detach those listeners after clearing the
 * activity's fields. It runs inside ButterKnife.bind in onCreate, before the activity builds its
 * row holders.
 */
package au.com.quadanex.android.weather.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public final class PushSettingsActivity_ViewBinding implements Unbinder {
  private PushSettingsActivity target;

  /**
   * Kept only so unbind can remove the listeners set on these five views.
   */
  private View pushSwitchView;

  private View pushLocationView;

  private View upgradeButtonView;

  private View searchIconView;

  private View searchLabelView;

  /**
   * Each lookup throws when the id is missing, and castView throws on a wrong view type. The
   * quoted description, for example field 'pushSwitch' and method 'toggleControls', names the
   * target in that error.
   */
  public PushSettingsActivity_ViewBinding(final PushSettingsActivity target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.push_switch, "field 'pushSwitch' and method 'toggleControls'");
    target.pushSwitch = finder.castView(view, R.id.push_switch, "field 'pushSwitch'", SwitchCompat.class);
    pushSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Runs on every checked change of the master switch, including setChecked in onResume when
        // the stored value differs. The checked argument is unused, because toggleControls reads
        // the switch itself.
        target.toggleControls();
      }
    });
    view = finder.findRequiredView(source, R.id.push_location, "field 'pushLocation' and method 'searchLocation'");
    target.pushLocation = finder.castView(view, R.id.push_location, "field 'pushLocation'", TextView.class);
    pushLocationView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // re-enables them after the current click, so a double tap opens the drawer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.searchLocation();
      }
    });
    target.forecastsHeaderView = finder.findRequiredViewAsType(source, R.id.forecasts_header, "field 'forecastsHeaderView'", TextView.class);
    target.morningView = finder.findRequiredView(source, R.id.setting_morning, "field 'morningView'");
    target.eveningView = finder.findRequiredView(source, R.id.setting_evening, "field 'eveningView'");
    target.warningsHeaderView = finder.findRequiredViewAsType(source, R.id.warnings_header, "field 'warningsHeaderView'", TextView.class);
    target.warningsView = finder.findRequiredView(source, R.id.setting_warnings, "field 'warningsView'");
    target.advancedNotifsHeader = finder.findRequiredViewAsType(source, R.id.advanced_notifs_header, "field 'advancedNotifsHeader'", TextView.class);
    view = finder.findRequiredView(source, R.id.upgrade_button, "field 'upgradeButton' and method 'upgrade'");
    target.upgradeButton = finder.castView(view, R.id.upgrade_button, "field 'upgradeButton'", Button.class);
    upgradeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.upgrade();
      }
    });
    target.advancedNotifsMessage = finder.findRequiredViewAsType(source, R.id.advanced_notifs_message, "field 'advancedNotifsMessage'", TextView.class);
    target.frostRiskView = finder.findRequiredView(source, R.id.setting_frost_risk, "field 'frostRiskView'");
    target.lowHumidityView = finder.findRequiredView(source, R.id.setting_low_humidity, "field 'lowHumidityView'");
    target.highHumidityView = finder.findRequiredView(source, R.id.setting_high_humidity, "field 'highHumidityView'");
    target.maxTempBelowView = finder.findRequiredView(source, R.id.setting_max_temp_below_ave, "field 'maxTempBelowView'");
    target.maxTempAboveView = finder.findRequiredView(source, R.id.setting_max_temp_above_ave, "field 'maxTempAboveView'");
    target.rainView = finder.findRequiredView(source, R.id.setting_rain, "field 'rainView'");
    target.windView = finder.findRequiredView(source, R.id.setting_wind, "field 'windView'");
    target.scrollView = finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'");
    // The search icon and search label have no activity field; they are looked up only to route
    // clicks to searchLocation, just like the location label.
    view = finder.findRequiredView(source, R.id.search_icon, "method 'searchLocation'");
    searchIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.searchLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.search_label, "method 'searchLocation'");
    searchLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.searchLocation();
      }
    });
  }

  @Override
  public void unbind() {
    PushSettingsActivity target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.drawerLayout = null;
    target.pushSwitch = null;
    target.pushLocation = null;
    target.forecastsHeaderView = null;
    target.morningView = null;
    target.eveningView = null;
    target.warningsHeaderView = null;
    target.warningsView = null;
    target.advancedNotifsHeader = null;
    target.upgradeButton = null;
    target.advancedNotifsMessage = null;
    target.frostRiskView = null;
    target.lowHumidityView = null;
    target.highHumidityView = null;
    target.maxTempBelowView = null;
    target.maxTempAboveView = null;
    target.rainView = null;
    target.windView = null;
    target.scrollView = null;

    ((CompoundButton) pushSwitchView).setOnCheckedChangeListener(null);
    pushSwitchView = null;
    // Each stored view drops its listener before its reference is cleared, so the views no longer
    // hold callbacks into the activity.
    pushLocationView.setOnClickListener(null);
    pushLocationView = null;
    upgradeButtonView.setOnClickListener(null);
    upgradeButtonView = null;
    searchIconView.setOnClickListener(null);
    searchIconView = null;
    searchLabelView.setOnClickListener(null);
    searchLabelView = null;

    this.target = null;
  }
}
