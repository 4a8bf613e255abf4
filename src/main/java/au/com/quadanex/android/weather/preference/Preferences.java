/*
 * Stores the app's user settings in the default SharedPreferences and reads them back, each getter
 * with its own fallback. Reads go through the single Preferences instance returned by
 * from(Context). Writes go through an Editor from edit(): its setters queue changes on one
 * SharedPreferences.Editor and return it for chaining, and nothing is saved until apply() or one
 * of the setters that call commit(). Flags and options are stored as booleans, ints or strings,
 * and enums by constant name under their class's canonical name. Lists, locations and the weather
 * cache are stored as Gson JSON, and radar options as RadarOptions.serialize() strings.
 */
package au.com.quadanex.android.weather.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import au.com.quadanex.android.weather.model.PreferenceKey;
import au.com.quadanex.android.weather.model.RadarOptions;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.garvilor.weatherzonewebservice.model.ugc.UGCAssetMap;
import au.com.garvilor.weatherzonewebservice.parser.DateTimeTypeAdapterWithTimeZone;
import au.com.garvilor.weatherzonewebservice.parser.DateTimeZoneTypeAdapter;
import au.com.garvilor.weatherzonewebservice.parser.LocalDateTypeAdapter;
import au.com.garvilor.weatherzonewebservice.parser.UGCAssetMapDeserializer;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

public final class Preferences {

    /**
     * Each key string names one stored entry, and changing a string makes existing values
     * unreadable so the getter falls back to its default. This one is read by
     * wasUpdatedFromOldVersion; the intro check uses KEY_INTRO_DISMISSED.
     */
    private static final String KEY_UPDATED_FROM_OLD_VERSION = "intro_dismissed";
    private static final String KEY_MY_LOCATION = "my_location_enabled";
    private static final String KEY_NEXT_48H_3H_MODE = "next48hours_3hour_mode";
    private static final String KEY_INITIALLY_ENABLE_MY_LOCATION = "initially_enable_my_location";
    private static final String KEY_INITIAL_DEVICE_DELETE = "initial_device_delete";
    private static final String KEY_FINDING_MYLOCATION_PERMISSIONS_IN_INTRO = "finding_mylocation_permissions_in_intro";
    private static final String KEY_STOP_REQUESTING_BACKGROUND_LOCATION_PERMISSION = "stop_requesting_background_location_permission";

    private static final String KEY_INTRO_DISMISSED = "new_intro_dismissed";

    private static final String KEY_PENDING_SERVICE_REQUEST = "pending_service_request";

    private static final String KEY_GOOGLEPLAY_SUBSCRIPTION = "googleplay_subscription";

    // Current location
    private static final String KEY_CURRENT_LOCATION = "current_location";

    public static final String KEY_LOGGED_IN_EMAIL = "logged_in_email";
    /**
     * Holds the same string as KEY_CURRENT_LOCATION, so both constants name one stored entry;
     * getCurrentLocation and setCurrentLocation use this one.
     */
    private static final String KEY_CURRENT_GEO_LOCATION = "current_location";

    public static final String KEY_IMAGE_OPTION = "image_option";

    public static final String KEY_OPERATION_OPTION = "operation_option";
    public static final String KEY_LOCAL_WEATHER = "local_weather";
    /**
     * Values for KEY_IMAGE_OPTION; getImageOption returns 0, which is KEY_IMAGE_DEFAULT, when
     * nothing has been stored.
     */
    public static final int KEY_IMAGE_DEFAULT = 0;
    public static final int KEY_IMAGE_CUSTOM = 1;
    public static final int KEY_OPERATION_CAMERA = 0;
    public static final int KEY_OPERATION_UPLOAD = 1;
    public static final String KEY_DAY_IMAGE = "day_image";
    public static final String KEY_NIGHT_IMAGE = "night_image";

    private static final String KEY_ALARM = "alarm";
    /**
     * The alarm is flattened into five separate entries with the "alarm." prefix, so getAlarm and
     * setAlarm must use the same keys.
     */
    private static final String SUBKEY_ALARM_ENABLED = "alarm.enabled";
    private static final String SUBKEY_ALARM_HOUR = "alarm.hour";
    private static final String SUBKEY_ALARM_MINUTE = "alarm.minute";
    private static final String SUBKEY_ALARM_DAYS = "alarm.days";

    private static final String SUBKEY_ALARM_VIBRATE = "alarm.vibrate";

    private static final String KEY_PUSH_SETTINGS = "push";
    /**
     * Push keys are built from the "push" prefix, giving for example "push.enabled";
     * clearPushSettings removes these three.
     */
    private static final String SUBKEY_PUSH_ENABLED = KEY_PUSH_SETTINGS + ".enabled";
    private static final String SUBKEY_PUSH_OPTIONS = KEY_PUSH_SETTINGS + ".options";
    private static final String SUBKEY_PUSH_LOCATION = KEY_PUSH_SETTINGS + ".location";

    private static final String KEY_WIDGET_SETTINGS = "widget";
    private static final String SUBKEY_WIDGET_LOOK_AND_FEEL_OPTION = KEY_WIDGET_SETTINGS + ".lookandfeel";
    private static final String SUBKEY_WIDGET_BACKGROUND_OPTION = KEY_WIDGET_SETTINGS + ".background";
    private static final String SUBKEY_WIDGET_FORECAST_OPTION = KEY_WIDGET_SETTINGS + ".forecast";
    private static final String SUBKEY_WIDGET_LOCATION_OPTION = KEY_WIDGET_SETTINGS + ".location";
    private static final String SUBKEY_WIDGET_CUSTOM_LOCATION = KEY_WIDGET_SETTINGS + ".custom_location";

    /**
     * Suffix appended to a PreferenceKey class's canonical name to form its coach flag key, so a
     * class a.b.C gives "a.b.C.coach".
     */
    private static final String SUBKEY_COACH = ".coach";

    /**
     * Local and national radar maps keep their options under separate keys, so changing one never
     * alters the other.
     */
    private static final String KEY_RADAR_OPTIONS_LOCAL = "radar_options_serialized.local";
    private static final String KEY_RADAR_OPTIONS_NATIONAL = "radar_options_serialized.national";

    //DFP modules ad units.
    public static final String MEDIUM_RECTANGLE_AD_UNIT_ID = "AD_UNIT_ID_MREC_ANDROID";
    public static final String FORECAST_TOP_AD_UNIT_ID = "AD_UNIT_ID_FORECAST_TOP_ANDROID";
    public static final String BANNERAD_UNIT_ID = "AD_UNIT_ID_BANNER_ANDROID";
    public static final String INTERSTITIALAD_UNIT_ID = "AD_UNIT_ID_INTERSTITIAL_ANDROID";
    public static final String BANNERAD_UNIT_ID_RADAR = "AD_UNIT_ID_RADAR_ANDROID";
    public static final String BANNERAD_UNIT_ID_NATRADAR = "AD_UNIT_ID_NATRADAR_ANDROID";
    public static final String BANNERAD_UNIT_ID_TIDE = "AD_UNIT_ID_TIDE_ANDROID";

    /**
     * Fallbacks returned by the ad unit getters when the matching key above has no stored value;
     * the Editor setters override them.
     */
    public static final String MEDIUM_RECTANGLE_UNIT_ID_DEFAULT_VALUE = "/1018416/TWC_eldersweatheradr/adr_forecast_banner_1";
    public static final String FORECAST_TOP_UNIT_ID_DEFAULT_VALUE = "/1018416/TWC_eldersweatheradr/adr_forecast_top";
    public static final String BANNERAD_UNIT_ID_DEFAULT_VALUE = "/1018416/TWC_eldersweatheradr/adr_sticky";
    public static final String BANNERAD_UNIT_ID_RADAR_DEFAULT_VALUE = "/1018416/TWC_eldersweatheradr/adr_radar_banner_1";
    public static final String BANNERAD_UNIT_ID_NATRADAR_DEFAULT_VALUE = "/1018416/TWC_eldersweatheradr/adr_nat_radar_banner_1";
    public static final String BANNERAD_UNIT_ID_TIDE_DEFAULT_VALUE = "/1018416/TWC_eldersweatheradr/adr_tides_banner_1";
    public static final String INTERSTITIALAD_UNIT_ID_DEFAULT_VALUE = "/1018416/TWC_eldersweatheradr/adr_interstitial";

    public static final String ANDROID_AD_UNIT_IDS = "AdvertisingUnitIDs_Android";
    public static final String ANDROID_AD_UNIT_ID_MREC = "home_forecast_mrec_banner";
    public static final String ANDROID_AD_UNIT_FORECAST_TOP = "home_forecast_top_banner";
    public static final String ANDROID_AD_UNIT_ID_DEFAULT = "default_sticky_banner";
    public static final String ANDROID_AD_UNIT_ID_TIDE = "tides_sticky_banner";
    public static final String ANDROID_AD_UNIT_ID_RADAR = "local_radar_sticky_banner";
    public static final String ANDROID_AD_UNIT_ID_NATRADAR = "national_radar_sticky_banner";
    public static final String ANDROID_AD_UNIT_INTERSTITIAL = "interstitial_android";

    /**
     * Created by the first call to from and then returned for the life of the process.
     */
    private static Preferences instance;

    /**
     * Default shared preferences of the context passed to the first from call.
     */
    private final SharedPreferences delegate;
    /**
     * Default-configured Gson shared with every Editor and used for module lists, favourite
     * locations and the push and widget locations. The cache and the current location each build
     * their own Gson.
     */
    private final Gson gson;

    /**
     * Creates the instance lazily. Later calls return it and ignore their context, so the store is
     * the one obtained from the first caller's context.
     */
    public static Preferences from(Context context) {
        if (instance == null) {
            instance = new Preferences(context);
        }
        return instance;
    }

    private Preferences(Context context) {
        delegate = PreferenceManager.getDefaultSharedPreferences(context);
        gson = new Gson();
    }

    /**
     * Keys enum and list settings by the class's canonical name, so a Module list is stored under
     * Module's fully qualified name. Moving or renaming such a class leaves previously saved
     * values under the old key.
     */
    private static String getKey(Class<?> type) {
        return type.getCanonicalName();
    }

    public Editor edit() {
        return new Editor(delegate.edit(), gson);
    }

    public String getLoggedInEmail() {
        return delegate.getString(KEY_LOGGED_IN_EMAIL, "");
    }

    public int getImageOption() {
        return delegate.getInt(KEY_IMAGE_OPTION, 0);
    }

    public String getDayImage() {
        return delegate.getString(KEY_DAY_IMAGE, "");
    }

    public String getNightImage() {
        return delegate.getString(KEY_NIGHT_IMAGE, "");
    }

    /**
     * Stored as the constant's name, with DEFAULT used when nothing is stored. Enum.valueOf throws
     * IllegalArgumentException for a name that is no longer in the enum, so renaming a constant
     * breaks reading older saved values. The speed, rainfall, distance and layout getters work the
     * same way.
     */
    public TemperatureUnit getTemperatureUnit() {
        return TemperatureUnit.valueOf(delegate.getString(getKey(TemperatureUnit.class),
                TemperatureUnit.DEFAULT.name()));
    }

    public SpeedUnit getSpeedUnit() {
        return SpeedUnit
                .valueOf(delegate.getString(getKey(SpeedUnit.class), SpeedUnit.DEFAULT.name()));
    }

    public RainfallUnit getRainfallUnit() {
        return RainfallUnit.valueOf(delegate.getString(getKey(RainfallUnit.class),
                RainfallUnit.DEFAULT.name()));
    }

    public DistanceUnit getDistanceUnit() {
        return DistanceUnit.valueOf(delegate.getString(getKey(DistanceUnit.class),
                DistanceUnit.DEFAULT.name()));
    }

    public Layout getLayout() {
        return Layout.valueOf(delegate.getString(getKey(Layout.class), Layout.DEFAULT.name()));
    }

    /**
     * Return the modules for the current layout. If the current layout is
     * {@link au.com.quadanex.android.weather.preference.Layout#CUSTOM} and no
     * custom layout is set, return the modules from the
     * {@link au.com.quadanex.android.weather.preference.Layout#DEFAULT} layout.
     * If the custom layout contains an empty list, use {@link
     * au.com.quadanex.android.weather.preference.Layout#DEFAULT} layout
     */
    public List<Module> getModules() {
        // Only the CUSTOM layout reads a stored list; every other layout takes its modules from
        // the enum constant itself.
        final Layout layout = getLayout();
        return (layout.equals(Layout.CUSTOM)) ? getCustomLayoutModules() : layout.modules;
    }

    /**
     * Return the modules in the current custom layout. If none is set, return
     * the modules from the {@link au.com.quadanex.android.weather.preference.Layout#DEFAULT} layout.
     * If the custom layout contains an empty list, use {@link
     * au.com.quadanex.android.weather.preference.Layout#DEFAULT} layout
     */
    public List<Module> getCustomLayoutModules() {
        List<Module> modules = Layout.DEFAULT.modules;
        final String key = getKey(Module.class);
        final String json = delegate.getString(key, null);
        if (json != null) {
            // The anonymous TypeToken subclass keeps the generic List<Module> type, which Gson
            // needs to build Module elements instead of untyped maps.
            final Type type = new TypeToken<List<Module>>() {
            }.getType();
            List<Module> customModules = gson.fromJson(json, type);
            if (!customModules.isEmpty()) {
                modules = customModules;
            }
        }
        return modules;
    }

    /**
     * Returns the list written by setFavoriteLocations, in stored order. With nothing stored it
     * returns the immutable Collections.emptyList(), so callers must not add to the result.
     */
    public List<Location> getFavoriteLocations() {
        final String key = getKey(Location.class);
        final String json = delegate.getString(key, null);
        if (json != null) {
            final Type type = new TypeToken<List<Location>>() {
            }.getType();
            return gson.fromJson(json, type);
        }
        return Collections.emptyList();
    }

    /**
     * Each ad unit getter returns the value stored by its Editor setter, or the built-in default
     * path when nothing has been stored.
     */
    public String getMRecAdUnitId() {
        return delegate.getString(MEDIUM_RECTANGLE_AD_UNIT_ID, MEDIUM_RECTANGLE_UNIT_ID_DEFAULT_VALUE);
    }

    public String getForecastTopAdUnitId() {
        return delegate.getString(FORECAST_TOP_AD_UNIT_ID, FORECAST_TOP_UNIT_ID_DEFAULT_VALUE);
    }

    public String getDefaultBannerAdUnitId() {
        return delegate.getString(BANNERAD_UNIT_ID, BANNERAD_UNIT_ID_DEFAULT_VALUE);
    }

    public String getInterstitialAdUnitId() {
        return delegate.getString(INTERSTITIALAD_UNIT_ID, INTERSTITIALAD_UNIT_ID_DEFAULT_VALUE);
    }

    public String getRadarBannerAdUnitId() {
        return delegate.getString(BANNERAD_UNIT_ID_RADAR, BANNERAD_UNIT_ID_RADAR_DEFAULT_VALUE);
    }

    public String getNationalRadarBannerAdUnitId() {
        return delegate.getString(BANNERAD_UNIT_ID_NATRADAR, BANNERAD_UNIT_ID_NATRADAR_DEFAULT_VALUE);
    }

    public String getTideBannerAdUnitId() {
        return delegate.getString(BANNERAD_UNIT_ID_TIDE, BANNERAD_UNIT_ID_TIDE_DEFAULT_VALUE);
    }

    public boolean isMyLocationEnabled() {
        // When this flag was never set, the default is the separate initial flag written by
        // setInitiallyEnableMyLocation, which itself defaults to false.
        return delegate.getBoolean(KEY_MY_LOCATION, initiallyEnableMyLocation());
    }

    public boolean isNext48Hours3HourModeEnabled() {
        // Defaults to true, so the three-hour mode stays on until it is explicitly turned off.
        return delegate.getBoolean(KEY_NEXT_48H_3H_MODE, true);
    }

    public boolean didSendUserToLocationPermissionSettingsFromIntro() {
        return delegate.getBoolean(KEY_FINDING_MYLOCATION_PERMISSIONS_IN_INTRO, false);
    }

    /**
     * The Editor only ever writes true here, through stopRequestingBackgroundLocationPermission,
     * and offers no way back to false.
     */
    public boolean shouldntRequestBackgroundLocationPermission() {
        return delegate.getBoolean(KEY_STOP_REQUESTING_BACKGROUND_LOCATION_PERMISSION, false);
    }

    public boolean isIntroDismissed() {
        return delegate.getBoolean(KEY_INTRO_DISMISSED, false);
    }

    public boolean wasUpdatedFromOldVersion() {
        return delegate.getBoolean(KEY_UPDATED_FROM_OLD_VERSION, false);
    }

    public boolean isDeviceDeletedInitially() {
        return delegate.getBoolean(KEY_INITIAL_DEVICE_DELETE, false);
    }

    private boolean initiallyEnableMyLocation() {
        return delegate.getBoolean(KEY_INITIALLY_ENABLE_MY_LOCATION, false);
    }

    public boolean isCoachEnabled(PreferenceKey key) {
        // The key depends only on the PreferenceKey's class, so all instances of one class share
        // one coach flag. The flag reads true until setCoachDisabled writes false.
        String keyString = getKey(key.getClass()) + SUBKEY_COACH;
        return delegate.getBoolean(keyString, true);
    }

    public boolean hasPendingServiceRequest() {
        return delegate.getBoolean(KEY_PENDING_SERVICE_REQUEST, false);
    }

    public boolean hasGooglePlaySubscription() {
        return delegate.getBoolean(KEY_GOOGLEPLAY_SUBSCRIPTION, false);
    }

    /**
     * Reads the JSON written by setCurrentLocation using a default Gson. With nothing stored, the
     * empty-string default makes Gson return null rather than throw.
     */
    public Location getCurrentLocation() {
        return new Gson().fromJson(delegate.getString(KEY_CURRENT_GEO_LOCATION, ""),
                Location.class);
    }

    /**
     * Builds a new Gson on every call, with underscore field naming and the Joda time and
     * UGCAssetMap adapters. This configuration must match Editor.setCache, or stored field names
     * and date formats will not map back. With no cache stored, the empty string makes Gson return
     * null.
     */
    public LocalWeather getCache() {
        Gson gson = new GsonBuilder().
                setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).
                registerTypeAdapter(DateTime.class, new DateTimeTypeAdapterWithTimeZone()).
                registerTypeAdapter(DateTimeZone.class, new DateTimeZoneTypeAdapter()).
                registerTypeAdapter(LocalDate.class, new LocalDateTypeAdapter()).
                registerTypeAdapter(UGCAssetMap.class, new UGCAssetMapDeserializer()).
                create();
        return gson.fromJson(delegate.getString(KEY_LOCAL_WEATHER, ""),
                LocalWeather.class);
    }

    public Alarm getAlarm() {
        // Entries that were never saved fall back to disabled, hour and minute -1, days 0 and no
        // vibration. An alarm that was never set therefore comes back with hour and minute of -1.
        final boolean enabled = delegate.getBoolean(SUBKEY_ALARM_ENABLED, false);
        final int hour = delegate.getInt(SUBKEY_ALARM_HOUR, -1);
        final int minute = delegate.getInt(SUBKEY_ALARM_MINUTE, -1);
        final int days = delegate.getInt(SUBKEY_ALARM_DAYS, 0);
        final boolean vibrate = delegate.getBoolean(SUBKEY_ALARM_VIBRATE, false);
        return new Alarm(enabled, hour, minute, days, vibrate);
    }

    public PushSettings getPushSettings() {
        // Options default to 0, and the location is replaced only when one has been stored;
        // otherwise the PushSettings keeps whatever location its constructor leaves.
        final int options = delegate.getInt(SUBKEY_PUSH_OPTIONS, 0);
        // enabled is read from SUBKEY_PUSH_ENABLED and is true when nothing has been stored.
        final PushSettings settings = new PushSettings(options);
        settings.enabled = delegate.getBoolean(SUBKEY_PUSH_ENABLED, true);
        final String json = delegate.getString(SUBKEY_PUSH_LOCATION, null);
        if (json != null) {
            settings.location = gson.fromJson(json, Location.class);
        }
        return settings;
    }

    public WidgetSettings getWidgetSettings() {
        // Starts from a fresh WidgetSettings, so each option's default is that field's initial
        // value, and each stored value replaces its field individually.
        final WidgetSettings settings = new WidgetSettings();
        settings.backgroundOption = delegate.getInt(SUBKEY_WIDGET_BACKGROUND_OPTION, settings.backgroundOption);
        settings.forecastOption = delegate.getInt(SUBKEY_WIDGET_FORECAST_OPTION, settings.forecastOption);
        settings.locationOption = delegate.getInt(SUBKEY_WIDGET_LOCATION_OPTION, settings.locationOption);
        settings.lookAndFeelOption = delegate.getInt(SUBKEY_WIDGET_LOOK_AND_FEEL_OPTION, settings.lookAndFeelOption);
        final String json = delegate.getString(SUBKEY_WIDGET_CUSTOM_LOCATION, null);
        if (json != null) {
            settings.customLocation = gson.fromJson(json, Location.class);
        }
        return settings;
    }

    /**
     * Get the persisted radar options depending on whether the map is national.
     * Will return
     * {@link au.com.quadanex.android.weather.model.RadarOptions#defaultOptions()}
     * if no options have been persisted.
     */
    public RadarOptions getRadarOptions(boolean national) {
        final String key = (national) ? KEY_RADAR_OPTIONS_NATIONAL : KEY_RADAR_OPTIONS_LOCAL;
        String serializedOptions = delegate.getString(key, null);
        if (serializedOptions == null) {
            return RadarOptions.defaultOptions();
        }
        // fromString has to accept exactly the text that RadarOptions.serialize produced in
        // setRadarOptions.
        return RadarOptions.fromString(serializedOptions);
    }

    /**
     * Wraps one SharedPreferences.Editor, and every setter returns this for chaining. Queued
     * changes are saved together by apply() or by any setter here that calls commit(), so keep one
     * Editor for each batch of related changes.
     */
    public static final class Editor {

        private final SharedPreferences.Editor delegate;
        private final Gson gson;

        private Editor(SharedPreferences.Editor delegate, Gson gson) {
            this.delegate = delegate;
            this.gson = gson;
        }

        /**
         * Saves every change queued on this Editor asynchronously, as
         * SharedPreferences.Editor.apply does.
         */
        public void apply() {
            delegate.apply();
        }

        public Editor setMRecAdUnitId(String mRecAdUnitId) {
            delegate.putString(MEDIUM_RECTANGLE_AD_UNIT_ID, mRecAdUnitId);
            return this;
        }

        public Editor setForecastTopAdUnitId(String forecastTopAdUnitId) {
            delegate.putString(FORECAST_TOP_AD_UNIT_ID, forecastTopAdUnitId);
            return this;
        }

        public Editor setDefaultBannerAdUnitId(String bannerAdUnitId) {
            delegate.putString(BANNERAD_UNIT_ID, bannerAdUnitId);
            return this;
        }

        public Editor setInterstitialAdUnitId(String interstitialAdUnitId) {
            delegate.putString(INTERSTITIALAD_UNIT_ID, interstitialAdUnitId);
            return this;
        }

        public Editor setRadarBannerAdUnitId(String radarAdUnitId) {
            delegate.putString(BANNERAD_UNIT_ID_RADAR, radarAdUnitId);
            return this;
        }

        public Editor setNatRadarBannerAdUnitId(String radarAdUnitId) {
            delegate.putString(BANNERAD_UNIT_ID_NATRADAR, radarAdUnitId);
            return this;
        }

        public Editor setTideBannerAdUnitId(String tideAdUnitId) {
            delegate.putString(BANNERAD_UNIT_ID_TIDE, tideAdUnitId);
            return this;
        }

        public Editor setImageOption(int value) {
            delegate.putInt(KEY_IMAGE_OPTION, value);
            return this;
        }

        /**
         * Writes any string key. getDayImage and getNightImage read KEY_DAY_IMAGE and
         * KEY_NIGHT_IMAGE, so pass those keys for the values to be read back.
         */
        public Editor setImage(String key, String value) {
            delegate.putString(key, value);
            return this;
        }

        public Editor setCache(LocalWeather localWeather) {
            // Same Gson configuration as getCache; the two must change together for the cache to
            // round-trip.
            Gson gson = new GsonBuilder().
                    setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).
                    registerTypeAdapter(DateTime.class, new DateTimeTypeAdapterWithTimeZone()).
                    registerTypeAdapter(DateTimeZone.class, new DateTimeZoneTypeAdapter()).
                    registerTypeAdapter(LocalDate.class, new LocalDateTypeAdapter()).
                    registerTypeAdapter(UGCAssetMap.class, new UGCAssetMapDeserializer()).
                    create();
            delegate.putString(KEY_LOCAL_WEATHER, gson.toJson(localWeather));
            Log.w("TAG", "Cache " +  gson.toJson(localWeather));
            return this;
        }

        public Editor setLoggedInEmail(String value) {
            delegate.putString(KEY_LOGGED_IN_EMAIL, value);
            return this;
        }

        public Editor setTemperatureUnit(TemperatureUnit unit) {
            // Keys by unit.getClass(), which equals TemperatureUnit.class, the getter's key, only
            // while the constant declares no body of its own. The other unit and layout setters
            // rely on the same rule.
            delegate.putString(getKey(unit.getClass()), unit.name());
            return this;
        }

        public Editor setSpeedUnit(SpeedUnit unit) {
            delegate.putString(getKey(unit.getClass()), unit.name());
            return this;
        }

        public Editor setRainfallUnit(RainfallUnit unit) {
            delegate.putString(getKey(unit.getClass()), unit.name());
            return this;
        }

        public Editor setDistanceUnit(DistanceUnit unit) {
            delegate.putString(getKey(unit.getClass()), unit.name());
            return this;
        }

        public Editor setLayout(Layout layout) {
            delegate.putString(getKey(layout.getClass()), layout.name());
            return this;
        }

        public Editor setCustomLayoutModules(List<Module> modules) {
            // Stored as a JSON array, so an empty list is saved as "[]" and the default layout is
            // read back.
            delegate.putString(getKey(Module.class), gson.toJson(modules));
            return this;
        }

        public Editor setFavoriteLocations(List<Location> locations) {
            // The list order is kept in the JSON array and comes back unchanged from
            // getFavoriteLocations.
            delegate.putString(getKey(Location.class), gson.toJson(locations));
            return this;
        }

        public Editor setInitiallyEnableMyLocation(boolean enable) {
            delegate.putBoolean(KEY_INITIALLY_ENABLE_MY_LOCATION, enable);
            return this;
        }

        public Editor setMyLocationEnabled(boolean enable) {
            delegate.putBoolean(KEY_MY_LOCATION, enable);
            return this;
        }

        public Editor setNext48Hours3HourModeEnabled(boolean enable) {
            delegate.putBoolean(KEY_NEXT_48H_3H_MODE, enable);
            return this;
        }

        /**
         * Only writes true; this Editor has no setter to clear the intro flag.
         */
        public Editor setIntroDismissed() {
            delegate.putBoolean(KEY_INTRO_DISMISSED, true);
            return this;
        }

        public Editor setDidSendUserToLocationPermissionSettingsFromIntro(boolean didSend) {
            delegate.putBoolean(KEY_FINDING_MYLOCATION_PERMISSIONS_IN_INTRO, didSend);
            // commit() writes synchronously and saves every change queued on this Editor so far,
            // not just this key. Changes made afterwards still need apply() or another commit.
            delegate.commit();
            return this;
        }

        public Editor stopRequestingBackgroundLocationPermission() {
            delegate.putBoolean(KEY_STOP_REQUESTING_BACKGROUND_LOCATION_PERMISSION, true);
            // As with the previous setter, this commits immediately together with any changes
            // queued earlier on this Editor.
            delegate.commit();
            return this;
        }

        public Editor setDeviceDeletedInitially() {
            delegate.putBoolean(KEY_INITIAL_DEVICE_DELETE, true);
            return this;
        }

        public Editor setCoachDisabled(PreferenceKey key) {
            String keyString = getKey(key.getClass()) + SUBKEY_COACH;
            // Writes false. isCoachEnabled returns true for a missing key, false after this.
            delegate.putBoolean(keyString, false);
            return this;
        }

        public Editor setPendingServiceRequest(boolean pending) {
            delegate.putBoolean(KEY_PENDING_SERVICE_REQUEST, pending);
            return this;
        }

        public Editor setGooglePlaySubscription(boolean googlePlaySubscription) {
            delegate.putBoolean(KEY_GOOGLEPLAY_SUBSCRIPTION, googlePlaySubscription);
            return this;
        }

        public Editor setCurrentLocation(Location currentLocation) {
            // Uses a default Gson, matching getCurrentLocation; a null location is stored as the
            // JSON text "null", which reads back as null.
            String current = new Gson().toJson(currentLocation);
            delegate.putString(KEY_CURRENT_GEO_LOCATION, current);
            return this;
        }

        public Editor setAlarm(Alarm alarm) {
            // Writes all five alarm fields in one chain, each under the key that getAlarm reads.
            delegate
                    .putBoolean(SUBKEY_ALARM_ENABLED, alarm.isEnabled())
                    .putInt(SUBKEY_ALARM_HOUR, alarm.getHour())
                    .putInt(SUBKEY_ALARM_MINUTE, alarm.getMinute())
                    .putInt(SUBKEY_ALARM_DAYS, alarm.getDays())
                    .putBoolean(SUBKEY_ALARM_VIBRATE, alarm.isVibrateEnabled())
            ;
            return this;
        }

        public Editor clearPushSettings() {
            // After removal, getPushSettings falls back to enabled true, options 0 and no stored
            // location.
            delegate
                    .remove(SUBKEY_PUSH_ENABLED)
                    .remove(SUBKEY_PUSH_OPTIONS)
                    .remove(SUBKEY_PUSH_LOCATION)
            ;
            return this;
        }

        public Editor setPushSettings(PushSettings settings) {
            delegate
                    .putBoolean(SUBKEY_PUSH_ENABLED, settings.enabled)
                    .putInt(SUBKEY_PUSH_OPTIONS, settings.options)
            ;
            // A null location leaves any previously stored push location in place; call
            // clearPushSettings first to drop it.
            if (settings.location != null) {
                final String json = gson.toJson(settings.location);
                delegate.putString(SUBKEY_PUSH_LOCATION, json);
            }
            return this;
        }

        public Editor setWidgetSettings(WidgetSettings settings) {
            delegate
                    .putInt(SUBKEY_WIDGET_BACKGROUND_OPTION, settings.backgroundOption)
                    .putInt(SUBKEY_WIDGET_FORECAST_OPTION, settings.forecastOption)
                    .putInt(SUBKEY_WIDGET_LOCATION_OPTION, settings.locationOption)
                    .putInt(SUBKEY_WIDGET_LOOK_AND_FEEL_OPTION, settings.lookAndFeelOption)
            ;
            // A null custom location does not remove an earlier one, so getWidgetSettings keeps
            // returning the stored location.
            if (settings.customLocation != null) {
                final String json = gson.toJson(settings.customLocation);
                delegate.putString(SUBKEY_WIDGET_CUSTOM_LOCATION, json);
            }
            return this;
        }

        /**
         * Persists the radar options depending on whether the map is national.
         * Note that the setting is immediately committed, rather than receiving an
         * apply call.
         */
        public Editor setRadarOptions(RadarOptions options, boolean national) {
            final String key = (national) ? KEY_RADAR_OPTIONS_NATIONAL : KEY_RADAR_OPTIONS_LOCAL;
            delegate.putString(key, options.serialize());
            // This commit also saves every other change already queued on this Editor.
            delegate.commit();
            return this;
        }
    }
}
