/*
 * Binds the Next7DaysModule layout to its target with ButterKnife. The constructor finds each
 * required view by ID in the source, casts it to the field's type and assigns it to the target. It
 * also wires all seven day tabs to one debounced click handler on the target. The tab views are
 * kept in this object so that unbind can detach their listeners. unbind must run at most once: it
 * clears the target reference first, so a second call throws IllegalStateException.
 */
package au.com.quadanex.android.weather.view.module;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.view.SunProgressView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public final class Next7DaysModule_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here marks the bindings as already cleared.
   */
  private Next7DaysModule target;

  /**
   * The tab views are held here rather than on the target because the target has no fields for
   * them, and unbind needs them to remove their click listeners.
   */
  private View dayTab1View;

  private View dayTab2View;

  private View dayTab3View;

  private View dayTab4View;

  private View dayTab5View;

  private View dayTab6View;

  private View dayTab7View;

  public Next7DaysModule_ViewBinding(final Next7DaysModule target, Finder finder,
      Object source) {
    this.target = target;

    View view;
    // A missing ID or a view of another type makes the lookup fail with an exception, and the
    // description string names the field in that error.
    target.tabContainer = finder.findRequiredViewAsType(source, R.id.tab_container, "field 'tabContainer'", ViewGroup.class);
    target.locationName = finder.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
    target.day = finder.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    target.dayMonth = finder.findRequiredViewAsType(source, R.id.day_month, "field 'dayMonth'", TextView.class);
    target.synopsis = finder.findRequiredViewAsType(source, R.id.synopsis, "field 'synopsis'", TextView.class);
    target.windIcon = finder.findRequiredViewAsType(source, R.id.wind_icon, "field 'windIcon'", ImageView.class);
    target.wind9am = finder.findRequiredViewAsType(source, R.id.wind_9am, "field 'wind9am'", TextView.class);
    target.wind3pm = finder.findRequiredViewAsType(source, R.id.wind_3pm, "field 'wind3pm'", TextView.class);
    target.rainAmount = finder.findRequiredViewAsType(source, R.id.rain_amount, "field 'rainAmount'", TextView.class);
    target.frostRiskIcon = finder.findRequiredViewAsType(source, R.id.frost_risk_icon, "field 'frostRiskIcon'", ImageView.class);
    target.frostRisk = finder.findRequiredViewAsType(source, R.id.frost_risk, "field 'frostRisk'", TextView.class);
    target.uvIndexLabel = finder.findRequiredViewAsType(source, R.id.uv_index_label, "field 'uvIndexLabel'", TextView.class);
    target.uvIndexIcon = finder.findRequiredViewAsType(source, R.id.uv_index_icon, "field 'uvIndexIcon'", ImageView.class);
    target.uvIndex = finder.findRequiredViewAsType(source, R.id.uv_index, "field 'uvIndex'", TextView.class);
    target.fireDangerLabel = finder.findRequiredViewAsType(source, R.id.fire_danger_label, "field 'fireDangerLabel'", TextView.class);
    target.fireDangerIcon = finder.findRequiredViewAsType(source, R.id.fire_danger_icon, "field 'fireDangerIcon'", ImageView.class);
    target.fireDanger = finder.findRequiredViewAsType(source, R.id.fire_danger, "field 'fireDanger'", TextView.class);
    target.sunProgressView = finder.findRequiredViewAsType(source, R.id.sun_progress_view, "field 'sunProgressView'", SunProgressView.class);
    target.firstLight = finder.findRequiredViewAsType(source, R.id.first_light, "field 'firstLight'", TextView.class);
    target.sunrise = finder.findRequiredViewAsType(source, R.id.sunrise, "field 'sunrise'", TextView.class);
    target.sunset = finder.findRequiredViewAsType(source, R.id.sunset, "field 'sunset'", TextView.class);
    target.lastLight = finder.findRequiredViewAsType(source, R.id.last_light, "field 'lastLight'", TextView.class);
    // The local view is reused for each tab. All seven tabs route to onClickDayTab, which gets the
    // clicked view as its argument, so the target must tell the tabs apart itself.
    view = finder.findRequiredView(source, R.id.day_tab1, "method 'onClickDayTab'");
    dayTab1View = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
    // main thread runs the reset it posts after a click, so a quick double tap calls onClickDayTab
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDayTab(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.day_tab2, "method 'onClickDayTab'");
    dayTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDayTab(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.day_tab3, "method 'onClickDayTab'");
    dayTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDayTab(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.day_tab4, "method 'onClickDayTab'");
    dayTab4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDayTab(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.day_tab5, "method 'onClickDayTab'");
    dayTab5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDayTab(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.day_tab6, "method 'onClickDayTab'");
    dayTab6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDayTab(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.day_tab7, "method 'onClickDayTab'");
    dayTab7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDayTab(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    Next7DaysModule target = this.target;
    // Guards against a second unbind, since this.target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding stops referring to the target even if a later
    // step fails.
    this.target = null;

    target.tabContainer = null;
    target.locationName = null;
    target.day = null;
    target.dayMonth = null;
    target.synopsis = null;
    target.windIcon = null;
    target.wind9am = null;
    target.wind3pm = null;
    target.rainAmount = null;
    target.frostRiskIcon = null;
    target.frostRisk = null;
    target.uvIndexLabel = null;
    target.uvIndexIcon = null;
    target.uvIndex = null;
    target.fireDangerLabel = null;
    target.fireDangerIcon = null;
    target.fireDanger = null;
    target.sunProgressView = null;
    target.firstLight = null;
    target.sunrise = null;
    target.sunset = null;
    target.lastLight = null;

    // Each anonymous listener captured the final target, so removing the listeners stops the tab
    // views from keeping the module reachable after unbind.
    dayTab1View.setOnClickListener(null);
    dayTab1View = null;
    dayTab2View.setOnClickListener(null);
    dayTab2View = null;
    dayTab3View.setOnClickListener(null);
    dayTab3View = null;
    dayTab4View.setOnClickListener(null);
    dayTab4View = null;
    dayTab5View.setOnClickListener(null);
    dayTab5View = null;
    dayTab6View.setOnClickListener(null);
    dayTab6View = null;
    dayTab7View.setOnClickListener(null);
    dayTab7View = null;
  }
}
