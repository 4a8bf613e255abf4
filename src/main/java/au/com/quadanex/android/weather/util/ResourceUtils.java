/*
 * Maps forecast data to display resources. The forecast's icon name selects a pair of background
 * names, and the current minute of the day, compared with the forecast's sunrise and sunset, picks
 * the day or night entry. Other helpers turn state codes, trend values and rain codes into text,
 * icons and colours. Each method is static and keeps no state between calls.
 */
package au.com.quadanex.android.weather.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.collection.ArrayMap;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.garvilor.weatherzonewebservice.model.Forecast;

import java.io.File;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.joda.time.DateTime;

import timber.log.Timber;

public final class ResourceUtils {

    /**
     * Keys are lower-case icon names without an extension; each value holds the day name at index
     * 0 and the night name at index 1.
     */
    private static final Map<String, String[]> FORECAST_BACKGROUND_MAP;

    private static final int FORECAST_BACKGROUND_DAY    = 0;
    private static final int FORECAST_BACKGROUND_NIGHT  = 1;

    static {
        // Entries are collected in a mutable map and then wrapped read-only, so lookups cannot
        // change the table after class loading.
        Map<String, String[]> map = new ArrayMap<>();
        map.put("cloudy_and_wind_increasing",   new String[] {"cloudy_day", "cloudy_night"});
        map.put("cloud_increasing",             new String[] {"cloudy_day", "cloudy_night"});
        map.put("cloudy",                       new String[] {"cloudy_day", "cloudy_night"});
        map.put("drizzle",                      new String[] {"cloudy_day", "cloudy_night"});
        map.put("hazy",                         new String[] {"cloudy_day", "cloudy_night"});
        map.put("mostly_cloudy",                new String[] {"cloudy_day", "cloudy_night"});
        map.put("overcast",                     new String[] {"cloudy_day", "cloudy_night"});

        map.put("clearing_shower",              new String[] {"partly_cloudy", "cloudy_night"});
        map.put("drizzle_clearing",             new String[] {"partly_cloudy", "cloudy_night"});
        map.put("partly_cloudy",                new String[] {"partly_cloudy", "cloudy_night"});
        map.put("possible_shower",              new String[] {"partly_cloudy", "cloudy_night"});
        map.put("rain_clearing",                new String[] {"partly_cloudy", "cloudy_night"});

        map.put("heavy_rain",                   new String[] {"rainy_day", "rainy_night"});
        map.put("heavy_shower",                 new String[] {"rainy_day", "rainy_night"});
        map.put("heavy_showers",                new String[] {"rainy_day", "rainy_night"});
        map.put("late_shower",                  new String[] {"rainy_day", "rainy_night"});
        map.put("rain",                         new String[] {"rainy_day", "rainy_night"});
        map.put("rain_and_snow",                new String[] {"rainy_day", "rainy_night"});
        map.put("rain_developing",              new String[] {"rainy_day", "rainy_night"});
        map.put("rain_tending_to_snow",         new String[] {"rainy_day", "rainy_night"});
        map.put("shower",                       new String[] {"rainy_day", "rainy_night"});
        map.put("showers",                      new String[] {"rainy_day", "rainy_night"});
        map.put("showers_easing",               new String[] {"rainy_day", "rainy_night"});
        map.put("showers_increasing",           new String[] {"rainy_day", "rainy_night"});
        map.put("wind_and_rain_increasing",     new String[] {"rainy_day", "rainy_night"});
        map.put("windy_with_rain",              new String[] {"rainy_day", "rainy_night"});
        map.put("windy_with_showers",           new String[] {"rainy_day", "rainy_night"});

        map.put("snow",                         new String[] {"snow_day", "snow_night"});
        map.put("snow_developing",              new String[] {"snow_day", "snow_night"});
        map.put("snow_showers",                 new String[] {"snow_day", "snow_night"});
        map.put("snow_tending_to_rain",         new String[] {"snow_day", "snow_night"});
        map.put("snowfalls_clearing",           new String[] {"snow_day", "snow_night"});
        map.put("windy_with_snow",              new String[] {"snow_day", "snow_night"});

        map.put("fog_then_sunny",               new String[] {"sunny", "clear_night"});
        map.put("frost_then_sunny",             new String[] {"sunny", "clear_night"});
        
        map.put("increasing_sunshine",          new String[] {"sunny", "clear_night"});
        map.put("mostly_sunny",                 new String[] {"sunny", "clear_night"});
        map.put("sunny",                        new String[] {"sunny", "clear_night"});

        map.put("late_thunder",                 new String[] {"thunderstorm_day", "thunderstorm_night"});
        map.put("possible_thunderstorm",        new String[] {"thunderstorm_day", "thunderstorm_night"});
        map.put("thunderstorms",                new String[] {"thunderstorm_day", "thunderstorm_night"});
        map.put("thunderstorms_clearing",       new String[] {"thunderstorm_day", "thunderstorm_night"});

        map.put("wind_and_showers_easing",      new String[] {"windy_day", "windy_night"});
        map.put("windy",                        new String[] {"windy_day", "windy_night"});

        // Only the read-only view is published, so no code outside this block can add or replace
        // entries.
        FORECAST_BACKGROUND_MAP = Collections.unmodifiableMap(map);
    }

    private ResourceUtils() {
    }

    /**
     * Picks a user-chosen image file path from Preferences rather than a bundled resource, and
     * returns null when the file is missing or cannot be decoded.
     */
    public static Bitmap getForecastBackgroundBitmap(Context context, Forecast forecast) {
        // When the forecast has no sunrise or sunset, 6:00 and 18:00 (minutes 360 and 1080) are
        // used.
        int minuteOfDay = DateTime.now().getMinuteOfDay(),
                sunrise = 6 * 60,
                sunset = 18 * 60;

        if(forecast.getSunrise() != null) {
            sunrise = forecast.getSunrise().getMinuteOfDay();
        }

        if(forecast.getSunset() != null) {
            sunset = forecast.getSunset().getMinuteOfDay();
        }

        // Daytime runs from sunrise up to, but not including, sunset; if sunset is not after
        // sunrise, every minute counts as night.
        String imagePath = minuteOfDay >= sunrise  && minuteOfDay < sunset
                ? Preferences.from(context).getDayImage()
                : Preferences.from(context).getNightImage();
        File file = new File(imagePath);
        if(file.exists()) {
            try {
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            } catch (Exception e) {
                Timber.w("Unable to decode Bitmap " + imagePath);
            }
        }
        return null;
    }

    /**
     * Returns a drawable resource id, or 0 when the icon has no entry, the resource is missing or
     * any step throws.
     */
    public static int getForecastBackground(Context context, Forecast forecast) {
        try {
            // Locale.US keeps the lower-casing independent of the device language, so a name such
            // as "Mostly_Sunny.png" always becomes the key "mostly_sunny".
            String filename = FilenameUtils.removeExtension(forecast.getIconFilename()).toLowerCase(Locale.US);
            String[] values = FORECAST_BACKGROUND_MAP.get(filename);
            // Unknown icons return 0 early, before any time checks.
            if(values == null) {
                Timber.w("no matching background for: %s", forecast.getIconFilename());
                return 0;
            }

            int minuteOfDay = DateTime.now().getMinuteOfDay(),
                sunrise = 6 * 60,
                sunset = 18 * 60;

            if(forecast.getSunrise() != null) {
                sunrise = forecast.getSunrise().getMinuteOfDay();
            }

            if(forecast.getSunset() != null) {
                sunset = forecast.getSunset().getMinuteOfDay();
            }

            // With the default times, "mostly_sunny" at 20:00 (minute 1200, which is past 1080)
            // picks "clear_night".
            String value = minuteOfDay >= sunrise  && minuteOfDay < sunset
                    ? values[FORECAST_BACKGROUND_DAY]
                    : values[FORECAST_BACKGROUND_NIGHT];

            // Resolves the resource by name at runtime, so the result depends on a drawable called
            // "bg_" plus the chosen value existing in this package; getIdentifier returns 0 when
            // it does not.
            final int res = context.getResources().getIdentifier("bg_" + value, "drawable", context.getPackageName());
            if(res == 0) {
                Timber.w("drawable resource: bg_%s not found for icon: %s", value, forecast.getIconFilename());
            } else {
                Timber.d("icon filename: %s, sunrise: %s, sunset: %s, background: %s", forecast.getIconFilename(), forecast.getSunrise(), forecast.getSunset(), value);
            }
            return res;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Returns "-" for null or empty input. The match is case-sensitive, so "nsw" is not expanded.
     */
    public static String getFullStateName(String state) {
        if(TextUtils.isEmpty(state)) return "-";
        switch(state) {
            case "WA":
                return "Western Australia";
            case "VIC":
                return "Victoria";
            case "ACT":
                return "Australian Capital Territory";
            case "QLD":
                return "Queensland";
            case "NSW":
                return "New South Wales";
            case "SA":
                return "South Australia";
            case "TAS":
                return "Tasmania";
            case "NT":
                return "Northern Territory";
        }
        // Codes that match no case are returned unchanged.
        return state;
    }

    @DrawableRes
    public static int getTrendIcon(Double value) {
        if(value == null) return 0;
        // Zero and NaN pass neither comparison, so both show the dash icon.
        return value > 0
                ? R.drawable.icon_temp_up
                : value < 0 ? R.drawable.icon_temp_down : R.drawable.icon_dash;
    }

    @ColorRes
    public static int getColorForRainForecastCode(int rainforecastCode) {
        // Thresholds are checked in ascending order: 1 gives light red, anything up to 3
        // (including 0 and negative codes) gives darker red, 4 to 7 green, 8 to 9 blue, and 10 or
        // more dark blue.
        if (rainforecastCode == 1) {
            return R.color.red_40_pct;
        } else if (rainforecastCode <= 3) {
            return R.color.red_70_pct;
        } else if (rainforecastCode <= 7) {
            return R.color.green_70_pct;
        } else if (rainforecastCode <= 9) {
            return R.color.blue_70_pct;
        } else {
            return R.color.dark_blue_70_pct;
        }
    }
}
