/*
 * A fixed catalogue of analytics event names, each held as an AnalyticEvent whose name() gives the
 * string to report. Because the constructor is private, the static fields here are the only
 * instances. They are grouped in nested classes by context: page views, home panels, onboarding
 * choices, notification settings and profile choices. Top-level fields cover actions on the home
 * screen and a few other screens.
 */
package au.com.quadanex.android.weather.util;

public class AnalyticEvent {
    /**
     * Each string is the event name exactly as it is reported; changing one changes which name is
     * sent for that action.
     */
    public static AnalyticEvent SwipeThroughFavourite = new AnalyticEvent("Home_Screen_Swipe_Fav");
    public static AnalyticEvent PullToRefresh = new AnalyticEvent("Home_Refresh");
    public static AnalyticEvent TurnMyLocationOn = new AnalyticEvent("Home_My_Location_On");
    public static AnalyticEvent TurnMyLocationOff = new AnalyticEvent("Home_My_Location_Off");
    public static AnalyticEvent TapChooseLocation = new AnalyticEvent("Home_Location_Tap");

    public static AnalyticEvent ShareButtonTapped = new AnalyticEvent("Home_Screen_Share_Tap");

    /**
     * The 1-hour and 3-hour choices for the 48-hour panel have separate names, so each toggle
     * shows as its own event.
     */
    public static AnalyticEvent Choose1HourForecastsFor48HourPanel = new AnalyticEvent("Home_48Hrs_1Hr_Toggle");
    public static AnalyticEvent Choose3HourForecastsFor48HourPanel = new AnalyticEvent("Home_48Hrs_3Hr_Toggle");
    public static AnalyticEvent SwipeForwardOn48HoursPanel = new AnalyticEvent("Home_48Hrs_Panel_Swipe_Forward");
    public static AnalyticEvent SwipeBackwardOn48HoursPanel = new AnalyticEvent("Home_48Hrs_Panel_Swipe_Back");

    public static AnalyticEvent TapWarningButton = new AnalyticEvent("Home_Warning_Btn_Tap");

    public static AnalyticEvent SwipeForwardOnNowPanel = new AnalyticEvent("Home_Now_Panel_Swipe_Forward");
    public static AnalyticEvent SwipeBackwardOnNowPanel = new AnalyticEvent("Home_Now_Panel_Swipe_Back");

    public static AnalyticEvent WakeUpAlarmSelected = new AnalyticEvent("Wake_Up_Alarm_Selected");

    /**
     * District, state and national warning lists each have their own expand event.
     */
    public static AnalyticEvent ExpandDownDistrictWarnings = new AnalyticEvent("Dist_Warning_Expand");
    public static AnalyticEvent ExpandDownStateWarnings = new AnalyticEvent("State_Warnings_Expand");
    public static AnalyticEvent ExpandDownNationalWarnings = new AnalyticEvent("Nat_Warnings_Expand");

    //region Page View
    public static class ViewPage {

        /**
         * Screen views, most named with a "_View" suffix.
         */
        public static AnalyticEvent Home = new AnalyticEvent("Home_View");
        public static AnalyticEvent RainForecast = new AnalyticEvent("Rain_Forecast_View");
        public static AnalyticEvent Warnings = new AnalyticEvent("Warnings_View");
        public static AnalyticEvent LocalRadar = new AnalyticEvent("Local_Radar_View");
        public static AnalyticEvent NationalRadar = new AnalyticEvent("Nat_Radar_View");
        public static AnalyticEvent ClimateCharts = new AnalyticEvent("Climate_Charts_View");
        public static AnalyticEvent ObservationHistory = new AnalyticEvent("Obs_History_View");
        public static AnalyticEvent TidesAndMoon = new AnalyticEvent("Tides_Moon_View");
        public static AnalyticEvent NewsStories = new AnalyticEvent("News_Stories_View");

        //***    Menu item
        public static AnalyticEvent Subscription = new AnalyticEvent("Upgrade_View");
        /**
         * Views reached from the menu. Subscription, just above, reports "Upgrade_View" rather
         * than a name matching the field.
         */
        public static AnalyticEvent CustomizeAppLayout = new AnalyticEvent("Customize_App_View");
        public static AnalyticEvent CustomizeBackground = new AnalyticEvent("Customize_BG_View");
        public static AnalyticEvent PushNotifications = new AnalyticEvent("Push_Notification_View");
        public static AnalyticEvent WakeUp = new AnalyticEvent("Wake_Up_View");
        public static AnalyticEvent Units = new AnalyticEvent("Units_View");
        public static AnalyticEvent AboutThisApp = new AnalyticEvent("About_App_View");
        public static AnalyticEvent OtherEldersAppsAndSites = new AnalyticEvent("Other_Elders_App_View");

    }

    //end region

    //region view panel
    public static class ViewHomePanel {

        /**
         * Home panel views all use the "Home_" prefix. MREC1 ends in "_Viewed" while the others
         * end in "_View", so anything matching these strings must use the exact text.
         */
        public static AnalyticEvent MREC1 = new AnalyticEvent("Home_MREC1_Viewed");
        public static AnalyticEvent Now = new AnalyticEvent("Home_Now_Panel_View");
        public static AnalyticEvent FortyEightHoursForecast = new AnalyticEvent("Home_48Hrs_Panel_View");
        public static AnalyticEvent SevenDaysForecast = new AnalyticEvent("Home_7days_Panel_View");
        public static AnalyticEvent SynopticCharts = new AnalyticEvent("Home_Synop_Panel_View");

    }

    //end region

    //region Onboarding

    public static class Onboarding {

        /**
         * The onboarding names carry "_OB" or "_OnBoard" suffixes, so the same choice made during
         * onboarding and on the notification page can be told apart.
         */
        public static AnalyticEvent Selected7amNotification = new AnalyticEvent("Notification_7am_Selected_OB");
        public static AnalyticEvent Selected7pmNotification = new AnalyticEvent("Notification_7pm_Selected_OB");
        public static AnalyticEvent SelectedWarningNotification = new AnalyticEvent("Warnings_Selected_OnBoard");

    }

    //end region

    //region Notification page

    public static class NotificationPage {

        /**
         * The same three choices as Onboarding, made on the notification settings page, with names
         * that have no onboarding suffix.
         */
        public static AnalyticEvent Selected7amNotification = new AnalyticEvent("Notification_7am_Selected");
        public static AnalyticEvent Selected7pmNotification = new AnalyticEvent("Notification_7pm_Selected");
        public static AnalyticEvent SelectedWarningNotification = new AnalyticEvent("Warnings_Selected");

    }

    //end region

    //region Choose Custom Profile
    public static class ChooseCustomProfile {
        /**
         * Profile choices on the customize screen; the strings are sent exactly as written,
         * spelling included.
         */
        public static AnalyticEvent BuildYourOwn = new AnalyticEvent("Customize_Build_Own_Tap");
        public static AnalyticEvent WorkProfile = new AnalyticEvent("Customize_Work_Profile");
        public static AnalyticEvent LeisureProfile = new AnalyticEvent("Customze_Leisure_Profile");
    }

    //end region


    private final String _name;

    /**
     * Returns the fixed string given at construction.
     */
    public String name() {
        return _name;
    }

    /**
     * Private, so no event can be created outside the fields declared in this class.
     */
    private AnalyticEvent(String name) {
        _name = name;
    }
}
