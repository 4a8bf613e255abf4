/*
 * Binds the views of a radar screen layout to the fields of a RadarModule and routes their
 * check-state changes, plus one click, to RadarModule's handler methods. It uses ButterKnife's
 * Finder to look up each view by resource id in the given source. The constructor does every
 * lookup, cast and listener hookup in one pass, so it must run after the layout exists, and it
 * fails at the first missing or mistyped view. It keeps its own reference to each view that got a
 * listener, because unbind nulls the target's fields first and still needs these references to
 * detach the listeners. After unbind neither side holds any views, and a second unbind throws.
 */
package au.com.quadanex.android.weather.view.module;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.view.RadarImageView;
import au.com.quadanex.android.weather.view.TouchNotifyingScrollView;
import au.com.quadanex.android.weather.view.ZoomLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Implements ButterKnife's Unbinder so the owner can release every binding made here with one
 * unbind call. An instance can be used only once, because unbind clears target and refuses to run
 * again.
 */
public final class RadarModule_ViewBinding implements Unbinder {
  /**
   * The module whose fields are filled and whose handlers are called. It is non-null from
   * construction until unbind, and its becoming null is what marks the bindings as already
   * cleared.
   */
  private RadarModule target;

  /**
   * Holds the play button apart from target.playButton so its listener can still be removed after
   * unbind has nulled that target field. Every View field below follows the same pattern for its
   * own id.
   */
  private View playButtonView;

  private View settingsButtonView;

  private View layersButtonView;

  private View duration6HrsButtonView;

  private View duration12HrsButtonView;

  /**
   * Holds the 128 km zoom radio button, which the target knows as defaultZoom; the field name
   * follows the target field, not the id.
   */
  private View defaultZoomView;

  private View defaultSpeedView;

  private View defaultDwellView;

  private View defaultDurationView;

  private View rainObsToggleView;

  private View rainRadarToggleView;

  private View locationsToggleView;

  private View roadsToggleView;

  private View riversToggleView;

  private View satelliteToggleView;

  private View metCommentToggleView;

  private View lightningToggleView;

  private View bordersToggleView;

  private View buttonZoom64View;

  private View buttonZoom256View;

  private View buttonZoomStateView;

  private View myLocationToggleView;

  /**
   * This field and the ones through speedFastestView hold buttons that have no field in
   * RadarModule. These references are the only handle this class has on them when unbind detaches
   * their listeners.
   */
  private View duration30MinView;

  private View duration2HrsView;

  private View dwellNoneView;

  private View dwellShortView;

  private View dwellLongView;

  private View speedSlowestView;

  private View speedSlowView;

  private View speedFastView;

  private View speedFastestView;

  /**
   * The close button of the comment popup. Unlike the others it carries a click listener rather
   * than a checked-change listener, which is why unbind clears it with a different call.
   */
  private View closeMetCommentView;

  /**
   * The finder decides how source is searched for ids, so the same constructor serves whatever
   * container type the caller passes as source. Target is final because every anonymous listener
   * below captures it and calls back into it.
   */
  public RadarModule_ViewBinding(final RadarModule target, Finder finder, Object source) {
    this.target = target;

    // Reused for each view that needs both a typed field and a listener: the view is found once as
    // a plain View, then cast, stored and given its listener.
    View view;
    // findRequiredViewAsType looks up and casts in one step. It throws an IllegalStateException
    // that quotes the description string when the id is absent or the view has another type, so a
    // layout lacking one of these ids fails here rather than with a null later.
    target.moduleHeader = finder.findRequiredViewAsType(source, R.id.module_header, "field 'moduleHeader'", ViewGroup.class);
    target.radarContainer = finder.findRequiredViewAsType(source, R.id.radar_container, "field 'radarContainer'", ViewGroup.class);
    target.moduleTitle = finder.findRequiredViewAsType(source, R.id.module_title, "field 'moduleTitle'", TextView.class);
    // Found as a plain View first because the same view serves two roles, a typed field and a
    // listener host. The description names both, so a lookup failure reports which field and which
    // handler depend on this id.
    view = finder.findRequiredView(source, R.id.button_radar_play, "field 'playButton' and method 'toggleAnimation'");
    // castView checks that the view really is a ToggleButton before the assignment; the later cast
    // to CompoundButton then holds because a ToggleButton is one.
    target.playButton = finder.castView(view, R.id.button_radar_play, "field 'playButton'", ToggleButton.class);
    // Stored so unbind can still reach the view after target.playButton has been nulled.
    playButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The handler receives the button, not the new state carried in p1, so toggleAnimation
        // runs on both checking and unchecking and must read isChecked from the button to tell
        // them apart. castParam checks the type again and, on a mismatch, reports the listener
        // method, the handler and parameter index zero of each.
        target.toggleAnimation(finder.<ToggleButton>castParam(p0, "onCheckedChanged", 0, "toggleAnimation", 0));
      }
    });
    // Same steps as for the play button: lookup, checked cast, saved reference, and a listener
    // that forwards to toggleSettings on every state change.
    view = finder.findRequiredView(source, R.id.button_radar_settings, "field 'settingsButton' and method 'toggleSettings'");
    target.settingsButton = finder.castView(view, R.id.button_radar_settings, "field 'settingsButton'", ToggleButton.class);
    settingsButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.toggleSettings(finder.<ToggleButton>castParam(p0, "onCheckedChanged", 0, "toggleSettings", 0));
      }
    });
    // The layers button forwards to toggleLayerOptions. A CompoundButton holds a single
    // checked-change listener, so any listener the module later sets on these buttons replaces the
    // one attached here.
    view = finder.findRequiredView(source, R.id.button_radar_layers, "field 'layersButton' and method 'toggleLayerOptions'");
    target.layersButton = finder.castView(view, R.id.button_radar_layers, "field 'layersButton'", ToggleButton.class);
    layersButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.toggleLayerOptions(finder.<ToggleButton>castParam(p0, "onCheckedChanged", 0, "toggleLayerOptions", 0));
      }
    });
    // The views bound from here through dwellOptions get fields only and no listeners, so unbind
    // just nulls them and this class has no matching View field for them.
    target.radarImage = finder.findRequiredViewAsType(source, R.id.radar_image, "field 'radarImage'", RadarImageView.class);
    target.mapZoomLayout = finder.findRequiredViewAsType(source, R.id.map_zoom_layout, "field 'mapZoomLayout'", ZoomLayout.class);
    target.myLocationPin = finder.findRequiredViewAsType(source, R.id.my_location_pin, "field 'myLocationPin'", ImageView.class);
    target.frameTimestamp = finder.findRequiredViewAsType(source, R.id.frame_timestamp, "field 'frameTimestamp'", TextView.class);
    target.metCommentPopup = finder.findRequiredViewAsType(source, R.id.met_comment_container, "field 'metCommentPopup'", ViewGroup.class);
    target.metCommentText = finder.findRequiredViewAsType(source, R.id.met_comment_text, "field 'metCommentText'", TextView.class);
    // The settings popup must be a TouchNotifyingScrollView; a layout that uses a plain scroll
    // view for this id fails the type check here.
    target.settingsPopup = finder.findRequiredViewAsType(source, R.id.radar_settings, "field 'settingsPopup'", TouchNotifyingScrollView.class);
    target.zoomLabel = finder.findRequiredViewAsType(source, R.id.label_zoom_options, "field 'zoomLabel'", TextView.class);
    // The zoom, duration, speed and dwell groups are typed as SegmentedGroup; a layout that uses
    // any other container for one of them fails here.
    target.zoomOptions = finder.findRequiredViewAsType(source, R.id.zoom_options, "field 'zoomOptions'", SegmentedGroup.class);
    target.durationOptions = finder.findRequiredViewAsType(source, R.id.duration_options, "field 'durationOptions'", SegmentedGroup.class);
    target.speedOptions = finder.findRequiredViewAsType(source, R.id.speed_options, "field 'speedOptions'", SegmentedGroup.class);
    target.dwellOptions = finder.findRequiredViewAsType(source, R.id.dwell_options, "field 'dwellOptions'", SegmentedGroup.class);
    // The 6 hr and 12 hr buttons here, the 1 hr button bound as defaultDuration, and the 30 min
    // and 2 hr buttons bound later without fields all call selectDuration. That handler therefore
    // tells them apart by the button it receives, not by which listener fired.
    view = finder.findRequiredView(source, R.id.btn_duration_6_hrs, "field 'duration6HrsButton' and method 'selectDuration'");
    target.duration6HrsButton = finder.castView(view, R.id.btn_duration_6_hrs, "field 'duration6HrsButton'", RadioButton.class);
    duration6HrsButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Because p1 is dropped, the call comes on both check and uncheck. Moving the selection
        // from 6 hrs to 12 hrs within one radio group therefore calls selectDuration once with the
        // 6 hr button, now unchecked, and once with the 12 hr button, now checked.
        target.selectDuration(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "selectDuration", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_duration_12_hrs, "field 'duration12HrsButton' and method 'selectDuration'");
    target.duration12HrsButton = finder.castView(view, R.id.btn_duration_12_hrs, "field 'duration12HrsButton'", RadioButton.class);
    duration12HrsButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectDuration(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "selectDuration", 0));
      }
    });
    // The 128 km button is exposed to the module as defaultZoom. It shares selectZoomLevel with
    // the 64 km, 256 km and zoom-state buttons bound further down.
    view = finder.findRequiredView(source, R.id.btn_zoom_128km, "field 'defaultZoom' and method 'selectZoomLevel'");
    target.defaultZoom = finder.castView(view, R.id.btn_zoom_128km, "field 'defaultZoom'", RadioButton.class);
    defaultZoomView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // As with duration, switching between zoom buttons that sit in one radio group can produce
        // two selectZoomLevel calls, one for each button. The handler has to check isChecked to
        // act only on the new selection.
        target.selectZoomLevel(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "selectZoomLevel", 0));
      }
    });
    // The normal speed button is the only speed button with a field, named defaultSpeed; the
    // slowest, slow, fast and fastest buttons are hooked up later without fields.
    view = finder.findRequiredView(source, R.id.btn_speed_normal, "field 'defaultSpeed' and method 'selectSpeed'");
    target.defaultSpeed = finder.castView(view, R.id.btn_speed_normal, "field 'defaultSpeed'", RadioButton.class);
    defaultSpeedView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectSpeed(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "selectSpeed", 0));
      }
    });
    // Likewise the normal dwell button is the only dwell button with a field, named defaultDwell;
    // the none, short and long buttons follow later without fields.
    view = finder.findRequiredView(source, R.id.btn_dwell_normal, "field 'defaultDwell' and method 'selectDwell'");
    target.defaultDwell = finder.castView(view, R.id.btn_dwell_normal, "field 'defaultDwell'", RadioButton.class);
    defaultDwellView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectDwell(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "selectDwell", 0));
      }
    });
    // The 1 hr button is bound as defaultDuration and goes to the same selectDuration handler as
    // the other duration buttons.
    view = finder.findRequiredView(source, R.id.btn_duration_1_hr, "field 'defaultDuration' and method 'selectDuration'");
    target.defaultDuration = finder.castView(view, R.id.btn_duration_1_hr, "field 'defaultDuration'", RadioButton.class);
    defaultDurationView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectDuration(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "selectDuration", 0));
      }
    });
    // The layers popup gets a field only and no listener, and it must be a
    // TouchNotifyingScrollView like the settings popup.
    target.layersPopup = finder.findRequiredViewAsType(source, R.id.radar_layers, "field 'layersPopup'", TouchNotifyingScrollView.class);
    // Each layer checkbox, from rain observations through borders, forwards to the same
    // toggleLayer handler with itself as the argument. For example, unchecking rivers calls
    // toggleLayer with riversToggle, whose isChecked() is already false at that moment. The
    // handler therefore identifies the layer by the button and its new state by isChecked.
    view = finder.findRequiredView(source, R.id.btn_rain_obs, "field 'rainObsToggle' and method 'toggleLayer'");
    target.rainObsToggle = finder.castView(view, R.id.btn_rain_obs, "field 'rainObsToggle'", CheckBox.class);
    rainObsToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Cast to CheckBox rather than RadioButton. Each change to one box yields one toggleLayer
        // call for that box, whether it comes from a tap or from code calling setChecked.
        target.toggleLayer(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "toggleLayer", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rain_radar, "field 'rainRadarToggle' and method 'toggleLayer'");
    target.rainRadarToggle = finder.castView(view, R.id.btn_rain_radar, "field 'rainRadarToggle'", CheckBox.class);
    rainRadarToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.toggleLayer(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "toggleLayer", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_locations, "field 'locationsToggle' and method 'toggleLayer'");
    target.locationsToggle = finder.castView(view, R.id.btn_locations, "field 'locationsToggle'", CheckBox.class);
    locationsToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.toggleLayer(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "toggleLayer", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_roads, "field 'roadsToggle' and method 'toggleLayer'");
    target.roadsToggle = finder.castView(view, R.id.btn_roads, "field 'roadsToggle'", CheckBox.class);
    roadsToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.toggleLayer(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "toggleLayer", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rivers, "field 'riversToggle' and method 'toggleLayer'");
    target.riversToggle = finder.castView(view, R.id.btn_rivers, "field 'riversToggle'", CheckBox.class);
    riversToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.toggleLayer(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "toggleLayer", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_satellite, "field 'satelliteToggle' and method 'toggleLayer'");
    target.satelliteToggle = finder.castView(view, R.id.btn_satellite, "field 'satelliteToggle'", CheckBox.class);
    satelliteToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.toggleLayer(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "toggleLayer", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_met_comment, "field 'metCommentToggle' and method 'toggleLayer'");
    target.metCommentToggle = finder.castView(view, R.id.btn_met_comment, "field 'metCommentToggle'", CheckBox.class);
    metCommentToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.toggleLayer(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "toggleLayer", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_lightning, "field 'lightningToggle' and method 'toggleLayer'");
    target.lightningToggle = finder.castView(view, R.id.btn_lightning, "field 'lightningToggle'", CheckBox.class);
    lightningToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.toggleLayer(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "toggleLayer", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_borders, "field 'bordersToggle' and method 'toggleLayer'");
    target.bordersToggle = finder.castView(view, R.id.btn_borders, "field 'bordersToggle'", CheckBox.class);
    bordersToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.toggleLayer(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "toggleLayer", 0));
      }
    });
    // The 64 km, 256 km and zoom-state buttons join defaultZoom in calling selectZoomLevel.
    view = finder.findRequiredView(source, R.id.btn_zoom_64km, "field 'buttonZoom64' and method 'selectZoomLevel'");
    target.buttonZoom64 = finder.castView(view, R.id.btn_zoom_64km, "field 'buttonZoom64'", RadioButton.class);
    buttonZoom64View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectZoomLevel(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "selectZoomLevel", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_zoom_256km, "field 'buttonZoom256' and method 'selectZoomLevel'");
    target.buttonZoom256 = finder.castView(view, R.id.btn_zoom_256km, "field 'buttonZoom256'", RadioButton.class);
    buttonZoom256View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectZoomLevel(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "selectZoomLevel", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_zoom_state, "field 'buttonZoomState' and method 'selectZoomLevel'");
    target.buttonZoomState = finder.castView(view, R.id.btn_zoom_state, "field 'buttonZoomState'", RadioButton.class);
    buttonZoomStateView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectZoomLevel(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "selectZoomLevel", 0));
      }
    });
    // The viewport, controls, legend and progress bar are bound as fields only; as above, a
    // missing id or a mismatched type throws here.
    target.radarViewport = finder.findRequiredViewAsType(source, R.id.radar_viewport, "field 'radarViewport'", HorizontalScrollView.class);
    target.controlsContainer = finder.findRequiredViewAsType(source, R.id.controls_container, "field 'controlsContainer'", LinearLayout.class);
    target.rainfallLegend = finder.findRequiredViewAsType(source, R.id.rainfall_legend, "field 'rainfallLegend'", ViewGroup.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // This checkbox drives two handlers, and its description lists both, so a lookup failure names
    // every member that depends on it.
    view = finder.findRequiredView(source, R.id.btn_my_location, "field 'myLocationToggle', method 'toggleMyLocation', and method 'toggleLayer'");
    target.myLocationToggle = finder.castView(view, R.id.btn_my_location, "field 'myLocationToggle'", CheckBox.class);
    myLocationToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // One listener serves both handlers because a CompoundButton keeps only one checked-change
        // listener. toggleMyLocation runs before toggleLayer, and if it throws, toggleLayer is not
        // reached for that change.
        target.toggleMyLocation(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "toggleMyLocation", 0));
        target.toggleLayer(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "toggleLayer", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_duration_30_min, "method 'selectDuration'");
    // From here on the buttons have no field in RadarModule, so only findRequiredView runs and
    // there is no castView. If the id points at a view that is not a compound button, the
    // CompoundButton cast that follows fails with a ClassCastException.
    duration30MinView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam is still given RadioButton, so when the listener fires this button must be a
        // RadioButton, even though the constructor never checked its type.
        target.selectDuration(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "selectDuration", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_duration_2_hrs, "method 'selectDuration'");
    duration2HrsView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectDuration(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "selectDuration", 0));
      }
    });
    // The none, short and long dwell buttons share selectDwell with defaultDwell.
    view = finder.findRequiredView(source, R.id.btn_dwell_none, "method 'selectDwell'");
    dwellNoneView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectDwell(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "selectDwell", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_dwell_short, "method 'selectDwell'");
    dwellShortView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectDwell(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "selectDwell", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_dwell_long, "method 'selectDwell'");
    dwellLongView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectDwell(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "selectDwell", 0));
      }
    });
    // The slowest, slow, fast and fastest buttons share selectSpeed with defaultSpeed. As with the
    // other option groups, the handler gets the button and reads its state itself.
    view = finder.findRequiredView(source, R.id.btn_speed_slowest, "method 'selectSpeed'");
    speedSlowestView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectSpeed(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "selectSpeed", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_speed_slow, "method 'selectSpeed'");
    speedSlowView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectSpeed(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "selectSpeed", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_speed_fast, "method 'selectSpeed'");
    speedFastView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectSpeed(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "selectSpeed", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_speed_fastest, "method 'selectSpeed'");
    speedFastestView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectSpeed(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "selectSpeed", 0));
      }
    });
    // The close button only needs to be a View, since it gets a click listener and is never cast.
    view = finder.findRequiredView(source, R.id.btn_close_met_comment, "method 'closeMetComment'");
    closeMetCommentView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables itself on
    // a later main-thread pass. A quick double tap therefore calls closeMetComment once rather
    // than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No view is passed on, since closeMetComment takes no arguments.
        target.closeMetComment();
      }
    });
  }

  /**
   * Releases the bindings in a fixed order: target fields first, then listeners, then the target
   * reference. Each saved view field is nulled right after its listener is removed.
   */
  @Override
  public void unbind() {
    // Read into a local so the null check and all the field assignments below work on one value.
    RadarModule target = this.target;
    // A second call, or any call after a completed unbind, throws here before touching anything,
    // because the last step of unbind clears this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these drops the module's references to the views; after unbind the module sees null
    // in every one of these fields.
    target.moduleHeader = null;
    target.radarContainer = null;
    target.moduleTitle = null;
    target.playButton = null;
    target.settingsButton = null;
    target.layersButton = null;
    target.radarImage = null;
    target.mapZoomLayout = null;
    target.myLocationPin = null;
    target.frameTimestamp = null;
    target.metCommentPopup = null;
    target.metCommentText = null;
    target.settingsPopup = null;
    target.zoomLabel = null;
    target.zoomOptions = null;
    target.durationOptions = null;
    target.speedOptions = null;
    target.dwellOptions = null;
    target.duration6HrsButton = null;
    target.duration12HrsButton = null;
    target.defaultZoom = null;
    target.defaultSpeed = null;
    target.defaultDwell = null;
    target.defaultDuration = null;
    target.layersPopup = null;
    target.rainObsToggle = null;
    target.rainRadarToggle = null;
    target.locationsToggle = null;
    target.roadsToggle = null;
    target.riversToggle = null;
    target.satelliteToggle = null;
    target.metCommentToggle = null;
    target.lightningToggle = null;
    target.bordersToggle = null;
    target.buttonZoom64 = null;
    target.buttonZoom256 = null;
    target.buttonZoomState = null;
    target.radarViewport = null;
    target.controlsContainer = null;
    target.rainfallLegend = null;
    target.progressBar = null;
    target.myLocationToggle = null;

    ((CompoundButton) playButtonView).setOnCheckedChangeListener(null);
    // Passing null removes the listener, which otherwise keeps references to target and finder
    // through its anonymous class; the binder's own reference to the view is cleared right after.
    playButtonView = null;
    ((CompoundButton) settingsButtonView).setOnCheckedChangeListener(null);
    settingsButtonView = null;
    ((CompoundButton) layersButtonView).setOnCheckedChangeListener(null);
    layersButtonView = null;
    ((CompoundButton) duration6HrsButtonView).setOnCheckedChangeListener(null);
    duration6HrsButtonView = null;
    ((CompoundButton) duration12HrsButtonView).setOnCheckedChangeListener(null);
    duration12HrsButtonView = null;
    ((CompoundButton) defaultZoomView).setOnCheckedChangeListener(null);
    defaultZoomView = null;
    ((CompoundButton) defaultSpeedView).setOnCheckedChangeListener(null);
    defaultSpeedView = null;
    ((CompoundButton) defaultDwellView).setOnCheckedChangeListener(null);
    defaultDwellView = null;
    ((CompoundButton) defaultDurationView).setOnCheckedChangeListener(null);
    defaultDurationView = null;
    ((CompoundButton) rainObsToggleView).setOnCheckedChangeListener(null);
    rainObsToggleView = null;
    ((CompoundButton) rainRadarToggleView).setOnCheckedChangeListener(null);
    rainRadarToggleView = null;
    ((CompoundButton) locationsToggleView).setOnCheckedChangeListener(null);
    locationsToggleView = null;
    ((CompoundButton) roadsToggleView).setOnCheckedChangeListener(null);
    roadsToggleView = null;
    ((CompoundButton) riversToggleView).setOnCheckedChangeListener(null);
    riversToggleView = null;
    ((CompoundButton) satelliteToggleView).setOnCheckedChangeListener(null);
    satelliteToggleView = null;
    ((CompoundButton) metCommentToggleView).setOnCheckedChangeListener(null);
    metCommentToggleView = null;
    ((CompoundButton) lightningToggleView).setOnCheckedChangeListener(null);
    lightningToggleView = null;
    ((CompoundButton) bordersToggleView).setOnCheckedChangeListener(null);
    bordersToggleView = null;
    ((CompoundButton) buttonZoom64View).setOnCheckedChangeListener(null);
    buttonZoom64View = null;
    ((CompoundButton) buttonZoom256View).setOnCheckedChangeListener(null);
    buttonZoom256View = null;
    ((CompoundButton) buttonZoomStateView).setOnCheckedChangeListener(null);
    buttonZoomStateView = null;
    ((CompoundButton) myLocationToggleView).setOnCheckedChangeListener(null);
    // The box with two handlers had its single listener removed just above, which stops both the
    // toggleMyLocation and the toggleLayer calls at once.
    myLocationToggleView = null;
    ((CompoundButton) duration30MinView).setOnCheckedChangeListener(null);
    // The buttons from here through speedFastestView have no target field, so these saved
    // references are the only way their listeners can be detached.
    duration30MinView = null;
    ((CompoundButton) duration2HrsView).setOnCheckedChangeListener(null);
    duration2HrsView = null;
    ((CompoundButton) dwellNoneView).setOnCheckedChangeListener(null);
    dwellNoneView = null;
    ((CompoundButton) dwellShortView).setOnCheckedChangeListener(null);
    dwellShortView = null;
    ((CompoundButton) dwellLongView).setOnCheckedChangeListener(null);
    dwellLongView = null;
    ((CompoundButton) speedSlowestView).setOnCheckedChangeListener(null);
    speedSlowestView = null;
    ((CompoundButton) speedSlowView).setOnCheckedChangeListener(null);
    speedSlowView = null;
    ((CompoundButton) speedFastView).setOnCheckedChangeListener(null);
    speedFastView = null;
    ((CompoundButton) speedFastestView).setOnCheckedChangeListener(null);
    speedFastestView = null;
    // The close button had a click listener, so it is cleared with setOnClickListener rather than
    // the checked-change call, and without a CompoundButton cast.
    closeMetCommentView.setOnClickListener(null);
    closeMetCommentView = null;
    // Cleared last; this null is what makes any later unbind call throw at the check above.
    this.target = null;
  }
}
