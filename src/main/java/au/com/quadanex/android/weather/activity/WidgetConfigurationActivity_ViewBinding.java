/*
 * Connects the views of a widget configuration screen to a WidgetConfigurationActivity and later
 * undoes that connection. The constructor looks up each required view by id through the Finder in
 * the given source and stores some of them into the activity's fields. It attaches listeners that
 * forward checked-state changes on every radio button to updateSettings, a click on the
 * custom-location button to openLocationDrawer, and clicks on save and cancel to the matching
 * activity methods. Each view that received a listener is also kept in a private field, so unbind
 * can detach the listeners and clear the activity's fields; calling unbind a second time throws.
 */
package au.com.quadanex.android.weather.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.drawerlayout.widget.DrawerLayout;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

public final class WidgetConfigurationActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private WidgetConfigurationActivity target;

  /**
   * Holds the view that got both a checked-change and a click listener, so unbind can remove both.
   */
  private View customLocationButtonView;

  private View backgroundLightView;

  private View backgroundDarkView;

  private View forecastDailyView;

  private View forecastHourlyView;

  private View locationCurrentView;

  private View lookAndFeelDateAndTimeView;

  private View lookAndFeelMinAndMaxView;

  private View saveView;

  private View cancelView;

  public WidgetConfigurationActivity_ViewBinding(WidgetConfigurationActivity target, Finder finder,
      Object source) {
    this.target = target;

    View view;
    // The drawer is stored so the activity can open it, for example from openLocationDrawer.
    target.drawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // This one lookup serves three bindings: the field plus two handlers, so a tap that checks the
    // button can run both updateSettings and openLocationDrawer.
    view = finder.findRequiredView(source, R.id.btn_location_custom, "field 'customLocationButton', method 'updateSettings', and method 'openLocationDrawer'");
    target.customLocationButton = finder.castView(view, R.id.btn_location_custom, "field 'customLocationButton'", RadioButton.class);
    customLocationButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The checked flag is ignored and the button itself is passed on, so updateSettings also
        // runs when a button becomes unchecked, such as when another button in its group is
        // selected; castParam narrows the CompoundButton to RadioButton.
        target.updateSettings(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "updateSettings", 0));
      }
    });
    // ButterKnife's debouncing listener filters rapid repeated clicks before doClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLocationDrawer();
      }
    });
    // The remaining radio buttons follow the same pattern, but the activity has no single-view
    // field for them, so only the private reference is kept for unbind.
    view = finder.findRequiredView(source, R.id.btn_background_light, "method 'updateSettings'");
    backgroundLightView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.updateSettings(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "updateSettings", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_background_dark, "method 'updateSettings'");
    backgroundDarkView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.updateSettings(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "updateSettings", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_forecast_daily, "method 'updateSettings'");
    forecastDailyView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.updateSettings(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "updateSettings", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_forecast_hourly, "method 'updateSettings'");
    forecastHourlyView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.updateSettings(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "updateSettings", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_location_current, "method 'updateSettings'");
    locationCurrentView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.updateSettings(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "updateSettings", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_look_and_feel_date_and_time, "method 'updateSettings'");
    lookAndFeelDateAndTimeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.updateSettings(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "updateSettings", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_look_and_feel_min_and_max, "method 'updateSettings'");
    lookAndFeelMinAndMaxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.updateSettings(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "updateSettings", 0));
      }
    });
    // Save and cancel only respond to clicks, so they get no checked-change listener.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    // All eight radio buttons are looked up again by the same ids, which yields the views already
    // wired above, and are collected in a fixed order: background light and dark, forecast daily
    // and hourly, location custom and current, then the two look-and-feel options.
    target.radioButtons = Utils.listOf(
        finder.<RadioButton>findRequiredViewAsType(source, R.id.btn_background_light, "field 'radioButtons'", RadioButton.class), 
        finder.<RadioButton>findRequiredViewAsType(source, R.id.btn_background_dark, "field 'radioButtons'", RadioButton.class), 
        finder.<RadioButton>findRequiredViewAsType(source, R.id.btn_forecast_daily, "field 'radioButtons'", RadioButton.class), 
        finder.<RadioButton>findRequiredViewAsType(source, R.id.btn_forecast_hourly, "field 'radioButtons'", RadioButton.class), 
        finder.<RadioButton>findRequiredViewAsType(source, R.id.btn_location_custom, "field 'radioButtons'", RadioButton.class), 
        finder.<RadioButton>findRequiredViewAsType(source, R.id.btn_location_current, "field 'radioButtons'", RadioButton.class), 
        finder.<RadioButton>findRequiredViewAsType(source, R.id.btn_look_and_feel_date_and_time, "field 'radioButtons'", RadioButton.class), 
        finder.<RadioButton>findRequiredViewAsType(source, R.id.btn_look_and_feel_min_and_max, "field 'radioButtons'", RadioButton.class));
  }

  @Override
  public void unbind() {
    WidgetConfigurationActivity target = this.target;
    // Checking here stops a second call from dereferencing the view fields that the first call
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the three activity fields that the constructor assigned are cleared; the views
    // themselves stay in the layout.
    target.drawerLayout = null;
    target.customLocationButton = null;
    target.radioButtons = null;

    ((CompoundButton) customLocationButtonView).setOnCheckedChangeListener(null);
    // The custom-location button is the only view with two listeners, so its click listener is
    // removed as well before the reference is dropped.
    customLocationButtonView.setOnClickListener(null);
    customLocationButtonView = null;
    ((CompoundButton) backgroundLightView).setOnCheckedChangeListener(null);
    // Each remaining radio button only had a checked-change listener, so clearing that listener
    // and the reference is enough.
    backgroundLightView = null;
    ((CompoundButton) backgroundDarkView).setOnCheckedChangeListener(null);
    backgroundDarkView = null;
    ((CompoundButton) forecastDailyView).setOnCheckedChangeListener(null);
    forecastDailyView = null;
    ((CompoundButton) forecastHourlyView).setOnCheckedChangeListener(null);
    forecastHourlyView = null;
    ((CompoundButton) locationCurrentView).setOnCheckedChangeListener(null);
    locationCurrentView = null;
    ((CompoundButton) lookAndFeelDateAndTimeView).setOnCheckedChangeListener(null);
    lookAndFeelDateAndTimeView = null;
    ((CompoundButton) lookAndFeelMinAndMaxView).setOnCheckedChangeListener(null);
    lookAndFeelMinAndMaxView = null;
    // Save and cancel had only click listeners, which are removed so the views no longer call back
    // into the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    // Clearing target last marks the binding as used up, which the check at the start of unbind
    // relies on.
    this.target = null;
  }
}
