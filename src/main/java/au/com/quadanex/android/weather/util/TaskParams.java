/*
 * A mutable holder that bundles what a task needs: a device location, a location model from the
 * web-service layer, a context, weather data, and a widget id, content layout and widget manager.
 * Every field starts as null or 0, and each setter stores its argument as given with no checks. A
 * caller must therefore set every value the consuming code reads before handing the object on.
 */
package au.com.quadanex.android.weather.util;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.location.Location;

import au.com.garvilor.weatherzonewebservice.model.LocalWeather;

public class TaskParams {

    /**
     * Platform location from android.location, distinct from the web-service model type held in
     * locationModel.
     */
    private Location location;
    /**
     * Written with its full package name because the imported Location already names the platform
     * class.
     */
    private au.com.garvilor.weatherzonewebservice.model.Location locationModel;
    private Context context;
    private LocalWeather localWeather;
    private int widgetId;
    private int contentLayout;
    private AppWidgetManager appWidgetManager;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public au.com.garvilor.weatherzonewebservice.model.Location getLocationModel() {
        return locationModel;
    }

    public void setLocationModel(au.com.garvilor.weatherzonewebservice.model.Location locationModel) {
        this.locationModel = locationModel;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public LocalWeather getLocalWeather() {
        return localWeather;
    }

    public void setLocalWeather(LocalWeather localWeather) {
        this.localWeather = localWeather;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public int getContentLayout() {
        return contentLayout;
    }

    public void setContentLayout(int contentLayout) {
        this.contentLayout = contentLayout;
    }

    public AppWidgetManager getAppWidgetManager() {
        return appWidgetManager;
    }

    public void setAppWidgetManager(AppWidgetManager appWidgetManager) {
        this.appWidgetManager = appWidgetManager;
    }
}
