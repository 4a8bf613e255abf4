/*
 * Refreshes every home-screen widget of the app's widget provider with current weather, running
 * each start request one at a time on a private background looper. onStartCommand queues the
 * intent, and ServiceHandler records its start id in mStartId before calling onHandleIntent. That
 * method picks a location: the saved custom one, a GPS fix carried in the intent, or a fixed
 * default. When GPS is chosen and no fix has arrived, it first asks for one high-accuracy update
 * that is sent back to this service as a new start. Each widget is then published twice: first in
 * a loading state, then filled from a synchronous weather fetch, using a layout chosen from its
 * current size.
 */
package au.com.quadanex.android.weather.service;

import android.Manifest;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.activity.MainActivity;
import au.com.quadanex.android.weather.activity.WidgetConfigurationActivity;
import au.com.quadanex.android.weather.model.GenericForecast;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.SpeedUnit;
import au.com.quadanex.android.weather.preference.TemperatureUnit;
import au.com.quadanex.android.weather.preference.WidgetSettings;
import au.com.quadanex.android.weather.receiver.EldersAppWidgetProvider;
import au.com.quadanex.android.weather.util.DateUtils;
import au.com.quadanex.android.weather.util.Formatter;
import au.com.quadanex.android.weather.util.ResourceUtils;
import au.com.quadanex.android.weather.util.Utils;
import au.com.garvilor.weatherzonewebservice.WebService;
import au.com.garvilor.weatherzonewebservice.WebServiceParameters;
import au.com.garvilor.weatherzonewebservice.model.Condition;
import au.com.garvilor.weatherzonewebservice.model.Forecast;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.garvilor.weatherzonewebservice.model.PointForecast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

/**
 * Started rather than bound; each start request is handled in arrival order on the handler thread,
 * and the service stops itself through the start id of the request being handled.
 */
public final class WidgetUpdateService extends Service {

    private static final String TAG = WidgetUpdateService.class.getSimpleName();

    private static final int GRID_SIZE = 64;

    /**
     * Hour without padding, a dot, minutes and the AM/PM marker; in an English locale 3:05 PM
     * becomes "3.05PM", which onHandleIntent then lowercases.
     */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormat.forPattern("h.mma");
    /**
     * Abbreviated weekday, day of month without padding, then the full month name.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("EEE, d MMMM");

    /**
     * Each call delivers one more start command, so each call queues one more full refresh of all
     * widgets.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, WidgetUpdateService.class));
    }

    /**
     * Volatile because the main thread sets these in onCreate and the handler thread reads them.
     */
    private volatile ServiceHandler mServiceHandler;
    private volatile Looper mServiceLooper;
    /**
     * Written by the handler thread for each message and passed to stopSelf(int), which stops the
     * service only if no newer start request has arrived since.
     */
    private volatile int mStartId;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is only driven through startService and PendingIntents.
        return null;
    }

    @Override
    public void onCreate() {
        // One background thread keeps the blocking location calls and network fetches off the main
        // thread and handles requests strictly one after another.
        HandlerThread thread = new HandlerThread("Service[" + TAG + "]");
        thread.start();
        Log.w("TAG", "onCreate");

        // getLooper waits until the thread has prepared its looper, so the handler is built only
        // on a ready looper.
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w("TAG", "Onstart");
        // The start id goes in arg1 and the intent in obj; ServiceHandler reads both back in
        // handleMessage.
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
        // START_STICKY asks the system to recreate the service after it is killed, in which case
        // onStartCommand may get a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stopping the looper ends the handler thread; messages still queued are not handled.
        mServiceLooper.quit();
    }

    /**
     * Picks the content layout from the widget's current minimum size in dp, testing the largest
     * layouts first so the first match wins. Example: 300 by 150 fails widget_5x3 (300 < 320) and
     * matches widget_4x2; 200 by 200 fails the 4-wide checks and matches widget_3x3. Missing
     * options read as 0 and give widget_1x1.
     */
    private static int getContentLayoutForOptions(Bundle options) {
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        if (minWidth >= 320 && minHeight >= 192) {
            return R.layout.widget_5x3;
        } else if (minWidth >= 256 && minHeight >= 128) {
            return R.layout.widget_4x2;
        } else if (minWidth >= 256 && minHeight >= 64) {
            return R.layout.widget_4x1;
        } else if (minWidth >= 192 && minHeight >= 192) {
            return R.layout.widget_3x3;
        } else if (minWidth >= 128 && minHeight >= 64) {
            return R.layout.widget_2x1;
        } else {
            return R.layout.widget_1x1;
        }
    }

    /**
     * Returns true only after a one-shot location request has been registered; false means a
     * permission is missing, Play services did not connect, or the device's location settings do
     * not meet the request. It blocks for up to 10 seconds per step, so it must run on the handler
     * thread.
     */
    private boolean requestLocation() {
        // No permission at all - this will happen if permission denied
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_DENIED) {
            return false;
        }

        // Foreground permission only
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) ==
                    PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();

        // Waits up to 10 seconds; a timeout comes back as a failed ConnectionResult and ends the
        // request with false.
        ConnectionResult connectionResult = googleApiClient.blockingConnect(10, TimeUnit.SECONDS);

        if (!connectionResult.isSuccess()) {
            return false;
        }

        // setNumUpdates(1) ends the request after the first fix, so each call costs at most one
        // location delivery.
        LocationRequest mLocationRequest = new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setNumUpdates(1);

        LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest)
                .build();

        // Checks whether the device's current location settings can satisfy this high-accuracy
        // request.
        PendingResult<LocationSettingsResult> pendingResult =
                LocationServices.SettingsApi.checkLocationSettings(
                        googleApiClient, locationSettingsRequest);

        // On timeout the result's status is not a success, so the method disconnects and returns
        // false.
        LocationSettingsResult locationSettingsResult =
                pendingResult.await(10, TimeUnit.SECONDS);

        if (!locationSettingsResult.getStatus().isSuccess()) {
            googleApiClient.disconnect();
            return false;
        }

        // The fix comes back as a new start of this service through this PendingIntent, where
        // LocationResult.hasResult finds it. From Android 12 on it must be mutable so the location
        // provider can add the result extras.
        PendingIntent pendingIntent = PendingIntent.getService(this,
                0, new Intent(this, WidgetUpdateService.class),
                android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);

        LocationServices.FusedLocationApi
                .requestLocationUpdates(googleApiClient, mLocationRequest,
                        pendingIntent);

        googleApiClient.disconnect();
        return true;
    }

    /**
     * Runs on the handler thread for each queued start. It resolves a location, returns early if
     * it only had to request a GPS fix, then redraws every widget and calls stopSelf with the
     * current start id. Any exception escaping the per-widget loop is caught at the end and also
     * stops the service.
     */
    protected void onHandleIntent(Intent intent) {
        try {
            Log.w("TAG", "handling intent");
            Timber.d("WidgetUpdateService.onHandleIntent");

            final Preferences prefs = Preferences.from(this);
            final WidgetSettings settings = prefs.getWidgetSettings();
            // GPS is used only when the widget's location option is the current location; the
            // custom location then plays no part.
            boolean useGPS = settings.getLocationOption() == WidgetSettings.LOCATION_CURRENT;
            boolean customLocationAvailable = settings.getCustomLocation() != null;

            Location currentLocation = null;
            if (!useGPS && customLocationAvailable) {
                currentLocation = settings.getCustomLocation();
            } else if (useGPS) {
                // An intent carrying a fix comes from the PendingIntent built in requestLocation;
                // the last location is looked up on the web service to find the nearest named
                // location, and the first match is used.
                if (LocationResult.hasResult(intent)) {
                    LocationResult result = LocationResult.extractResult(intent);
                    android.location.Location location = result.getLastLocation();
                    try {
                        List<Location> locations = WebService.getInstance(this).searchForLocationsSync(
                                null, location.getLatitude(), location.getLongitude());
                        if (locations != null) {
                            currentLocation = locations.get(0);
                        }
                    } catch (WebService.WebServiceException e) {
                        e.printStackTrace();
                        // A failed lookup ends this request without redrawing, so the widgets keep
                        // whatever they showed before.
                        stopSelf(mStartId);
                        return;
                    }
                } else {
                    // With GPS selected and no fix in the intent, this only asks for one location
                    // update, delivered as a PendingIntent back to this service. The widgets are
                    // redrawn on that later run, not now, when the request is made.
                    if (requestLocation()) {
                        // Returns without stopSelf, so the service keeps running until the start
                        // that carries the fix arrives.
                        return;
                    }
                }
            }

            // Reached when GPS is not selected and no custom location is set, when the GPS
            // lookup returned null, or when the location request could not be made.
            if (currentLocation == null) {
                // Fixed default location used whenever none could be resolved.
                currentLocation = new Location("APLOC", "624");
            }

            // Built once and reused for every widget: five daily forecasts, five part-day
            // forecasts, one observation and sun times. Five is also the largest number of period
            // items the widget_5x3 layout draws.
            ArrayList<Pair<String, String>> params = new WebServiceParameters.WebServiceParametersBuilder(18)
                    .addDailyForecasts(5)
                    .addPartDayForecasts(5)
                    .addObservations(1)
                    .addSunTimes()
                    .build();

            TemperatureUnit tempUnit = prefs.getTemperatureUnit();
            SpeedUnit speedUnit = prefs.getSpeedUnit();

            // Read once, so every widget in this run shows the same date and time.
            DateTime dn = DateTime.now();

            String dayText = dn.toString(DATE_FORMAT);
            // Lowercased with a fixed locale so "3.05PM" becomes "3.05pm" whatever the device
            // locale.
            String timeText = dn.toString(TIME_FORMAT).toLowerCase(Locale.US);

            final String packageName = getPackageName();
            // Tapping anywhere else on the widget opens MainActivity; request code 0 gives all
            // widgets the same PendingIntent.
            final PendingIntent defaultPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                    android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);

            Formatter formatter = Formatter.with(this);

            // textColor is a resolved colour value for setTextColor, while containerColor stays a
            // resource id because it is applied through setBackgroundResource.
            final int textColor;
            final int containerColor;
            if (settings.getBackgroundOption() == WidgetSettings.BACKGROUND_LIGHT) {
                textColor = ContextCompat.getColor(this, android.R.color.black);
                containerColor = R.color.white_80_pct;
            } else {
                textColor = ContextCompat.getColor(this, android.R.color.white);
                containerColor = R.color.black_80_pct;
            }

            // Text views recoloured after the data is filled in; date_clock and, in widget_4x1
            // only, date are coloured separately below.
            final int[] textIds = {
                    R.id.feels_like_temp,
                    R.id.temperature,
                    R.id.degrees_view,
                    R.id.rain_chance,
                    R.id.wind_gusts,
                    R.id.relative_humidity,
                    R.id.today_temp_high,
                    R.id.feels_like_temp_clock,
                    R.id.temperature_clock,
                    R.id.degrees_view_clock
            };

            // Date look and feel shows content_layout_clock and hides content_layout; any other
            // option does the reverse.
            final boolean clockLayout = settings.getLookAndFeelOption() == WidgetSettings.LOOK_AND_FEEL_DATE;

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            // Covers every widget instance of the provider; with none placed the loop does nothing
            // and the service still stops below.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, EldersAppWidgetProvider.class));

            for (int appWidgetId : appWidgetIds) {
                // A failure inside one widget's update is caught here, so the remaining widgets
                // are still drawn.
                try {
                    // get layout
                    int layoutId = appWidgetManager.getAppWidgetInfo(appWidgetId).initialLayout;

                    // get the widget container
                    RemoteViews container = new RemoteViews(packageName, layoutId);

                    // clear the container
                    container.removeAllViews(R.id.container);

                    // set the default pending intent
                    container.setOnClickPendingIntent(R.id.container, defaultPendingIntent);

                    // determine the content layout and inflate it
                    int contentLayout = getContentLayoutForOptions(appWidgetManager.getAppWidgetOptions(appWidgetId));
                    RemoteViews content = new RemoteViews(packageName, contentLayout);

                    // show a warning when battery saver is on
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

                            if (powerManager.isPowerSaveMode()) {
                                content.setViewVisibility(R.id.error_layout, View.VISIBLE);
                                content.setTextViewText(R.id.error_message, getString(R.string.message_battery_optimisation_on));
                            } else {
                                Log.w("TAG", "Power saving off");
                                content.setViewVisibility(R.id.error_layout, View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    content.setInt(R.id.container, "setBackgroundResource", containerColor);

                    // disable refresh button
                    content.setViewVisibility(R.id.refresh_progress, View.VISIBLE);
                    content.setViewVisibility(R.id.refresh_button, View.GONE);

                    // put the content in the container
                    container.addView(R.id.container, content);

                    // finally update it all
                    appWidgetManager.updateAppWidget(appWidgetId, container);

                    LocalWeather localWeather;
                    try {
                        // Fetched synchronously for each widget with the same location and
                        // parameters; on any failure the widget keeps the loading view just
                        // published and the loop moves on.
                        localWeather = WebService.getInstance(this).getLocalWeatherSync(null, currentLocation, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }

                    Condition c = localWeather.getConditions(0);
                    PointForecast pt = localWeather.getCurrentPointForecast();

                    // A result of 0 means no drawable matched the forecast icon, so a transparent
                    // image is shown instead.
                    int iconResource = localWeather.getCurrentSmallIcon(this, "");
                    if (iconResource == 0) {
                        if (pt != null) {
                            Timber.w("Icon resource for %s not found.", pt.getIconFilename());
                        }
                        iconResource = android.R.color.transparent;
                    }

                    if (clockLayout) {
                        content.setViewVisibility(R.id.content_layout, View.GONE);
                        content.setViewVisibility(R.id.content_layout_clock, View.VISIBLE);
                    } else {
                        content.setViewVisibility(R.id.content_layout, View.VISIBLE);
                        content.setViewVisibility(R.id.content_layout_clock, View.GONE);
                    }

                    content.setInt(R.id.content_layout_clock, "setBackgroundResource", containerColor);
                    content.setInt(R.id.content_layout, "setBackgroundResource", containerColor);

                    setRefresh(getApplicationContext(), appWidgetId, container);

                    // Using the widget id as request code keeps one PendingIntent per widget,
                    // because PendingIntents differing only in extras would otherwise be treated
                    // as the same one; each configure button so opens the settings for its own
                    // widget.
                    content.setOnClickPendingIntent(R.id.configure_button, PendingIntent.getActivity(this, appWidgetId, new Intent(this, WidgetConfigurationActivity.class)
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId), android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT));

                    // The refresh button restarts this service with the widget id as an extra;
                    // onHandleIntent does not read that extra and redraws all widgets.
                    content.setOnClickPendingIntent(R.id.refresh_button, PendingIntent.getService(this, appWidgetId, new Intent(this, WidgetUpdateService.class)
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId), android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT));

                    content.setTextViewText(R.id.location_name, Utils.getAddress(localWeather));
                    content.setImageViewResource(R.id.weather_icon, iconResource);
                    content.setImageViewResource(R.id.weather_icon_clock, iconResource);

                    // Without a current condition these text views keep whatever the layout
                    // defines.
                    if (c != null) {
                        content.setTextViewText(R.id.temperature, formatter.format("%.1f", c.getTemperature(), tempUnit));
                        content.setTextViewText(R.id.temperature_clock, formatter.format("%.1f", c.getTemperature(), tempUnit));
                        content.setTextViewText(R.id.feels_like_temp, formatter.format(R.string.label_feels_like_temperature, c.getFeelsLike(), tempUnit));
                        content.setTextViewText(R.id.feels_like_temp_clock, formatter.format(R.string.label_feels_like_temperature, c.getFeelsLike(), tempUnit));
                        content.setImageViewResource(R.id.temperature_trend, ResourceUtils.getTrendIcon(c.getTempTrend()));
                        content.setImageViewResource(R.id.temperature_trend_clock, ResourceUtils.getTrendIcon(c.getTempTrend()));
                        // Rain chance comes from the current point forecast rather than the
                        // condition, showing "-" when there is none.
                        content.setTextViewText(R.id.rain_chance, pt == null ? "-" : formatter.formatPercent(pt.getRainProb()));
                        content.setTextViewText(R.id.wind_gusts, formatter.format("%.0f %s", c.getWindGust(), speedUnit));
                        content.setTextViewText(R.id.relative_humidity, formatter.formatPercent(c.getRelativeHumidity()));
                    }

                    content.setTextViewText(R.id.date, dayText);
                    content.setTextViewText(R.id.date_clock, dayText);
                    content.setTextViewText(R.id.time, timeText);

                    // Index 0 is taken as today's forecast; when it is null the low, high and day
                    // name show "-" and the icon is left unset.
                    Forecast todayForecast = localWeather.getLocalForecast(0);
                    if (todayForecast != null) {
                        content.setImageViewResource(R.id.today_forecast_icon, todayForecast.getIconResource(this, localWeather.isNight(new DateTime())));
                    }

                    content.setTextViewText(R.id.today_temp_low, todayForecast == null ? "-" : formatter.format("%.0f%s", todayForecast.getMin(), tempUnit));
                    content.setTextViewText(R.id.today_temp_high, todayForecast == null ? "-" : formatter.format("%.0f%s", todayForecast.getMax(), tempUnit));
                    content.setTextViewText(R.id.day_name, todayForecast == null ? "-" : DateUtils.getRelativeDayName(this, todayForecast.getDate()));

                    for (int textId : textIds) {
                        content.setTextColor(textId, textColor);
                    }

                    content.setTextColor(R.id.date_clock, textColor);

                    //
                    // period forecasts
                    //

                    if (contentLayout == R.layout.widget_4x1) {
                        content.setTextColor(R.id.date, textColor);

                    } else {
                        content.setInt(R.id.weather_conditions_layout, "setBackgroundResource", containerColor);
                    }

                    // Period forecasts are drawn only in the two three-high layouts: five items
                    // for widget_5x3 and three for widget_3x3, the last using its own item layout.
                    if (contentLayout == R.layout.widget_3x3 || contentLayout == R.layout.widget_5x3) {
                        int numItems = contentLayout == R.layout.widget_5x3 ? 5 : 3;
                        boolean forecastDays = settings.getForecastOption() == WidgetSettings.FORECAST_DAILY;
                        // The list comes from the forecast option: daily forecasts, or part-day
                        // forecasts otherwise, each wrapped as a GenericForecast so both are read
                        // the same way.
                        List<?> forecasts = forecastDays ? localWeather.getLocalForecastsList() : localWeather.getPartDayForecastsList();

                        for (int i = 0; i < numItems; i++) {
                            GenericForecast forecast = GenericForecast.wrap(forecasts.get(i));
                            RemoteViews itemView = new RemoteViews(packageName, i == numItems - 1 ? R.layout.widget_period_forecast_last : R.layout.widget_period_forecast);
                            itemView.setTextViewText(R.id.period_name, forecast.getPeriodName());

                            DateTime dateTime = new DateTime();

                            // For part-day periods, night is judged from the period's UTC time
                            // against the daily sunrise and sunset times; daily items always use
                            // the plain icon.
                            if (!forecastDays) {
                                itemView.setImageViewResource(R.id.period_forecast_icon, forecast.getIcon(this, isNight(localWeather.getPartDayForecastsList().get(i).getUtcTime(), localWeather.getLocalForecasts().getForecasts())));
                            } else {
                                itemView.setImageViewResource(R.id.period_forecast_icon, forecast.getIcon(this));
                            }

                            if (forecastDays) {
                                itemView.setTextViewText(R.id.period_temp_low, formatter.format("%.0f%s", forecast.getMinTemperature(), tempUnit));
                            }

                            // The low temperature is shown only for daily forecasts, because
                            // part-day periods are drawn with a single temperature.
                            itemView.setViewVisibility(R.id.period_temp_low, forecastDays ? View.VISIBLE : View.GONE);
                            itemView.setTextViewText(R.id.period_temp_high, formatter.format("%.0f%s", forecast.getMaxTemperature(), tempUnit));
                            itemView.setTextColor(R.id.period_temp_high, textColor);
                            itemView.setInt(R.id.item_layout, "setBackgroundResource", containerColor);

                            content.addView(R.id.period_forecast_container, itemView);

                        }

                    }

                    // location warning
                    if (!prefs.isMyLocationEnabled()
                            && Preferences
                                .from(this)
                                .getWidgetSettings()
                                .getLocationOption() != WidgetSettings.LOCATION_CUSTOM) {
                        content.setViewVisibility(R.id.error_layout, View.VISIBLE);
                        content.setViewVisibility(R.id.error_layout_clock, View.VISIBLE);
                        content.setTextViewText(R.id.error_message, getString(R.string.message_location_turned_off));
                    } else {
                        content.setViewVisibility(R.id.error_layout, View.GONE);
                        content.setViewVisibility(R.id.error_layout_clock, View.GONE);
                    }

                    // error_layout is reset here, so from this point it is visible only in
                    // power-save mode, while error_layout_clock keeps the location warning state
                    // set above.
                    content.setViewVisibility(R.id.error_layout, View.GONE);
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

                            if (powerManager.isPowerSaveMode()) {
                                content.setViewVisibility(R.id.error_layout, View.VISIBLE);
                                content.setTextViewText(R.id.error_message, getString(R.string.message_battery_optimisation_on));
                            } else {
                                Log.w("TAG", "Power saving off");
                                content.setViewVisibility(R.id.error_layout, View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Swaps the progress indicator back for the refresh button before the final
                    // publish.
                    content.setViewVisibility(R.id.refresh_progress, View.GONE);
                    content.setViewVisibility(R.id.refresh_button, View.VISIBLE);
                    // Replaces the loading content with the filled-in copy and publishes again, so
                    // the second update supersedes the first.
                    container.removeAllViews(R.id.container);
                    container.addView(R.id.container, content);
                    appWidgetManager.updateAppWidget(appWidgetId, container);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Stops the service once every widget has been handled, unless a newer start is queued.
            stopSelf(mStartId);

        } catch (Exception e) {
            e.printStackTrace();
            // Stops the service after any failure outside the per-widget loop, again only if no
            // newer start is queued.
            stopSelf(mStartId);
        }
    }

    private void setRefresh(Context context, int appWidgetId, RemoteViews container) {
    }

    /**
     * Shifts the date by whole calendar days in the default time zone; a negative count moves it
     * back, so -1 gives the same time on the previous day.
     */
    private Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return cal.getTime();
    }

    /**
     * Returns false when the time falls strictly between sunrise and sunset of any forecast day,
     * and also of the day before the first and the day after the last, built by shifting their
     * times one day. Example: an afternoon time on the day before the first forecast day matches
     * the shifted first window and gives false. An empty list gives true.
     */
    private boolean isNight(DateTime now, List<Forecast> forecastList) {
        Date date = now.toDate();
        boolean result = true;
        try {
            if (forecastList.size() > 0) {
                Forecast forecast = forecastList.get(0);

                Date sunrise = addDays(forecast.getSunrise().toDate(), -1);
                Date sunset = addDays(forecast.getSunset().toDate(), -1);

                if (sunrise != null && sunset != null && date.after(sunrise) && date.before(sunset)) {
                    return false;
                }
            }

            // Checks each forecast day's own window in order and stops at the first match.
            for (Forecast f : forecastList) {
                Date sunrise = f.getSunrise().toDate();
                Date sunset = f.getSunset().toDate();

                if (date.after(sunrise) && date.before(sunset)) {
                    result = false;
                    break;
                }
            }

            if (forecastList.size() > 0) {
                Forecast forecast = forecastList.get(forecastList.size() - 1);

                Date sunrise = addDays(forecast.getSunrise().toDate(), 1);
                Date sunset = addDays(forecast.getSunset().toDate(), 1);

                if (sunrise != null && sunset != null && date.after(sunrise) && date.before(sunset)) {
                    return false;
                }
            }

            // result stays true unless a window matched, and it is also what is returned when an
            // exception interrupts the checks.
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Reads the system location mode and treats any mode other than off as enabled; any failure
     * reading the setting counts as disabled.
     */
    public static boolean isLocationEnabled(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs each queued start on the service's looper thread.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The start id is stored before handling, so any stopSelf(mStartId) inside
            // onHandleIntent refers to the request now running.
            mStartId = msg.arg1;
            onHandleIntent((Intent) msg.obj);
        }
    }
}
