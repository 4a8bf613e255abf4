/*
 * Runs a home-screen weather widget. Enable, update broadcasts, size changes, refresh taps,
 * settings-changed local broadcasts, the periodic job and the alarm receiver all call
 * setupAndUpdate. For each widget it picks a content layout from the widget's current size,
 * applies the theme and click handlers, shows a progress spinner and starts a load. The load
 * either uses the stored custom location, or gets one device fix on a background thread, resolves
 * it to a web-service location in LocationProcessor, and then fetches local weather. The weather
 * callback fills a fresh RemoteViews in updateWeather and applies it as a partial update, hiding
 * the spinner. A per-widget TaskParams carries the context, widget id, chosen layout, manager,
 * location and weather through this chain.
 */
package au.com.quadanex.android.weather.receiver;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.activity.MainActivity;
import au.com.quadanex.android.weather.activity.WidgetConfigurationActivity;
import au.com.quadanex.android.weather.model.GenericForecast;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.SpeedUnit;
import au.com.quadanex.android.weather.preference.TemperatureUnit;
import au.com.quadanex.android.weather.preference.WidgetSettings;
import au.com.quadanex.android.weather.util.DateUtils;
import au.com.quadanex.android.weather.util.Formatter;
import au.com.quadanex.android.weather.util.ResourceUtils;
import au.com.quadanex.android.weather.util.TaskParams;
import au.com.quadanex.android.weather.util.Utils;
import au.com.garvilor.weatherzonewebservice.WebService;
import au.com.garvilor.weatherzonewebservice.WebServiceParameters;
import au.com.garvilor.weatherzonewebservice.model.Condition;
import au.com.garvilor.weatherzonewebservice.model.Forecast;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.PointForecast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import timber.log.Timber;

/**
 * Every field is a static constant and all the work is in static methods, so the instance that the
 * system creates for each broadcast holds no state between calls. Shared state lives in
 * Preferences and in the system widget, job and alarm services.
 */
public final class EldersAppWidgetProvider extends AppWidgetProvider {

    /**
     * Action of the refresh-button broadcast built by getPendingSelfIntent. onReceive matches on
     * it and reloads every widget.
     */
    private static final String SYNC_CLICKED = "automaticWidgetSyncButtonClick";
    /**
     * Matched in onReceive. onEnabled registers this receiver on the local broadcast bus for the
     * same literal string, so a local broadcast with this action triggers a reload of all widgets.
     */
    private static final String SETTINGS_CHANGED = "settingsChanged";
    private static final int GRID_SIZE = 64;


    /**
     * Public no-argument constructor, needed because the system instantiates the receiver by
     * reflection for each broadcast.
     */
    public EldersAppWidgetProvider() {
    }

    /**
     * Runs when the first widget of this provider is placed. For every existing id it cancels that
     * id's alarm and schedules the periodic job, then lays out and loads all widgets.
     */
    @Override
    public void onEnabled(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, EldersAppWidgetProvider.class));

        for (int widgetId : ids) {
            // cancelAlarm matches by request code widgetId, so only the alarm tied to this widget
            // is cancelled.
            cancelAlarm(context, widgetId);

            // setupJob uses the fixed job id 1, so calling it once per widget replaces the same
            // job instead of adding one per widget.
            setupJob(context, widgetId);
        }

        setupAndUpdate(ids, appWidgetManager, context, true);

        // Local broadcasts are delivered only to receivers registered at runtime, so this
        // registration is what lets SETTINGS_CHANGED sent on the local bus reach onReceive.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(this, new IntentFilter("settingsChanged"));
    }

    /**
     * Schedules a persisted periodic job that needs a network connection. Each run executes
     * UpdateJob, which rebroadcasts ACTION_APPWIDGET_UPDATE to this provider.
     */
    private static void setupJob(Context context, int widgetId) {

        try {

            JobScheduler mJobScheduler  = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Job id 1 is fixed, so repeated calls replace the one scheduled job, and onDisabled
            // cancels it by the same id.
            JobInfo.Builder mJobBuilder =
                    new JobInfo.Builder(1, new ComponentName(context, UpdateJob.class));

            // Persisting keeps the job scheduled across device reboots.
            mJobBuilder.setPersisted(true);


            final long PERIOD_MILLIS = 15000L;
            mJobBuilder.setPeriodic(PERIOD_MILLIS);
            // Requiring any network defers runs while the device is offline, since each run ends
            // in a web-service fetch.
            mJobBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

            // schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so a non-positive value
            // means the job was not accepted.
            int value = mJobScheduler.schedule(mJobBuilder.build());
            if (value <= 0) {
                Log.e("TAG", "Error scheduling job");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Rebuilds the broadcast PendingIntent for MyBroadcastReceiver with request code widgetId.
     * AlarmManager cancels any alarm registered with an equal intent and the same code.
     */
    private static void cancelAlarm(Context context, int widgetId)
    {
        Intent alarmIntent = new Intent(context, MyBroadcastReceiver.class);
        // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used there
        // and FLAG_UPDATE_CURRENT on older versions. The same choice recurs for every
        // PendingIntent below.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, widgetId, alarmIntent, Build.VERSION.SDK_INT>=31?PendingIntent.FLAG_IMMUTABLE:PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmPendingIntent);
    }

    /**
     * Reached through super.onReceive for ACTION_APPWIDGET_UPDATE. For the same action, onReceive
     * then also reloads every widget of the provider.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        setupAndUpdate(appWidgetIds, appWidgetManager, context, true);

    }

    /**
     * Gets a single high-accuracy fix on a new thread, because blockingConnect and await may not
     * run on the main thread. The fix arrives at a listener on the main looper, which hands it to
     * LocationProcessor.
     */
    private static void requestLocation(TaskParams taskParams) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each early return in this thread leaves the widget showing the progress spinner
                // set by setupAndUpdate, since updateWeather is never reached.
                if (ContextCompat.checkSelfPermission(taskParams.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                    return;
                }
                // From Android 10 a widget that updates in the background also needs background
                // location access.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(taskParams.getContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED) {
                        return;
                    }
                }
                GoogleApiClient googleApiClient = new GoogleApiClient.Builder(taskParams.getContext()).addApi(LocationServices.API)
                        .build();

                // Waits up to 10 seconds for Play services. If the connection fails or times out,
                // the thread ends here.
                ConnectionResult connectionResult = googleApiClient.blockingConnect(10, TimeUnit.SECONDS);

                if (!connectionResult.isSuccess()) {
                    return;
                }

                // setNumUpdates(1) makes the fused provider deliver one fix and then drop the
                // request.
                LocationRequest locationRequest = new LocationRequest()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setNumUpdates(1);

                LocationSettingsRequest.Builder locationSettingsRequestBuilder
                        = new LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest);

                // Checks that the device location settings can satisfy the request, again waiting
                // at most 10 seconds. A failing status, such as location switched off, disconnects
                // the client and ends here.
                LocationSettingsResult locationSettingsResult =
                        LocationServices.SettingsApi
                                .checkLocationSettings(googleApiClient, locationSettingsRequestBuilder.build())
                                .await(10, TimeUnit.SECONDS);

                if (!locationSettingsResult.getStatus().isSuccess()) {
                    googleApiClient.disconnect();
                    return;
                }

                // The listener runs on the main looper rather than on this thread, because a plain
                // Thread has no looper and this one ends right after this call.
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, new LocationListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                // The fix goes onto this widget's TaskParams so LocationProcessor
                                // can look up web-service locations at its latitude and longitude.
                                taskParams.setLocation(location);

                                LocationProcessor locationProcessor=new LocationProcessor();
                                locationProcessor.execute(taskParams);
                                // Disconnecting after the single fix releases the Play services
                                // connection. The AsyncTask started above already holds everything
                                // it needs in taskParams.
                                googleApiClient.disconnect();

                            }
                        }, Looper.getMainLooper());



            }
        }

        ).start();


    }

    /**
     * Builds the request parameters and asks the web service for local weather at taskParams'
     * location model. The success callback stores the result and renders it through updateWeather.
     */
    private static void fetchWeatherItems(TaskParams taskParams) {
        try {
            // specify web service parameters
            ArrayList<Pair<String, String>> parameters = new WebServiceParameters
                    .WebServiceParametersBuilder(18)
                    .addDailyForecasts(5)
                    .addPartDayForecasts(5)
                    .addObservations(1)
                    .addSunTimes()
                    .build();

            // request the local weather
            WebService.getInstance(taskParams.getContext()).getLocalWeather(new WebService.LocalWeatherCallback() {
                @Override
                public void onLocalWeatherReceived(LocalWeather results) {
                    taskParams.setLocalWeather(results);
                    updateWeather(results, taskParams);
                }

                @Override
                public void onLocalWeatherError(String message) {

                }
            }, null, taskParams.getLocationModel(), parameters);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a fresh RemoteViews for the chosen content layout and fills in current conditions,
     * today's forecast, an optional forecast strip and the error banners. It applies them with
     * partiallyUpdateAppWidget, so the panel visibility, background and configure handler set by
     * setupAndUpdate stay in place.
     */
    private static void updateWeather(LocalWeather localWeather, TaskParams taskParams) {

        final Preferences preferences = Preferences.from(taskParams.getContext());
        final WidgetSettings widgetSettings = preferences.getWidgetSettings();
        final TemperatureUnit temperatureUnit = preferences.getTemperatureUnit();
        final SpeedUnit speedUnit = preferences.getSpeedUnit();

        // getContentLayout is the layout setupAndUpdate inflated, so these view ids refer to views
        // in the widget's current tree.
        RemoteViews views = new RemoteViews(taskParams.getContext().getPackageName(), taskParams.getContentLayout());

        // Any exception while filling the views abandons the whole update, including the final
        // partial update, so the widget keeps its spinner.
        try {

            // Index 0 is the single observation requested in fetchWeatherItems through
            // addObservations(1).
            final Condition condition = localWeather.getConditions(0);
            final PointForecast pointForecast = localWeather.getCurrentPointForecast();

            int textColor;
            int backgroundResId;
            // BACKGROUND_LIGHT pairs black text with white_80_pct. Every other option uses white
            // text on black_80_pct.
            if (widgetSettings.getBackgroundOption() == WidgetSettings.BACKGROUND_LIGHT) {
                textColor = ContextCompat.getColor(taskParams.getContext(), android.R.color.black);
                backgroundResId = R.color.white_80_pct;
            } else {
                textColor = ContextCompat.getColor(taskParams.getContext(), android.R.color.white);
                backgroundResId = R.color.black_80_pct;
            }

            // These text views are recoloured after the condition block, so they get the theme
            // colour even when condition is null.
            int[] ids = new int[]{R.id.feels_like_temp, R.id.temperature, R.id.degrees_view, R.id.rain_chance, R.id.wind_gusts, R.id.relative_humidity,
                    R.id.today_temp_high,
                    R.id.feels_like_temp_clock, R.id.temperature_clock, R.id.degrees_view_clock};


            // A resource of 0 means no matching icon. Both icon slots then fall back to
            // transparent, so the icon from an earlier update is not left showing.
            int resource =localWeather.getCurrentSmallIcon(taskParams.getContext(), "");
            if(resource==0){
                if (pointForecast != null) {
                    Timber.w("Icon resource for %s not found." , pointForecast.getIconFilename());
                }
                resource= android.R.color.transparent;

            }
            views.setImageViewResource(R.id.weather_icon, resource);
            views.setImageViewResource(R.id.weather_icon_clock, resource);


            Formatter formatter = Formatter.with(taskParams.getContext());

            Intent mainIntent = new Intent(taskParams.getContext(), MainActivity.class);



            // Request code 0 and no extras, so every widget shares one PendingIntent that opens
            // MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(taskParams.getContext(), 0, mainIntent, Build.VERSION.SDK_INT>=31?PendingIntent.FLAG_IMMUTABLE:PendingIntent.FLAG_UPDATE_CURRENT);

            views.setTextViewText(R.id.location_name, Utils.getAddress(localWeather));
            // Without a current condition, only the location name, colours, forecast strip and
            // banners are updated. The click handlers to MainActivity are attached only in this
            // branch.
            if (condition != null) {

                views.setOnClickPendingIntent(R.id.content_layout, pendingIntent);

                views.setOnClickPendingIntent(R.id.content_layout_clock, pendingIntent);
                views.setOnClickPendingIntent(R.id.weather_conditions_layout, pendingIntent);
                views.setOnClickPendingIntent(R.id.period_forecast_container, pendingIntent);

                // The temperature is shown with one decimal. Each clock-panel view mirrors its
                // plain-panel value, so either panel can be made visible without reloading.
                views.setTextViewText(R.id.temperature,
                        formatter.format("%.1f", condition.getTemperature(), temperatureUnit));

                views.setTextViewText(R.id.temperature_clock,
                        formatter.format("%.1f", condition.getTemperature(), temperatureUnit));

                views.setTextViewText(R.id.feels_like_temp,
                        formatter.format(R.string.label_feels_like_temperature, condition.getFeelsLike(), temperatureUnit));
                views.setTextViewText(R.id.feels_like_temp_clock,
                        formatter.format(R.string.label_feels_like_temperature, condition.getFeelsLike(), temperatureUnit));

                views.setImageViewResource(R.id.temperature_trend,
                        ResourceUtils.getTrendIcon(condition.getTempTrend()));
                views.setImageViewResource(R.id.temperature_trend_clock,
                        ResourceUtils.getTrendIcon(condition.getTempTrend()));





                // A missing point forecast shows a dash for rain chance instead of a percentage.
                final String emptyStateDisplayText = "-";
                views.setTextViewText(R.id.rain_chance,
                        pointForecast == null ? emptyStateDisplayText : formatter.formatPercent(pointForecast.getRainProb()));

                // The "%.0f" pattern rounds the gust to whole units; for example, 23.6 is shown as
                // 24 followed by the speed unit.
                views.setTextViewText(R.id.wind_gusts,
                        formatter.format("%.0f %s", condition.getWindGust(), speedUnit));

                views.setTextViewText(R.id.relative_humidity,
                        formatter.formatPercent(condition.getRelativeHumidity()));
                // Index 0 of the daily forecasts is used as today. Its icon takes the night
                // variant when localWeather reports night for the current time.
                Forecast forecast = localWeather.getLocalForecast(0);
                if (forecast != null) {
                    views.setImageViewResource(R.id.today_forecast_icon,
                            forecast.getIconResource(taskParams.getContext(), localWeather.isNight(new DateTime())));
                    views.setTextViewText(R.id.today_temp_low,
                            forecast == null ? emptyStateDisplayText : formatter.format("%.0f%s", forecast.getMin(), temperatureUnit));

                    views.setTextViewText(R.id.today_temp_high,
                            forecast == null ? emptyStateDisplayText : formatter.format("%.0f%s", forecast.getMax(), temperatureUnit));

                    views.setTextViewText(R.id.day_name,
                            forecast == null ? emptyStateDisplayText : DateUtils.getRelativeDayName(taskParams.getContext(), forecast.getDate()));
                }
            }


            // Applies the theme text colour to every id gathered above, on both the plain and the
            // clock panels.
            for (int ii = 0; ii < ids.length; ii++) {
                views.setTextColor(ids[ii], textColor);
            }

            views.setTextColor(R.id.date_clock, textColor);
            // widget_4x1 recolours its date text. Every other layout instead gets the themed
            // background on its conditions panel.
            if (taskParams.getContentLayout() == R.layout.widget_4x1) {
                views.setTextColor(R.id.date, textColor);
            } else {
                views.setInt(R.id.weather_conditions_layout, "setBackgroundResource", backgroundResId);
            }

            // Only the 3x3 and 5x3 layouts build the forecast strip: 5 items on 5x3 and 3 on 3x3,
            // or fewer when the list is shorter.
            boolean loadForecasts = taskParams.getContentLayout() == R.layout.widget_3x3 ||
                    taskParams.getContentLayout() == R.layout.widget_5x3;
            if (loadForecasts) {
                int numForecasts = taskParams.getContentLayout() == R.layout.widget_5x3 ? 5 : 3;

                // FORECAST_DAILY lists daily forecasts. Any other option lists part-day point
                // forecasts, whose icons need a day/night check for each item.
                boolean displayLocalForecasts = widgetSettings.getForecastOption() == WidgetSettings.FORECAST_DAILY;
                final List<?> forecastsList = displayLocalForecasts
                        ? localWeather.getLocalForecastsList()
                        : localWeather.getPartDayForecastsList();

                // addView appends, so clearing first stops items from earlier updates from piling
                // up in the container.
                views.removeAllViews(R.id.period_forecast_container);
                for (int ii = 0; ii < numForecasts; ii++) {
                    if (ii >= forecastsList.size()) {
                        break;
                    }
                    GenericForecast forecast = GenericForecast.wrap(forecastsList.get(ii));

                    // The final slot uses its own item layout, for example index 4 of 5 on
                    // widget_5x3. When the list is shorter than numForecasts, the loop breaks
                    // before that slot and no item uses it.
                    int layoutId = ii == numForecasts - 1 ? R.layout.widget_period_forecast_last : R.layout.widget_period_forecast;
                    RemoteViews item = new RemoteViews(taskParams.getContext().getPackageName(), layoutId);


                    item.setTextViewText(R.id.period_name, forecast.getPeriodName());
                    DateTime now = new DateTime();



                    // For part-day items, each item's UTC time is checked by isNight against the
                    // daily sunrise/sunset windows. In this branch, index ii of the part-day list
                    // is the same element that forecastsList holds.
                    if (!displayLocalForecasts) {
                        DateTime forecastTime = ((PointForecast) localWeather.getPartDayForecastsList().get(ii)).getUtcTime();
                        boolean isNight=     isNight(forecastTime, localWeather.getLocalForecasts().getForecasts());
                        item.setImageViewResource(R.id.period_forecast_icon,
                                forecast.getIcon(taskParams.getContext(), isNight));
                    }
                    else {
                        item.setImageViewResource(R.id.period_forecast_icon,
                                forecast.getIcon(taskParams.getContext()));
                    }
                    // Daily items show both a low and a high. Part-day items hide the low view
                    // entirely and show only the high.
                    if(displayLocalForecasts) {
                        item.setTextViewText(R.id.period_temp_low, formatter.format("%.0f%s", forecast.getMinTemperature(), temperatureUnit));
                    }
                    item.setViewVisibility(R.id.period_temp_low, (displayLocalForecasts?View.VISIBLE:View.GONE));
                    item.setTextViewText(R.id.period_temp_high, formatter.format("%.0f%s", forecast.getMaxTemperature(), temperatureUnit));

                    item.setTextColor(R.id.period_temp_high, textColor);
                    // Each strip item gets the same themed background as the conditions panel.
                    item.setInt(R.id.item_layout, "setBackgroundResource", backgroundResId);

                    views.addView(R.id.period_forecast_container, item);
                }
            }




            // The location banner shows when the app's my-location setting is off, unless the
            // widget uses a custom location, which needs no device fix.
            boolean locationOff = !preferences.isMyLocationEnabled() && Preferences.from(taskParams.getContext()).getWidgetSettings().getLocationOption() != WidgetSettings.LOCATION_CUSTOM;
            if(locationOff) {
                views.setViewVisibility(R.id.error_layout, View.VISIBLE);
                views.setViewVisibility(R.id.error_layout_clock, View.VISIBLE);
                views.setTextViewText(R.id.error_message, taskParams.getContext().getString(R.string.message_location_turned_off));
            }
            else { views.setViewVisibility(R.id.error_layout, View.GONE);
                views.setViewVisibility(R.id.error_layout_clock, View.GONE);}
            // On API 23 and above, battery saver replaces the message in the main error banner.
            // The clock-panel banner keeps whatever the location check set.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PowerManager powerManager = (PowerManager) taskParams.getContext().getSystemService(Context.POWER_SERVICE);
                    boolean powerSaveMode =   powerManager.isPowerSaveMode();
                    if(powerSaveMode) {
                        views.setViewVisibility(R.id.error_layout, View.VISIBLE);
                        views.setTextViewText(R.id.error_message, taskParams.getContext().getString(R.string.message_battery_optimisation_on));
                    }
                    else
                    {
                        Log.w("TAG","Power saving off");
                        views.setViewVisibility(R.id.error_layout, locationOff ? View.VISIBLE : View.GONE);
                    }

                }
            }catch(Exception ex){
                ex.printStackTrace();
            }


            // Swapping the spinner back for the refresh button marks the load as finished.
            // setupAndUpdate set the opposite state when the load started.
            views.setViewVisibility(R.id.refresh_progress, View.GONE);
            views.setViewVisibility(R.id.refresh_button, View.VISIBLE);
            taskParams.getAppWidgetManager().partiallyUpdateAppWidget(taskParams.getWidgetId(), views);
        }
        catch(Exception ex){
            ex.printStackTrace();

        }

    }





    /**
     * Target of the job scheduled in setupJob. Each run sends an explicit ACTION_APPWIDGET_UPDATE
     * to this provider, which then reloads every widget.
     */
    public static class UpdateJob extends JobService{

        @Override
        public boolean onStartJob(JobParameters params) {
            sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(this, EldersAppWidgetProvider.class));

            // The broadcast is sent synchronously, so returning false marks the job as finished.
            return false;
        }

        /**
         * Returning false asks the scheduler not to retry a stopped run. The next periodic run
         * broadcasts again.
         */
        @Override
        public boolean onStopJob(JobParameters params) {
            return false;
        }
    }

    /**
     * Shifts a date by whole calendar days in the default time zone, rolling over months and
     * years. For example, -1 moves a sunrise to the same clock time on the previous day.
     */
    private static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, days); //minus number would decrement the days
        return cal.getTime();
    }

    /**
     * Treats a forecast time as day if it lies strictly between the sunrise and sunset of any
     * daily forecast, or of the day before the first or the day after the last one. Example: with
     * daily forecasts for Monday to Friday, a Sunday-afternoon part-day time is checked against
     * Monday's sunrise and sunset moved back one day. A time exactly at sunrise counts as night.
     */
    private static boolean isNight( DateTime utcTimeOfForecast, List<Forecast> localWeatherForecasts) {
        Date current = utcTimeOfForecast.toDate();


        // Night is the default. An empty list, no matching window, or an exception before any
        // match all return true.
        boolean isNight = true;
try {

    if (localWeatherForecasts.size() > 0) {
        Forecast firstForecast = localWeatherForecasts.get(0);

        Date sunrise = firstForecast.getSunrise().toDate();
        // Extends coverage one day earlier, using the first forecast's sunrise and sunset times as
        // the estimate for the day before.
        Date daySunriseBefore = addDays(sunrise, -1);
        Date sunset = firstForecast.getSunset().toDate();
        Date daySunsetBefore = addDays(sunset, -1);
        if ( daySunriseBefore != null && daySunsetBefore != null) {
            if (current.after(daySunriseBefore) && (current.before(daySunsetBefore))) {
                //day
                return false;
            }
        }
    }

    // Checks each listed day's own window. A match stops the loop, but the check past the last day
    // below still runs.
    for(Forecast forecast: localWeatherForecasts) {

        Date currentDaySunrise = forecast.getSunrise().toDate();
        Date currentDaySunset = forecast.getSunset().toDate();

        if (current.after(currentDaySunrise) && (current.before(currentDaySunset))) {
            //day
            isNight=false;
            break;
        }
    }
        // In the same way, extends coverage one day past the last forecast, using that forecast's
        // times moved forward by a day.
        if (localWeatherForecasts.size() > 0) {

            Forecast lastForecast = localWeatherForecasts.get(localWeatherForecasts.size()-1);

            Date dayAfterSunrise = addDays(lastForecast.getSunrise().toDate(),+1);
            Date dayAfterSunset = addDays(lastForecast.getSunset().toDate(),+1);

            if ( dayAfterSunrise != null && dayAfterSunset != null) {
                if (current.after(dayAfterSunrise) && (current.before(dayAfterSunset))) {
                    //day
                    return false;
                }
            }
        }
    }catch(Exception ex){
    ex.printStackTrace();
}


        //night
        return isNight;
    }


/**
 * Lays out each given widget and can also start its data load. For every id it inflates the
 * size-based content layout, shows the clock or the plain panel, and applies the themed background
 * and configure button with a full update. When startLoad is set, it then shows the spinner, wires
 * the refresh button and starts either a custom-location fetch or a current-location request.
 */
public static void setupAndUpdate(int[] appWidgetIds, AppWidgetManager appWidgetManager, Context context, boolean startLoad) {

    WidgetSettings widgetSettings = Preferences.from(context).getWidgetSettings();

    boolean fetchLocation = widgetSettings.getLocationOption() == WidgetSettings.LOCATION_CURRENT;
    // True whenever a custom location is stored, whatever the location option is.
    boolean locationPreviouslyFetched =   widgetSettings.getCustomLocation() != null;

    // Uses the stored location when the option is not current location. If neither this nor
    // fetchLocation holds, for example a custom option with nothing stored yet, no load starts and
    // the spinner stays.
    boolean doLoadLocation = !fetchLocation && locationPreviouslyFetched;
    Log.w("TAG", "Location fetched "+widgetSettings.getCustomLocation() );


    int backgroundResId;
    int textColor;
    // Same light/dark mapping as in updateWeather, so both passes agree on colours.
    boolean useDarkTheme= widgetSettings.getBackgroundOption() == WidgetSettings.BACKGROUND_LIGHT ;



    String packageName = context.getPackageName();
    Intent mainIntent = new Intent(context, MainActivity.class);
    PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, Build.VERSION.SDK_INT>=31?PendingIntent.FLAG_IMMUTABLE:PendingIntent.FLAG_UPDATE_CURRENT);
    if (useDarkTheme) {
         textColor = ContextCompat.getColor(context, android.R.color.black);
        backgroundResId = R.color.white_80_pct;
    } else {
        textColor = ContextCompat.getColor(context, android.R.color.white);
        backgroundResId = R.color.black_80_pct;
    }

    for (int widgetId : appWidgetIds) {
        try {


        // getAppWidgetInfo returns null for an id that no longer exists. The resulting exception
        // on the next line is caught below, and that widget is skipped.
        AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widgetId);
        int layoutId;


            layoutId = info.initialLayout;
            RemoteViews remoteViews = new RemoteViews(packageName, layoutId);

            boolean showClock = widgetSettings.getLookAndFeelOption() == WidgetSettings.LOOK_AND_FEEL_DATE;


            // Chooses the layout from the widget's current minimum width and height options, as
            // worked through in getContentLayoutForOptions.
            int contentLayout = getContentLayoutForOptions(appWidgetManager.getAppWidgetOptions(widgetId));




            remoteViews = new RemoteViews(packageName, contentLayout);
            Log.w("TAG", "Visible "+showClock);
            // The look-and-feel setting picks which of the two panels shows. updateWeather fills
            // the text of both.
            if (showClock) {
                remoteViews.setViewVisibility(R.id.content_layout, View.GONE);
                remoteViews.setViewVisibility(R.id.content_layout_clock, View.VISIBLE);

            } else {
                remoteViews.setViewVisibility(R.id.content_layout, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.content_layout_clock, View.GONE);
            }

            remoteViews.setInt(R.id.content_layout_clock, "setBackgroundResource", backgroundResId);

            remoteViews.setInt(R.id.content_layout, "setBackgroundResource", backgroundResId);




            Intent configureIntent = new Intent(context, WidgetConfigurationActivity.class);
            configureIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // Using widgetId as the request code keeps a separate PendingIntent for each widget,
            // so each one carries its own EXTRA_APPWIDGET_ID instead of sharing a single intent.
            PendingIntent configurePendingIntent = PendingIntent.getActivity(context, widgetId, configureIntent, Build.VERSION.SDK_INT>=31?PendingIntent.FLAG_IMMUTABLE:PendingIntent.FLAG_UPDATE_CURRENT);

            remoteViews.setOnClickPendingIntent(R.id.configure_button, configurePendingIntent);

            // A full update replaces the widget's view tree. The partial updates that follow, for
            // the spinner and the weather, are layered on top of it.
            appWidgetManager.updateAppWidget(widgetId, remoteViews);

            // A new TaskParams for each widget keeps the location and weather of concurrent loads
            // apart.
            TaskParams taskParams = new TaskParams();
            taskParams.setContext(context);
            taskParams.setWidgetId(widgetId);
            taskParams.setContentLayout(contentLayout);
            taskParams.setAppWidgetManager(appWidgetManager);
            if (startLoad) {
                remoteViews.setViewVisibility(R.id.refresh_progress, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.refresh_button, View.GONE);

                // The refresh button broadcasts SYNC_CLICKED, which onReceive turns into a reload
                // of all widgets, not only this one.
                remoteViews.setOnClickPendingIntent(R.id.refresh_button, getPendingSelfIntent(context, SYNC_CLICKED));
                appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);

                // For a custom location, weather is fetched at once. For current location, a fix
                // comes first, and LocationProcessor then starts the weather fetch.
                if (doLoadLocation && locationPreviouslyFetched) {
                    taskParams.setLocationModel(widgetSettings.getCustomLocation());
                    fetchWeatherItems(taskParams);
                } else if (fetchLocation) {
                    requestLocation(taskParams);
                }
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }



}


    /**
     * super.onReceive first dispatches the standard widget actions to onUpdate, onDeleted,
     * onEnabled and the other callbacks. These four actions, including the custom refresh and
     * settings actions, then reload every widget of the provider.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        Log.w("TAG", "Intent received "+intent.getAction() );
        if (SYNC_CLICKED.equals(intent.getAction())|| SETTINGS_CHANGED.equals(intent.getAction())
                || AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
                || AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(intent.getAction())
        ) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, EldersAppWidgetProvider.class));

            setupAndUpdate(ids, appWidgetManager, context, true);
        }

    }

    /**
     * Explicit broadcast back to this provider carrying the given action. The request code is 0
     * for every action, but intents with different actions do not match, so each action gets its
     * own PendingIntent.
     */
    protected static PendingIntent getPendingSelfIntent(Context context, String action) {
        Intent intent = new Intent(context, EldersAppWidgetProvider.class);
        intent.setAction(action);


        return PendingIntent.getBroadcast(context, 0, intent, Build.VERSION.SDK_INT>=31?PendingIntent.FLAG_IMMUTABLE:PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Called after a widget is resized. It reloads every widget rather than only appWidgetId, and
     * the resized one picks a new layout from its updated options.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        setupAndUpdate(appWidgetManager.getAppWidgetIds(new ComponentName(context, EldersAppWidgetProvider.class)), appWidgetManager, context, true);

    }

    /**
     * Cancels only the alarms of the removed widgets. The shared periodic job stays until
     * onDisabled, because other widgets may remain.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        if (appWidgetIds != null) {
            for (int widgetId : appWidgetIds) {
                cancelAlarm(context, widgetId);
            }
        }
    }

    /**
     * Runs when the last widget of this provider is removed, and cancels job id 1 scheduled in
     * setupJob.
     */
    @Override
    public void onDisabled(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(1);
    }



    /**
     * Checks dp thresholds from the largest layout down and returns the first that fits. Example:
     * 300x150 fails the 320 width for 5x3 but meets 256x128, giving widget_4x2. 200x200 fails
     * every 256-width test and meets 192x192, giving widget_3x3. Missing options read as 0 and
     * give widget_1x1.
     */
    private static int getContentLayoutForOptions(Bundle options) {
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        if (minWidth >= 320 && minHeight >= 192) {
            return R.layout.widget_5x3;
        }
        else if (minWidth >= 256 && minHeight >= 128) {
            return R.layout.widget_4x2;
        } else if (minWidth >= 256 && minHeight >= 64) {
            return R.layout.widget_4x1;
        } else if (minWidth >= 192 && minHeight >= 192) {
            return R.layout.widget_3x3;
        } else if (minWidth >= 128 && minHeight >= 64) {
            return R.layout.widget_2x1;
        } else
            return R.layout.widget_1x1;





    }

    /**
     * Alarm target matched by cancelAlarm. Any broadcast it receives reloads every widget,
     * whatever the intent contains.
     */
    public static class MyBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, EldersAppWidgetProvider.class));

            setupAndUpdate(ids, appWidgetManager, context, true);

        }
    }



    /**
     * On the AsyncTask background thread, resolves the device fix to web-service locations, stores
     * the first result as the widget's location model, and starts the weather fetch.
     */
    private static class LocationProcessor extends AsyncTask<TaskParams, Void, TaskParams> {

        @Override
        protected TaskParams doInBackground(TaskParams... taskParams) {
            TaskParams firstElement = taskParams[0];
            List<au.com.garvilor.weatherzonewebservice.model.Location> results = new ArrayList<>();

            try {
                Location location = firstElement.getLocation();

                WebService webService = WebService.getInstance(firstElement.getContext());
              // A synchronous lookup is possible because doInBackground runs off the main thread.
              // A WebServiceException returns null without fetching weather, so the spinner stays.
              results = webService.searchForLocationsSync( null, location.getLatitude(),
                      location.getLongitude());
            } catch (WebService.WebServiceException e) {
                e.printStackTrace();
                return null;
            }
            // A null or empty result skips the fetch. Otherwise only the first returned location
            // is used.
            if (results != null && results.size()>0) {
                firstElement.setLocationModel(results.get(0));

                fetchWeatherItems(firstElement);
            }
            return firstElement;
        }
    }
}
