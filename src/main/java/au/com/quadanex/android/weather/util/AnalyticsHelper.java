/*
 * Sends app analytics to Firebase Analytics through one shared instance that init creates and
 * getInstance returns. Screen views are logged as a "ScreenView" event whose bundle holds the
 * screen name, plus any location dimensions built by setLocation. UI actions are logged as a
 * "UI_Action" event with label and action parameters. The Unit and Layout overloads turn
 * preference values into fixed action strings and then call the label/action overload. Tracking
 * methods return the instance so calls can be chained.
 */
package au.com.quadanex.android.weather.util;

import android.content.Context;
import android.os.Bundle;

import au.com.quadanex.android.weather.preference.DistanceUnit;
import au.com.quadanex.android.weather.preference.Layout;
import au.com.quadanex.android.weather.preference.RainfallUnit;
import au.com.quadanex.android.weather.preference.SpeedUnit;
import au.com.quadanex.android.weather.preference.TemperatureUnit;
import au.com.quadanex.android.weather.preference.Unit;
import au.com.garvilor.weatherzonewebservice.model.Location;

import com.google.firebase.analytics.FirebaseAnalytics;

import timber.log.Timber;

public final class AnalyticsHelper {

    /**
     * Callers pass these screen names to trackScreenView, where each becomes the value of the
     * "Screen" parameter.
     */
    public static final String SCREEN_TODAY = "Today";
    public static final String SCREEN_RAIN_FORECAST = "RainForecast";
    public static final String SCREEN_LOCAL_RADAR = "Local Radar";
    public static final String SCREEN_WARNINGS = "Warnings";
    public static final String SCREEN_OBS_HISTORY = "Observation History";
    public static final String SCREEN_TIDES_AND_MOONS = "Tides and Moons";
    public static final String SCREEN_CLIMATE_CHARTS = "Climate Charts & Rain";
    public static final String SCREEN_30_DAY_SOI = "30 day mean SOI";
    public static final String SCREEN_CUSTOMIZE_LAYOUT = "Customise your app layout";
    public static final String SCREEN_CUSTOMIZE_BACKGROUND = "Customise your background";
    public static final String SCREEN_NEWS_LIST = "News Stories List";
    public static final String SCREEN_NEWS_STORY = "News Story";
    public static final String SCREEN_UNIT_SETTINGS = "Units Settings";
    public static final String SCREEN_ALARM_SETTINGS = "Wake up Settings";
    public static final String SCREEN_PUSH_SETTINGS = "Push notifications Settings";
    public static final String SCREEN_NATIONAL_RADAR = "National Radar";
    public static final String SCREEN_NINO_3_4 = "Nino 3.4 graph";
    public static final String SCREEN_UPGRADE = "Upgrade page";

    /**
     * Callers pass these labels and actions to trackAction(label, action); the Unit and Layout
     * overloads also use LABEL_UNITS and LABEL_CHOOSE_LAYOUT.
     */
    public static final String LABEL_UNITS = "Units";
    public static final String ACTION_SWIPE = "Swipe";
    public static final String LABEL_SWIPE_NOW = "SwipeNow";
    public static final String LABEL_7_DAY_LIST = "7DayList";
    public static final String LABEL_48HRS_TOGGLE = "48HrsToggle";
    public static final String LABEL_CHOOSE_LAYOUT = "ChooseLayout";
    public static final String ACTION_1HR = "1hr";
    public static final String ACTION_3HR = "3hr";
    public static final String ACTION_DAY1 = "Day1";
    public static final String ACTION_DAY2 = "Day2";
    public static final String ACTION_DAY3 = "Day3";
    public static final String ACTION_DAY4 = "Day4";
    public static final String ACTION_DAY5 = "Day5";
    public static final String ACTION_DAY6 = "Day6";
    public static final String ACTION_DAY7 = "Day7";
    /**
     * These private values hold the event names, the parameter keys and the action strings that
     * the Unit and Layout overloads pick from, with INVALID as their fallback.
     */
    private static final String CATEGORY_SCREEN_VIEW = "ScreenView";
    private static final String SCREEN_NAME = "Screen";
    private static final String CATEGORY_LOCATION = "Location";
    private static final String CATEGORY_UI_ACTION = "UI_Action";
    private static final String LABEL = "Label";
    private static final String ACTION = "Action";
    private static final String ACTION_PROFILE_CUSTOM = "Build_your_own";
    private static final String ACTION_PROFILE_DEFAULT = "Elders_default_profile";
    private static final String ACTION_PROFILE_CROPPING = "Cropping";
    private static final String ACTION_PROFILE_GOLF = "Golf";
    private static final String ACTION_PROFILE_LIVESTOCK = "Livestock";
    private static final String ACTION_PROFILE_MARINE = "Marine_users";
    private static final String ACTION_PROFILE_HORTICULTURE = "Horticulture";
    private static final String ACTION_PROFILE_WORKING_OUTSIDE = "Working_outside";
    private static final String ACTION_TEMP_C = "temp_C";
    private static final String ACTION_TEMP_F = "temp_F";
    private static final String ACTION_RAINFALL_MM = "rainfall_mm";
    private static final String ACTION_RAINFALL_IN = "rainfall_in";
    private static final String ACTION_HEIGHT_METERS = "height_meters";
    private static final String ACTION_HEIGHT_FEET = "height_feet";
    private static final String ACTION_WIND_KM = "wind_km";
    private static final String ACTION_WIND_MS = "wind_ms";
    private static final String ACTION_WIND_MPH = "wind_mph";
    private static final String ACTION_WIND_KNOTS = "wind_knots";
    private static final String INVALID = "INVALID";
    /**
     * setLocation writes the location dimensions under these bundle keys.
     */
    private static final String DIMEN_COUNTRY = "&cd1";
    private static final String DIMEN_DISTRICT = "&cd2";
    private static final String DIMEN_STATE = "&cd3";
    private static final String DIMEN_LOCATION = "&cd4";

    /**
     * The first init call sets this and nothing replaces it; getInstance returns null until then.
     */
    private static AnalyticsHelper INSTANCE;
    private final FirebaseAnalytics firebaseTracker;

    private AnalyticsHelper(Context context) {
        firebaseTracker = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Only the first call creates the tracker, and later calls are ignored even when they pass a
     * different Context.
     */
    public static void init(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AnalyticsHelper(context);
        }
    }

    public static AnalyticsHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a bundle of location dimensions without logging it; the caller passes it to
     * trackScreenView(screen, bundle). All four keys are always present, and missing data is
     * stored as a null value rather than left out.
     */
    public Bundle setLocation(Location location) {
        Timber.d("setLocation: %s", location);
        Bundle bundle = new Bundle();
        if (location != null) {
            bundle.putString(DIMEN_COUNTRY, location.getCountryName());
            bundle.putString(DIMEN_STATE, location.getState());
            bundle.putString(DIMEN_LOCATION, location.getName());

            // set "code" as the district dimension only when it is a district
            if ("dist".equalsIgnoreCase(location.getType())) {
                // A type of "dist" in any letter case, such as "DIST", matches here; a null type
                // simply fails the match because the comparison is called on the literal.
                bundle.putString(DIMEN_DISTRICT, location.getCode());
            } else {
                bundle.putString(DIMEN_DISTRICT, null);
                Timber.w("district info not available: %s", location);
            }
        } else {
            // A null location gives the same four keys, each with a null value.
            bundle.putString(DIMEN_COUNTRY, null);
            bundle.putString(DIMEN_DISTRICT, null);
            bundle.putString(DIMEN_STATE, null);
            bundle.putString(DIMEN_LOCATION, null);
        }

        return bundle;
    }

    /**
     * Logs a ScreenView event whose only parameter is the screen name.
     */
    public AnalyticsHelper trackScreenView(String screen) {
        Bundle bundle = new Bundle();
        bundle.putString(SCREEN_NAME, screen);

        firebaseTracker.logEvent(CATEGORY_SCREEN_VIEW, bundle);
        Timber.d("trackScreenView: %s", screen);
        return this;
    }

    /**
     * Adds the screen name to the caller's bundle in place, so the bundle must not be null. Its
     * earlier entries, such as the dimensions from setLocation, are sent with the same event.
     */
    public AnalyticsHelper trackScreenView(String screen, Bundle bundle) {
        bundle.putString(SCREEN_NAME, screen);

        firebaseTracker.logEvent(CATEGORY_SCREEN_VIEW, bundle);
        Timber.d("trackScreenView: %s", screen);
        return this;
    }


    /**
     * Every UI action ends up here, including those from the Unit and Layout overloads, and is
     * logged as one UI_Action event with Label and Action parameters.
     */
    public AnalyticsHelper trackAction(String label, String action) {
        Timber.d("trackAction: label = %s, action = %s", label, action);
        Bundle bundle = new Bundle();
        bundle.putString(LABEL, label);
        bundle.putString(ACTION, action);
        firebaseTracker.logEvent(CATEGORY_UI_ACTION, bundle);
        return this;
    }

    /**
     * Compares the unit with ten speed, temperature, rainfall and distance values in turn and logs
     * the first match under the "Units" label. For example, SpeedUnit.KNOTS logs action
     * "wind_knots", and any other unit logs "INVALID". The unit must not be null, since equals is
     * called on it.
     */
    public AnalyticsHelper trackAction(Unit unit) {
        return trackAction(LABEL_UNITS, unit.equals(SpeedUnit.KM_PER_HOUR) ? ACTION_WIND_KM : unit
                .equals(SpeedUnit.KNOTS) ? ACTION_WIND_KNOTS : unit.equals(SpeedUnit.METERS_PER_SECOND)
                ? ACTION_WIND_MS : unit.equals(SpeedUnit.MILES_PER_HOUR) ? ACTION_WIND_MPH : unit
                .equals(TemperatureUnit.CELSIUS) ? ACTION_TEMP_C : unit.equals
                (TemperatureUnit.FAHRENHEIT) ? ACTION_TEMP_F : unit.equals(RainfallUnit.INCHES) ?
                ACTION_RAINFALL_IN : unit.equals(RainfallUnit.MILLIMETRES) ? ACTION_RAINFALL_MM :
                unit.equals(DistanceUnit.FEET) ? ACTION_HEIGHT_FEET : unit.equals(DistanceUnit
                        .METRES) ? ACTION_HEIGHT_METERS : INVALID);
    }

    /**
     * This can log two events: first a grouped profile event, then the ChooseLayout UI action. For
     * example, GOLF logs LeisureProfile and then action "Golf", and CROPPING logs WorkProfile and
     * then "Cropping". DEFAULT has no grouped event, so it logs only the UI action.
     */
    public AnalyticsHelper trackAction(Layout newLayout) {
        if (newLayout.equals(Layout.CUSTOM)) {
            logEvent(AnalyticEvent.ChooseCustomProfile.BuildYourOwn);
        }
        if (newLayout.equals(Layout.CROPPING)) {
            logEvent(AnalyticEvent.ChooseCustomProfile.WorkProfile);
        }
        if (newLayout.equals(Layout.HORTICULTURE)) {
            logEvent(AnalyticEvent.ChooseCustomProfile.WorkProfile);
        }
        if (newLayout.equals(Layout.LIVESTOCK)) {
            logEvent(AnalyticEvent.ChooseCustomProfile.WorkProfile);
        }
        if (newLayout.equals(Layout.WORKING_OUTSIDE)) {
            logEvent(AnalyticEvent.ChooseCustomProfile.WorkProfile);
        }
        if (newLayout.equals(Layout.GOLF)) {
            logEvent(AnalyticEvent.ChooseCustomProfile.LeisureProfile);
        }
        if (newLayout.equals(Layout.MARINE)) {
            logEvent(AnalyticEvent.ChooseCustomProfile.LeisureProfile);
        }
        // Maps the layout to its profile action string; a layout not listed here is logged as
        // "INVALID".
        return trackAction(LABEL_CHOOSE_LAYOUT, newLayout.equals(Layout.CUSTOM) ? ACTION_PROFILE_CUSTOM : newLayout.equals(Layout.DEFAULT)
                ? ACTION_PROFILE_DEFAULT : newLayout.equals(Layout.CROPPING) ? ACTION_PROFILE_CROPPING : newLayout
                .equals(Layout.HORTICULTURE) ? ACTION_PROFILE_HORTICULTURE : newLayout.equals(Layout.LIVESTOCK) ?
                ACTION_PROFILE_LIVESTOCK : newLayout.equals(Layout.WORKING_OUTSIDE) ?
                ACTION_PROFILE_WORKING_OUTSIDE : newLayout.equals(Layout.GOLF) ? ACTION_PROFILE_GOLF :
                newLayout.equals(Layout.MARINE) ? ACTION_PROFILE_MARINE : INVALID);
    }

    /**
     * Echoes the event's name() to standard output, then logs an event under that name with no
     * parameters.
     */
    public void logEvent(AnalyticEvent event) {
        System.out.printf("Firebase analytics event - %s\n",event.name());
        firebaseTracker.logEvent(event.name(), null);
    }
}
