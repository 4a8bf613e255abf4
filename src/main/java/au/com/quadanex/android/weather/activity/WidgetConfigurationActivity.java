/*
 * Configures the home-screen widget. It reads the widget id, sets a cancelled result in advance,
 * and loads WidgetSettings from saved state or from Preferences. It checks one radio button for
 * each of four options. Checked buttons and location choices from the search fragment edit the
 * settings object in memory. save stores it and returns RESULT_OK. Every stop sends a local
 * broadcast and refreshes every instance of the widget provider.
 */
package au.com.quadanex.android.weather.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioButton;

import androidx.collection.ArrayMap;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.fragment.LocationRequestHandlerFragment;
import au.com.quadanex.android.weather.fragment.LocationSearchFragment;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.WidgetSettings;
import au.com.quadanex.android.weather.receiver.EldersAppWidgetProvider;
import au.com.quadanex.android.weather.util.Utils;
import au.com.garvilor.weatherzonewebservice.model.Location;

import butterknife.ButterKnife;

import java.util.List;
import java.util.Map;

public final class WidgetConfigurationActivity extends BaseActivity implements LocationSearchFragment.OnEventListener {

  /**
   * Bundle key under which the settings being edited survive recreation.
   */
  private static final String SETTINGS_KEY = WidgetSettings.class.getName();
  // Option values, matched by index to radioButtons
  private static final int[] SETTINGS_VALUES = {1, 2, 3, 4, 5, 6, 7, 8};
  DrawerLayout drawerLayout;
  /**
   * Index i pairs with SETTINGS_VALUES[i]: radioButtons.get(0) is the button for option 1, and
   * radioButtons.get(7) is the one for option 8.
   */
  List<RadioButton> radioButtons;
  RadioButton customLocationButton;

  private WidgetSettings settings;
  private Intent result;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_widget_configuration);
    ButterKnife.bind(this);

    Intent intent = getIntent();
    // A launch without the extra gives INVALID_APPWIDGET_ID.
    int widgetId = intent.getIntExtra(
        AppWidgetManager.EXTRA_APPWIDGET_ID,
        AppWidgetManager.INVALID_APPWIDGET_ID
    );
    // The result is cancelled unless save runs, and an AppWidget host drops a widget whose
    // configuration was cancelled. The intent is kept so save can reuse it with the widget id
    // already in it.
    setResult(RESULT_CANCELED, result = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
    LocationRequestHandlerFragment.attach(getSupportFragmentManager(), true);

    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.location_search_container, new LocationSearchFragment()).commit();
    }

    // Saved state comes first, so edits made before a rotation are kept. A fresh start falls back
    // to the stored settings.
    settings = savedInstanceState != null ? savedInstanceState.getParcelable(SETTINGS_KEY) : null;
    if (settings == null) settings = Preferences.from(this).getWidgetSettings();

    Map<Integer, RadioButton> map = new ArrayMap<>(SETTINGS_VALUES.length);
    for (int i = 0; i < SETTINGS_VALUES.length; i++) map.put(SETTINGS_VALUES[i], radioButtons.get(i));
    // This local array hides the settings field, which is why the field is read through
    // this.settings.
    int[] settings = {
        this.settings.getForecastOption(),
        this.settings.getBackgroundOption(),
        this.settings.getLocationOption(),
        this.settings.getLookAndFeelOption()
    };
    // Each option value selects its button through the map: a forecast option of 3 checks
    // radioButtons.get(2). A value outside 1 to 8 makes map.get return null and setChecked throw.
    for (int option : settings) map.get(option).setChecked(true);
    Log.w("TAG", "Custom Loc " + this.settings.getCustomLocation());
    // The custom button keeps its layout text unless a custom location is stored.
    if (this.settings.getCustomLocation() != null) {
      customLocationButton.setText(Utils.getAddress(this.settings.getCustomLocation()));
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the settings object as it is now, with unsaved edits, for restoring in onCreate.
    outState.putParcelable(SETTINGS_KEY, settings);
  }

  /**
   * Reacts only to the button that became checked. Its id is mapped to the same option values used
   * as keys in onCreate: btn_forecast_hourly sets forecast option 4. Ids not listed change
   * nothing.
   */
  void updateSettings(RadioButton radioButton) {
    if (!radioButton.isChecked()) return;
    switch (radioButton.getId()) {
      case R.id.btn_background_dark:
        settings.setBackgroundOption(2);
        break;
      case R.id.btn_background_light:
        settings.setBackgroundOption(1);
        break;
      case R.id.btn_forecast_daily:
        settings.setForecastOption(3);
        break;
      case R.id.btn_forecast_hourly:
        settings.setForecastOption(4);
        break;
      case R.id.btn_location_current:
        settings.setLocationOption(6);
        break;
      case R.id.btn_location_custom:
        settings.setLocationOption(5);
        break;
      case R.id.btn_look_and_feel_date_and_time:
        settings.setLookAndFeelOption(7);
        break;
      case R.id.btn_look_and_feel_min_and_max:
        settings.setLookAndFeelOption(8);
        break;
    }
  }

  /**
   * Settings reach Preferences only here. The result intent built in onCreate, with the widget id,
   * is returned as RESULT_OK.
   */
  void save() {
    Preferences.from(this).edit().setWidgetSettings(settings).apply();
    setResult(RESULT_OK, result);
    finish();
  }

  /**
   * Finishes with the RESULT_CANCELED set in onCreate, so edits in memory are dropped.
   */
  void cancel() {
    finish();
  }

  /**
   * Of the search fragment's callbacks, only onLocationSelected does anything on this screen.
   */
  @Override
  public void onMyLocationEnabled() {
  }

  @Override
  public void onMyLocationDisabled() {
  }

  @Override
  public void onFavoriteLocationsChanged(List<Location> favoriteLocations, Location selectedLocation) {
  }

  @Override
  public void onLocationSelected(Location location) {
    // Only the custom location and the button label change; the location option stays as the radio
    // buttons set it.
    settings.setCustomLocation(location);
    customLocationButton.setText(Utils.getAddress(location));
  }

  void openLocationDrawer() {
    // Locks the drawer open, so it cannot be closed by a swipe.
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
  }

  @Override
  protected void onStop() {
    super.onStop();

    // This runs on every stop, whether or not save ran, and the broadcast has no extras.
    Log.w("TAG", "Sending broadcast");
    Intent intent = new Intent("settingsChanged");
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    Context context = this;
    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    ComponentName componentName = new ComponentName(context, EldersAppWidgetProvider.class);
    // Every widget id of this provider is refreshed, not only the widget being configured.
    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
    EldersAppWidgetProvider.setupAndUpdate(appWidgetIds, appWidgetManager, context, true);
  }
}
