package au.com.quadanex.android.weather.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.activity.WidgetConfigurationActivity;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.WidgetSettings;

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
 * Job 21: the home-screen widget, configured in WidgetConfigurationActivity, shows the weather of
 * the chosen place from the web service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EldersAppWidgetProviderTest.PartialUpdates.class)
public class EldersAppWidgetProviderTest {

    /** The home screen's part: partial updates are applied to the widget's shown view too. */
    @Implements(AppWidgetManager.class)
    public static class PartialUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
        }
    }

    private Application app;
    private AppWidgetManager manager;

    @Before
    public void setUp() {
        AppTestSupport.startServers();
        app = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
    }

    private int addWidget(int minWidth, int minHeight) {
        int id = shadowOf(manager).createWidget(EldersAppWidgetProvider.class, R.layout.widget_4x2);
        Bundle size = new Bundle();
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, minHeight);
        manager.updateAppWidgetOptions(id, size);
        return id;
    }

    private String text(int widgetId, int viewId) {
        TextView view = shadowOf(manager).getViewFor(widgetId).findViewById(viewId);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void configuredForMyLocationShowsWeatherThere() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-32.25);
        fix.setLongitude(148.60);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        int widgetId = addWidget(260, 130);

        Intent intent = new Intent(app, WidgetConfigurationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ActivityController<WidgetConfigurationActivity> controller =
                Robolectric.buildActivity(WidgetConfigurationActivity.class, intent).setup();
        WidgetConfigurationActivity activity = controller.get();
        activity.findViewById(R.id.btn_location_current).performClick();
        activity.findViewById(R.id.btn_background_light).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        WidgetSettings saved = Preferences.from(app).getWidgetSettings();
        assertEquals(WidgetSettings.LOCATION_CURRENT, saved.getLocationOption());
        assertEquals(WidgetSettings.BACKGROUND_LIGHT, saved.getBackgroundOption());
        controller.pause().stop();

        assertTrue(AppTestSupport.idleUntil(() -> "Dubbo, NSW".equals(text(widgetId, R.id.location_name))));
        System.out.println(AppTestSupport.visibleTexts(shadowOf(manager).getViewFor(widgetId)));
        assertEquals(View.VISIBLE, shadowOf(manager).getViewFor(widgetId).findViewById(R.id.refresh_button).getVisibility());
    }
}
