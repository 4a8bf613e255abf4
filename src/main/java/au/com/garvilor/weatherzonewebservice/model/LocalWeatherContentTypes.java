/*
 * Integer codes that name each kind of section a local weather screen can show, from observations
 * and forecasts to ads, tides and moon.
 */
package au.com.garvilor.weatherzonewebservice.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocalWeatherContentTypes {

    public static final int BLANK = 0;
    public static final int OBS = 1;
    public static final int DAILYFORECAST = 2;
    public static final int HOURLYFORECAST = 3;
    public static final int MREC = 4;
    public static final int RADAR = 5;
    public static final int HISTORY = 6;
    public static final int RAINFALL28DAY = 7;
    public static final int PHOTOS = 8;
    public static final int TIDES = 9;
    public static final int CAROUSEL = 10;
    public static final int FOOTER = 11;
    public static final int PAST24HOURS = 12;
    public static final int MONTHTODATE = 13;
    public static final int ALMANAC = 14;
    public static final int OUTBRAIN = 15;
    public static final int MARINEOUTLOOK = 16;
    public static final int TIDESDETAIL = 17;
    public static final int MOON = 18;

    /**
     * This annotation is kept only in source, so it marks int parameters meant to hold these codes
     * but leaves no trace at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocalWeatherContentType{}
}
