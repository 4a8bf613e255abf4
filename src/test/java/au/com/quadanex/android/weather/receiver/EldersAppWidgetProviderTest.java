/*
 * Drives the home-screen widget from start to finish under Robolectric. A widget is created in the
 * shadow AppWidgetManager with provider info and a size, then set up either through
 * WidgetConfigurationActivity or through saved WidgetSettings and an enabled broadcast, and is
 * finally read back from the view the shadow holds for it. deliver and deliverLastBroadcast pass
 * intents to the manifest's receivers, as the system would. Checks wait with idleUntil on the
 * widget's texts, and idleUntilRequestsDone runs before each settings change so that answers still
 * on their way for the old place cannot overwrite the new one.
 */
package au.com.quadanex.android.weather.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.activity.WidgetConfigurationActivity;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.WidgetSettings;

import com.google.gson.Gson;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widget, configured in WidgetConfigurationActivity, shows the weather of
 * the chosen place from the web service, in the layout for its size, and is redrawn on a size
 * change, by its refresh button and by the periodic job.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EldersAppWidgetProviderTest.PartialUpdates.class)
public class EldersAppWidgetProviderTest {

    /** The home screen's part: partial updates are applied to the widget's shown view too. */
    @Implements(AppWidgetManager.class)
    public static class PartialUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            // reapply runs the partial update's actions on the existing view for the widget, so
            // text and visibility changes from partial updates appear where text() and
            // visibleTexts read them.
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
        }
    }

    private Application app;
    private AppWidgetManager manager;

    @Before
    public void setUp() {
        AppTestSupport.newInstall();
        app = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
    }

    private int addWidget(int minWidth, int minHeight) {
        // createWidget inflates widget_4x2 as the widget's starting view and returns the new id.
        int id = shadowOf(manager).createWidget(EldersAppWidgetProvider.class, R.layout.widget_4x2);
        // The provider's info as the home screen reads it from xml/widget_info.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, EldersAppWidgetProvider.class);
        info.initialLayout = R.layout.widget_4x2;
        shadowOf(manager).putWidgetInfo(id, info);
        Bundle size = new Bundle();
        // The sizes are the home screen's minimum width and height in dp: 260 x 130 and 130 x 70
        // at creation, and 330 x 200 on resize.
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, minHeight);
        manager.updateAppWidgetOptions(id, size);
        return id;
    }

    private String text(int widgetId, int viewId) {
        View widget = shadowOf(manager).getViewFor(widgetId);
        // Gives null rather than throwing while the widget has no view or the view lacks the id,
        // so it can be polled inside idleUntil before the first update arrives.
        TextView view = widget == null ? null : widget.findViewById(viewId);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void configuredForMyLocationShowsWeatherThere() throws Exception {
        // A simulated position with My Location on, so the current-location option has a place to
        // look up.
        AppTestSupport.simulateFix(-32.25, 148.60);
        Preferences.from(app).edit().setMyLocationEnabled(true).apply();
        int widgetId = addWidget(260, 130);

        Intent intent = new Intent(app, WidgetConfigurationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ActivityController<WidgetConfigurationActivity> controller =
                Robolectric.buildActivity(WidgetConfigurationActivity.class, intent).setup();
        WidgetConfigurationActivity activity = controller.get();
        activity.findViewById(R.id.btn_location_current).performClick();
        activity.findViewById(R.id.btn_background_light).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        // Saving must end with RESULT_OK, the result that tells the home screen to keep the
        // widget.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        WidgetSettings saved = Preferences.from(app).getWidgetSettings();
        assertEquals(WidgetSettings.LOCATION_CURRENT, saved.getLocationOption());
        assertEquals(WidgetSettings.BACKGROUND_LIGHT, saved.getBackgroundOption());
        controller.pause().stop();

        // The place name appears once the web service has answered for the simulated position.
        assertTrue(AppTestSupport.idleUntil(() -> "Dubbo, NSW".equals(text(widgetId, R.id.location_name))));
        // The date-and-time look (the default) with the temperature there now.
        List<String> shown = AppTestSupport.visibleTexts(shadowOf(manager).getViewFor(widgetId));
        assertTrue(shown.toString(), shown.contains(text(widgetId, R.id.temperature_clock)));
        // The temperature is digits, one decimal and an optional minus sign, for example 21.0 or
        // -1.5.
        assertTrue(text(widgetId, R.id.temperature_clock).matches("-?\\d+\\.\\d"));
        assertFalse(shown.contains("My Location is off"));
        assertEquals(View.VISIBLE, shadowOf(manager).getViewFor(widgetId).findViewById(R.id.refresh_button).getVisibility());
    }

    @Test
    public void myLocationTurnedOffIsShownOnACurrentLocationWidget() throws Exception {
        AppTestSupport.simulateFix(-32.25, 148.60);
        // The settings are saved directly rather than through the activity, and My Location keeps
        // its fresh-install value.
        WidgetSettings settings = Preferences.from(app).getWidgetSettings();
        settings.setLookAndFeelOption(WidgetSettings.LOOK_AND_FEEL_MIN);
        settings.setLocationOption(WidgetSettings.LOCATION_CURRENT);
        Preferences.from(app).edit().setWidgetSettings(settings).apply();
        int widgetId = addWidget(260, 130);
        // An ENABLED broadcast passed straight to a new provider instance starts the first update.
        new EldersAppWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED)
                .setComponent(new ComponentName(app, EldersAppWidgetProvider.class)));
        assertTrue(AppTestSupport.idleUntil(() -> "Dubbo, NSW".equals(text(widgetId, R.id.location_name))));
        // Waits for every request to be answered, so the check below sees the widget's final state
        // and not one drawn before the last answer arrived.
        assertTrue(AppTestSupport.idleUntilRequestsDone());
        assertTrue(AppTestSupport.visibleTexts(shadowOf(manager).getViewFor(widgetId))
                .contains(app.getString(R.string.message_location_turned_off)));
    }

    @Test
    public void sizeChangeRefreshButtonAndPeriodicJobRedrawTheWidget() throws Exception {
        WidgetSettings settings = Preferences.from(app).getWidgetSettings();
        settings.setLookAndFeelOption(WidgetSettings.LOOK_AND_FEEL_MIN);
        settings.setLocationOption(WidgetSettings.LOCATION_CUSTOM);
        settings.setCustomLocation(place("624", "Sydney", "NSW"));
        Preferences.from(app).edit().setWidgetSettings(settings).apply();
        // 130 x 70 dp is a 2x1 widget.
        int widgetId = addWidget(130, 70);
        ComponentName provider = new ComponentName(app, EldersAppWidgetProvider.class);
        // The first widget of the provider: the system hands it ACTION_APPWIDGET_ENABLED.
        new EldersAppWidgetProvider().onReceive(app,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
        assertTrue(AppTestSupport.idleUntil(() -> "Sydney, NSW".equals(text(widgetId, R.id.location_name))));
        // 2x1: no forecast strip.
        assertNull(shadowOf(manager).getViewFor(widgetId).findViewById(R.id.period_forecast_container));

        // Resized to 5x3, as the home screen reports it: five forecasts.
        Bundle size = new Bundle();
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 330);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 200);
        manager.updateAppWidgetOptions(widgetId, size);
        // The options are stored in the manager first, and the OPTIONS_CHANGED broadcast carrying
        // the same bundle is then passed to the manifest's receivers.
        deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, size));
        assertTrue(AppTestSupport.idleUntil(() -> {
            ViewGroup strip = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.period_forecast_container);
            return strip != null && strip.getChildCount() == 5;
        }));

        // The refresh button loads the place now in the settings.
        // A broadcast updates the widget twice: both answers for the old place come in first.
        assertTrue(AppTestSupport.idleUntilRequestsDone());
        settings.setCustomLocation(place("9366", "Melbourne", "VIC"));
        Preferences.from(app).edit().setWidgetSettings(settings).apply();
        // The click sends a broadcast rather than redrawing directly; deliverLastBroadcast passes
        // that broadcast on.
        shadowOf(manager).getViewFor(widgetId).findViewById(R.id.refresh_button).performClick();
        deliverLastBroadcast();
        assertTrue(AppTestSupport.idleUntil(() -> "Melbourne, VIC".equals(text(widgetId, R.id.location_name))));

        // The periodic job, scheduled when the first widget was added, redraws it too.
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The first pending job runs UpdateJob.
        assertEquals(EldersAppWidgetProvider.UpdateJob.class.getName(),
                scheduler.getAllPendingJobs().get(0).getService().getClassName());
        assertTrue(AppTestSupport.idleUntilRequestsDone());
        settings.setCustomLocation(place("3178", "Brisbane", "QLD"));
        Preferences.from(app).edit().setWidgetSettings(settings).apply();
        // onStartJob is called directly with null parameters; its work reaches the widget through
        // the broadcast it sends, which is delivered next.
        Robolectric.buildService(EldersAppWidgetProvider.UpdateJob.class).create().get().onStartJob(null);
        deliverLastBroadcast();
        assertTrue(AppTestSupport.idleUntil(() -> "Brisbane, QLD".equals(text(widgetId, R.id.location_name))));
    }

    /** Delivers the app's last broadcast as the system would. */
    private void deliverLastBroadcast() throws Exception {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the most recent broadcast is delivered; the earlier ones in the list are not sent
        // again.
        deliver(sent.get(sent.size() - 1));
    }

    /** Hands the intent to each receiver of the manifest whose filter matches it, as the system does. */
    private void deliver(Intent intent) throws Exception {
        // Each matching receiver class is built afresh with its no-argument constructor and given
        // the intent.
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, intent);
        }
    }

    private static au.com.garvilor.weatherzonewebservice.model.Location place(String code, String name, String state) {
        // Gson builds the Location from a small JSON object holding the code, name and state.
        return new Gson().fromJson("{\"type\":\"APLOC\",\"code\":\"" + code + "\",\"name\":\"" + name
                + "\",\"state\":\"" + state + "\"}", au.com.garvilor.weatherzonewebservice.model.Location.class);
    }
}
