/*
 * Holds one timed forecast point and turns its icon file name into Android drawable resource ids.
 * Two fixed lookup tables map a lowercased icon base name to the suffix of an icon drawable name
 * and to one of five background groups. Each resource method strips the extension, looks the name
 * up, builds a drawable name and asks the app's Resources for its id. The fields round-trip
 * through a parcel in one shared order, and boxed numbers are written with writeValue so nulls
 * survive. An empty or null icon file name makes every resource method return 0.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.commons.io.FilenameUtils;
import org.joda.time.DateTime;

public class PointForecast implements Parcelable {
    /**
     * Every field is nullable; boxed numbers let an unknown value be told apart from zero.
     */
    String time;
    Long timestamp;
    /**
     * The Joda DateTime values are parceled through Java serialization.
     */
    DateTime utcTime;
    DateTime localTime;
    String tz;
    String timeZone;
    Integer temperature;
    String precis;
    Integer dewPoint;
    Integer relativeHumidity;
    Integer deltaT;
    Integer windDirection;
    String windDirectionCompass;
    Integer windSpeed;
    Integer rainProb;
    Double rate;
    String iconPhrase;
    /**
     * The only input the resource methods read. Its extension is stripped and the rest lowercased
     * before lookup, so "Rain.PNG" and "rain.gif" resolve alike.
     */
    String iconFilename;
    Integer uvIndex;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public DateTime getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(DateTime utcTime) {
        this.utcTime = utcTime;
    }

    public DateTime getLocalTime() {
        return localTime;
    }

    public void setLocalTime(DateTime localTime) {
        this.localTime = localTime;
    }

    public String getTz() {
        return tz;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public Integer getTemperature() {
        return temperature;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public String getPrecis() {
        return precis;
    }

    public void setPrecis(String precis) {
        this.precis = precis;
    }

    public Integer getDewPoint() {
        return dewPoint;
    }

    public void setDewPoint(Integer dewPoint) {
        this.dewPoint = dewPoint;
    }

    public Integer getRelativeHumidity() {
        return relativeHumidity;
    }

    public void setRelativeHumidity(Integer relativeHumidity) {
        this.relativeHumidity = relativeHumidity;
    }

    public Integer getDeltaT() {
        return deltaT;
    }

    public void setDeltaT(Integer deltaT) {
        this.deltaT = deltaT;
    }

    public Integer getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(Integer windDirection) {
        this.windDirection = windDirection;
    }

    public String getWindDirectionCompass() {
        return windDirectionCompass;
    }

    public void setWindDirectionCompass(String windDirectionCompass) {
        this.windDirectionCompass = windDirectionCompass;
    }

    public Integer getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(Integer windSpeed) {
        this.windSpeed = windSpeed;
    }

    public Integer getRainProb() {
        return rainProb;
    }

    public void setRainProb(Integer rainProb) {
        this.rainProb = rainProb;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public String getIconPhrase() {
        return iconPhrase;
    }

    public void setIconPhrase(String iconPhrase) {
        this.iconPhrase = iconPhrase;
    }

    public String getIconFilename() {
        return iconFilename;
    }

    public void setIconFilename(String iconFilename) {
        this.iconFilename = iconFilename;
    }

    public Integer getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(Integer uvIndex) {
        this.uvIndex = uvIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout. The Parcel constructor must read the
        // same fields in the same order with matching read methods.
        dest.writeString(this.time);
        dest.writeValue(this.timestamp);
        dest.writeSerializable(this.utcTime);
        dest.writeSerializable(this.localTime);
        dest.writeString(this.tz);
        dest.writeString(this.timeZone);
        dest.writeValue(this.temperature);
        dest.writeString(this.precis);
        dest.writeValue(this.dewPoint);
        dest.writeValue(this.relativeHumidity);
        dest.writeValue(this.deltaT);
        dest.writeValue(this.windDirection);
        dest.writeString(this.windDirectionCompass);
        dest.writeValue(this.windSpeed);
        dest.writeValue(this.rainProb);
        dest.writeValue(this.rate);
        dest.writeString(this.iconPhrase);
        dest.writeString(this.iconFilename);
        dest.writeValue(this.uvIndex);
    }

    public PointForecast() {
    }

    /**
     * Private, so unparceling goes through CREATOR. Each readValue cast matches the boxed type
     * that was written; reading in another order would misplace values or fail a cast.
     */
    private PointForecast(Parcel in) {
        this.time = in.readString();
        this.timestamp = (Long) in.readValue(Long.class.getClassLoader());
        this.utcTime = (DateTime) in.readSerializable();
        this.localTime = (DateTime) in.readSerializable();
        this.tz = in.readString();
        this.timeZone = in.readString();
        this.temperature = (Integer) in.readValue(Integer.class.getClassLoader());
        this.precis = in.readString();
        this.dewPoint = (Integer) in.readValue(Integer.class.getClassLoader());
        this.relativeHumidity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.deltaT = (Integer) in.readValue(Integer.class.getClassLoader());
        this.windDirection = (Integer) in.readValue(Integer.class.getClassLoader());
        this.windDirectionCompass = in.readString();
        this.windSpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rainProb = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rate = (Double) in.readValue(Double.class.getClassLoader());
        this.iconPhrase = in.readString();
        this.iconFilename = in.readString();
        this.uvIndex = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<PointForecast> CREATOR = new Creator<PointForecast>() {
        @Override
        public PointForecast createFromParcel(Parcel source) {
            return new PointForecast(source);
        }

        @Override
        public PointForecast[] newArray(int size) {
            return new PointForecast[size];
        }
    };

    /**
     * Maps a lowercased icon base name to the suffix of an icon drawable name. Most keys map to
     * themselves. Some add a plural s, such as heavy_shower to heavy_showers. The sleet keys fall
     * back to the rain ones, and possible_thundersnow maps to possible_thunderstorm.
     */
    public static final Map<String, String> ICON_MAP;
    /**
     * Maps the same keys onto five background groups: sunny, cloudy, verycloudy, rain and storm.
     * For example, every snow and sleet key uses rain.
     */
    public static final Map<String, String> BACKGROUND_MAP;
    static {
        // The table is filled in a local HashMap and published only through an unmodifiable view,
        // so callers cannot change it.
        Map<String, String> aMap = new HashMap<>();
        aMap.put("clear", "clear");
        aMap.put("cloudy", "cloudy");
        aMap.put("drizzle", "drizzle");
        aMap.put("fog", "fog");
        aMap.put("frost", "frost");
        aMap.put("heavy_rain", "heavy_rain");
        aMap.put("heavy_shower", "heavy_showers");
        aMap.put("mostly_clear", "mostly_clear");
        aMap.put("mostly_cloudy", "mostly_cloudy");
        aMap.put("possible_shower", "possible_shower");
        aMap.put("possible_thundersnow", "possible_thunderstorm");
        aMap.put("possible_thunderstorm", "possible_thunderstorm");
        aMap.put("rain", "rain");
        aMap.put("shower", "showers");
        aMap.put("sleet", "rain");
        aMap.put("snow", "snow");
        aMap.put("snow_shower", "snow_showers");
        aMap.put("thundersnow", "thundersnow");
        aMap.put("thunderstorm", "thunderstorms");
        aMap.put("windy", "windy");
        aMap.put("windy_with_rain", "windy_with_rain");
        aMap.put("windy_with_shower", "windy_with_showers");
        aMap.put("windy_with_sleet", "windy_with_rain");
        aMap.put("windy_with_snow", "windy_with_snow");
        ICON_MAP = Collections.unmodifiableMap(aMap);

        // A fresh HashMap is made instead of clearing aMap, because ICON_MAP's view still wraps
        // the first map.
        aMap = new HashMap<>();
        aMap.put("clear", "sunny");
        aMap.put("cloudy", "verycloudy");
        aMap.put("drizzle", "verycloudy");
        aMap.put("fog", "verycloudy");
        aMap.put("frost", "sunny");
        aMap.put("heavy_rain", "rain");
        aMap.put("heavy_shower", "rain");
        aMap.put("mostly_clear", "cloudy");
        aMap.put("mostly_cloudy", "cloudy");
        aMap.put("possible_shower", "verycloudy");
        aMap.put("possible_thundersnow", "storm");
        aMap.put("possible_thunderstorm", "storm");
        aMap.put("rain", "rain");
        aMap.put("shower", "rain");
        aMap.put("sleet", "rain");
        aMap.put("snow", "rain");
        aMap.put("snow_shower", "rain");
        aMap.put("thundersnow", "storm");
        aMap.put("thunderstorm", "storm");
        aMap.put("windy", "sunny");
        aMap.put("windy_with_rain", "rain");
        aMap.put("windy_with_shower", "rain");
        aMap.put("windy_with_sleet", "rain");
        aMap.put("windy_with_snow", "rain");
        BACKGROUND_MAP = Collections.unmodifiableMap(aMap);
    }

    /**
     * Returns 0 when iconFilename is null or empty. Otherwise "Mostly_Cloudy.png" becomes
     * "mostly_cloudy", which maps to "cloudy"; with variant 2 the lookup is for drawable
     * "bg_default_cloudy_2". getIdentifier returns 0 when no such drawable exists.
     */
    public int getBackgroundResource(Context c) {
        if (TextUtils.isEmpty(this.iconFilename))
            return 0;

        // Pick a random variation, either 1 or 2
        Random random = new Random();
        // A new Random is made on each call, so repeated calls for the same forecast can return
        // different variants.
        int bgNum = random.nextInt(2) + 1;

        // Locale.US keeps lowercasing independent of the device locale, so names containing "I"
        // map to the same key on every device. A name absent from BACKGROUND_MAP yields null,
        // which concatenation turns into the text "null" inside the resource name.
        return c.getResources().getIdentifier(
                "bg_default_" + BACKGROUND_MAP.get(
                        FilenameUtils.removeExtension(this.iconFilename).toLowerCase(Locale.US)
                ) + "_" + bgNum,
                "drawable",
                c.getPackageName()
        );
    }

    /**
     * Same steps as the background lookup, but through ICON_MAP and with no variant. "shower.png"
     * gives "showers" and the drawable name "ic_large_fc_showers". Returns 0 for an empty file
     * name or an unknown drawable.
     */
    public int getLargeIconResource(Context c) {
        if (TextUtils.isEmpty(this.iconFilename))
            return 0;

        return c.getResources().getIdentifier(
                "ic_large_fc_" + ICON_MAP.get(
                        FilenameUtils.removeExtension(this.iconFilename).toLowerCase(Locale.US)
                ),
                "drawable",
                c.getPackageName()
        );
    }

    /**
     * prefix goes between "ic_fc_" and the mapped name with no separator, so the caller supplies
     * any underscore. With an example prefix "w_" and "rain.gif", the name looked up is
     * "ic_fc_w_rain". A null prefix becomes the text "null".
     */
    public int getSmallIconResource(Context c, String prefix) {
        if (TextUtils.isEmpty(this.iconFilename))
            return 0;

        return c.getResources().getIdentifier(
                "ic_fc_" + prefix + ICON_MAP.get(
                        FilenameUtils.removeExtension(this.iconFilename).toLowerCase(Locale.US)
                ),
                "drawable",
                c.getPackageName()
        );
    }

    /**
     * Works like the two-argument version, but when isNight is true "night_" is placed before the
     * prefix, giving for example "ic_fc_night_w_rain". With isNight false it looks up the same
     * name as the other overload.
     */
    public int getSmallIconResource(Context c, String prefix, boolean isNight) {
        if (TextUtils.isEmpty(this.iconFilename))
            return 0;

        if (isNight)
            return c.getResources().getIdentifier(
                    "ic_fc_night_" + prefix + ICON_MAP.get(
                            FilenameUtils.removeExtension(this.iconFilename).toLowerCase(Locale.US)
                    ),
                    "drawable",
                    c.getPackageName()
            );
        else
            return c.getResources().getIdentifier(
                    "ic_fc_" + prefix + ICON_MAP.get(
                            FilenameUtils.removeExtension(this.iconFilename).toLowerCase(Locale.US)
                    ),
                    "drawable",
                    c.getPackageName()
            );
    }


}
