/*
 * Holds one day's forecast values from a forecasts response, and turns the icon filename into
 * drawable resource IDs, a background image and advertising targeting words. Every icon-based
 * method normalises iconFilename the same way. It strips the extension and lower-cases the stem
 * with Locale.US, then uses that stem as a key into the two static tables or as the suffix of a
 * drawable name. The Parcel constructor and writeToParcel move every field in one fixed order, so
 * the two must always be edited together. The district forecast, fire danger rating and point
 * forecasts travel inside as nested Parcelables.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.commons.io.FilenameUtils;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Object for local Forecast, district precis and marine element of forecasts XML response
 */
@SuppressWarnings("unused")
public class Forecast implements Parcelable {

    /**
     * Maps icon filename stems to appropriate "verycloudy" "cloudy" "sunny" "rain" or "storm"
     * tokens in background image filenames.
     */
    public static final Map<String,String> BACKGROUND_MAP;
    /**
     * Filled once when the class loads. The keys are lower-case, extension-less icon stems, the
     * same form getBackgroundResource builds from iconFilename, so a new icon needs its stem added
     * here in that form.
     */
    static
    {
        final Map<String,String> map = new HashMap<>();
        map.put("clearing_shower", "cloudy");
        map.put("cloud_and_wind_increasing", "cloudy");
        map.put("cloud_increasing", "cloudy");
        map.put("cloudy", "verycloudy");
        map.put("drizzle", "verycloudy");
        map.put("drizzle_clearing", "cloudy");
        map.put("fog_then_sunny", "cloudy");
        map.put("frost_then_sunny", "sunny");
        map.put("hazy", "verycloudy");
        map.put("heavy_rain", "rain");
        map.put("heavy_showers", "rain");
        map.put("increasing_sunshine", "cloudy");
        map.put("late_shower", "rain");
        map.put("late_thunder", "storm");
        map.put("mostly_cloudy", "verycloudy");
        map.put("mostly_sunny", "sunny");
        map.put("overcast", "verycloudy");
        map.put("possible_shower", "cloudy");
        map.put("possible_thunderstorm", "storm");
        map.put("rain", "rain");
        map.put("rain_and_snow", "rain");
        map.put("rain_clearing", "rain");
        map.put("rain_developing", "rain");
        map.put("rain_tending_to_snow", "rain");
        map.put("showers", "rain");
        map.put("showers_easing", "rain");
        map.put("showers_increasing", "rain");
        map.put("snow", "rain");
        map.put("snow_clearing", "rain");
        map.put("snow_developing", "rain");
        map.put("snow_showers", "rain");
        map.put("snow_tending_to_rain", "rain");
        map.put("snowfalls_clearing", "rain");
        map.put("sunny", "sunny");
        map.put("thunderstorms", "storm");
        map.put("thunderstorms_clearing", "storm");
        map.put("wind_and_rain_increasing", "rain");
        map.put("wind_and_showers_easing", "rain");
        map.put("windy", "cloudy");
        map.put("windy_with_rain", "rain");
        map.put("windy_with_showers", "rain");
        map.put("windy_with_snow", "rain");

        // The lookup goes through an unmodifiable view, so code sharing this static table cannot
        // change it; the mutable map is only reachable inside this block.
        BACKGROUND_MAP = Collections.unmodifiableMap(map);
    }

    /**
     * Maps icon filename stems to appropriate advertising api forecast values.
     */
    public static final Map<String,String> AD_TARGETING_MAP;
    /**
     * Uses the same icon stems as BACKGROUND_MAP, but the values come from a separate vocabulary
     * (sunny, cloudy, rain, storms, snow, windy) that getAdTargetingForecast returns as is.
     */
    static
    {
        final Map<String,String> map = new HashMap<>();
        map.put("clearing_shower", "sunny");
        map.put("cloud_and_wind_increasing", "cloudy");
        map.put("cloud_increasing", "cloudy");
        map.put("cloudy", "cloudy");
        map.put("drizzle", "rain");
        map.put("drizzle_clearing", "sunny");
        map.put("fog_then_sunny", "sunny");
        map.put("frost_then_sunny", "sunny");
        map.put("hazy", "sunny");
        map.put("heavy_rain", "rain");
        map.put("heavy_showers", "rain");
        map.put("increasing_sunshine", "rain");
        map.put("late_shower", "rain");
        map.put("late_thunder", "storms");
        map.put("mostly_cloudy", "cloudy");
        map.put("mostly_sunny", "sunny");
        map.put("overcast", "cloudy");
        map.put("possible_shower", "sunny");
        map.put("possible_thunderstorm", "storms");
        map.put("rain", "rain");
        map.put("rain_and_snow", "rain");
        map.put("rain_clearing", "rain");
        map.put("rain_developing", "rain");
        map.put("rain_tending_to_snow", "rain");
        map.put("showers", "rain");
        map.put("showers_easing", "sunny");
        map.put("showers_increasing", "rain");
        map.put("snow", "snow");
        map.put("snow_clearing", "snow");
        map.put("snow_developing", "snow");
        map.put("snow_showers", "snow");
        map.put("snow_tending_to_rain", "snow");
        map.put("snowfalls_clearing", "snow");
        map.put("sunny", "sunny");
        map.put("thunderstorms", "storms");
        map.put("thunderstorms_clearing", "storms");
        map.put("wind_and_rain_increasing", "windy");
        map.put("wind_and_showers_easing", "windy");
        map.put("windy", "windy");
        map.put("windy_with_rain", "windy");
        map.put("windy_with_showers", "windy");
        map.put("windy_with_snow", "windy");

        // Wrapped as unmodifiable for the same reason as BACKGROUND_MAP, since both tables are
        // static and shared by every Forecast.
        AD_TARGETING_MAP = Collections.unmodifiableMap(map);
    }

    /**
     * Numbers are boxed Integers so a value absent from the response can stay null instead of
     * turning into 0; getAdTargetingTempBand relies on a null max.
     */
    Integer day;
    String dayName;
    /**
     * A Joda LocalDate, like the Joda DateTime fields below, is sent through a Parcel with
     * writeSerializable and cast back on read.
     */
    LocalDate date;
    Integer min;
    Integer max;
    String precis;
    String iconPhrase;
    /**
     * Raw icon filename, including its extension; the icon, background and ad methods all derive
     * their lookup stem from it.
     */
    String iconFilename;
    Integer rainProb;
    String rainRange;
    String frostRisk;
    FireDangerRating fireDangerRating;
    Integer uvIndex;
    String uvText;
    DateTime uvFrom;
    DateTime uvTo;
    String uvTz;
    Integer pollenIndex;
    String pollenText;
    DateTime sunrise;
    DateTime sunset;
    DateTime firstLight;
    DateTime lastLight;
    DistrictForecast districtForecast;
    Integer moonPhaseNum;
    String moonPhaseText;
    DateTime moonrise;
    DateTime moonset;
    String moonImageFilename;

    public Integer getMoonPhaseNum() {
        return moonPhaseNum;
    }

    public void setMoonPhaseNum(Integer moonPhaseNum) {
        this.moonPhaseNum = moonPhaseNum;
    }

    public String getMoonPhaseText() {
        return moonPhaseText;
    }

    public void setMoonPhaseText(String moonPhaseText) {
        this.moonPhaseText = moonPhaseText;
    }

    public DateTime getMoonrise() {
        return moonrise;
    }

    public void setMoonrise(DateTime moonrise) {
        this.moonrise = moonrise;
    }

    public DateTime getMoonset() {
        return moonset;
    }

    public void setMoonset(DateTime moonset) {
        this.moonset = moonset;
    }

    public String getMoonImageFilename() {
        return moonImageFilename;
    }

    public void setMoonImageFilename(String moonImageFilename) {
        this.moonImageFilename = moonImageFilename;
    }

    /**
     * Starts as an empty list, not null, for forecasts built with the no-argument constructor; the
     * Parcel constructor replaces it with a freshly created list.
     */
    List<PointForecast> pointForecasts = new ArrayList<>();

    @SuppressWarnings("unused")
    public Forecast() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel stores no field names,
     * so any mismatch in order or type shifts every later read.
     */
    protected Forecast(Parcel in) {
        // readValue pairs with writeValue, which stores a type tag along with the value, so a null
        // Integer comes back as null instead of failing.
        day = (Integer) in.readValue(Integer.class.getClassLoader());
        dayName = in.readString();
        date = (LocalDate) in.readSerializable();
        min = (Integer) in.readValue(Integer.class.getClassLoader());
        max = (Integer) in.readValue(Integer.class.getClassLoader());
        precis = in.readString();
        iconPhrase = in.readString();
        iconFilename = in.readString();
        rainProb = (Integer) in.readValue(Integer.class.getClassLoader());
        rainRange = in.readString();
        frostRisk = in.readString();
        // Nested Parcelables need a class loader to rebuild the type whose class name
        // writeParcelable recorded.
        fireDangerRating = in.readParcelable(FireDangerRating.class.getClassLoader());
        uvIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        uvText = in.readString();
        uvFrom = (DateTime) in.readSerializable();
        uvTo = (DateTime) in.readSerializable();
        uvTz = in.readString();
        pollenIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        pollenText = in.readString();
        sunrise = (DateTime) in.readSerializable();
        sunset = (DateTime) in.readSerializable();
        firstLight = (DateTime) in.readSerializable();
        lastLight = (DateTime) in.readSerializable();
        districtForecast = in.readParcelable(DistrictForecast.class.getClassLoader());
        moonPhaseNum = (Integer) in.readValue(Integer.class.getClassLoader());
        moonPhaseText = in.readString();
        moonrise = (DateTime) in.readSerializable();
        moonset = (DateTime) in.readSerializable();
        moonImageFilename = in.readString();
        // Builds a new list with PointForecast.CREATOR, matching the writeTypedList that is the
        // last write in writeToParcel.
        pointForecasts = in.createTypedArrayList(PointForecast.CREATOR);
    }

    public DistrictForecast getDistrictForecast() {
        return districtForecast;
    }

    public void setDistrictForecast(DistrictForecast districtForecast) {
        this.districtForecast = districtForecast;
    }


    @SuppressWarnings("unused")
    public DateTime getFirstLight() {
        return firstLight;
    }

    @SuppressWarnings("unused")
    public void setFirstLight(DateTime firstLight) {
        this.firstLight = firstLight;
    }

    @SuppressWarnings("unused")
    public DateTime getLastLight() {
        return lastLight;
    }

    @SuppressWarnings("unused")
    public void setLastLight(DateTime lastLight) {
        this.lastLight = lastLight;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public String getPrecis() {
        return precis;
    }

    public void setPrecis(String precis) {
        this.precis = precis;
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

    public Integer getRainProb() {
        return rainProb;
    }

    public void setRainProb(Integer rainProb) {
        this.rainProb = rainProb;
    }

    public String getRainRange() {
        return rainRange;
    }

    public void setRainRange(String rainRange) {
        this.rainRange = rainRange;
    }

    public String getFrostRisk() {
        return frostRisk;
    }

    public void setFrostRisk(String frostRisk) {
        this.frostRisk = frostRisk;
    }

    public FireDangerRating getFireDangerRating() {
        return fireDangerRating;
    }

    public void setFireDangerRating(FireDangerRating fireDangerRating) {
        this.fireDangerRating = fireDangerRating;
    }

    public Integer getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(Integer uvIndex) {
        this.uvIndex = uvIndex;
    }

    public String getUvText() {
        return uvText;
    }

    public void setUvText(String uvText) {
        this.uvText = uvText;
    }

    public DateTime getUvFrom() {
        return uvFrom;
    }

    public void setUvFrom(DateTime uvFrom) {
        this.uvFrom = uvFrom;
    }

    public DateTime getUvTo() {
        return uvTo;
    }

    public void setUvTo(DateTime uvTo) {
        this.uvTo = uvTo;
    }

    public String getUvTz() {
        return uvTz;
    }

    public void setUvTz(String uvTz) {
        this.uvTz = uvTz;
    }

    public Integer getPollenIndex() {
        return pollenIndex;
    }

    public void setPollenIndex(Integer pollenIndex) {
        this.pollenIndex = pollenIndex;
    }

    public String getPollenText() {
        return pollenText;
    }

    public void setPollenText(String pollenText) {
        this.pollenText = pollenText;
    }

    public DateTime getSunrise() {
        return sunrise;
    }

    public void setSunrise(DateTime sunrise) {
        this.sunrise = sunrise;
    }

    public DateTime getSunset() {
        return sunset;
    }

    public void setSunset(DateTime sunset) {
        this.sunset = sunset;
    }

    public List<PointForecast> getPointForecasts() {
        return pointForecasts;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up here and are
     * what writeToParcel sends.
     */
    public void setPointForecasts(List<PointForecast> pointForecasts) {
        this.pointForecasts = pointForecasts;
    }

    /**
     * Return the resource ID for the small weather icon that matches the forecast conditions, or
     * 0 if no icon is available.
     * @param context a Context
     * @return the resource ID for the weather icon
     */
    @SuppressWarnings("unused")
    public int getIconResource(Context context) {
        // A null or empty filename gives 0, the same value getIdentifier returns when no drawable
        // matches, so callers only test for 0.
        if (TextUtils.isEmpty(iconFilename)) {
            return 0;
        }
        // For example, "Mostly_Sunny.png" becomes the stem "mostly_sunny" and is looked up as the
        // drawable ic_fc_mostly_sunny in this app's package.
        return context.getResources().getIdentifier("ic_fc_" +
                        FilenameUtils.removeExtension(iconFilename).toLowerCase(Locale.US),
                "drawable", context.getPackageName());
    }

    /**
     * Return the resource ID for the small weather icon that matches the forecast conditions, or
     * 0 if no icon is available.
     * @param context a Context
     * @return the resource ID for the weather icon
     */
    @SuppressWarnings("unused")
    public int getIconResource(Context context, boolean isNight) {
        // Same result as the one-argument version, except that when isNight is true it first tries
        // a night drawable for the same stem.
        if (TextUtils.isEmpty(iconFilename)) {
            return 0;
        }

        // Stays 0 when isNight is false, so the check below falls through to the day icon lookup.
        int res = 0;

        // only attempt the night icon when requested; fall back to the day icon if none exists
        if(isNight) {
            // Night drawables use the prefix ic_fc_night_; for example, "Sunny.png" becomes
            // ic_fc_night_sunny.
            res = context.getResources().getIdentifier("ic_fc_night_" +
                            FilenameUtils.removeExtension(iconFilename).toLowerCase(Locale.US),
                    "drawable", context.getPackageName());
        }

        // A stem with no night drawable makes getIdentifier return 0, so that case still gets the
        // ordinary day icon, or 0 if neither exists.
        if(res != 0){
            return res;
        }else {
            return context.getResources().getIdentifier("ic_fc_" +
                            FilenameUtils.removeExtension(iconFilename).toLowerCase(Locale.US),
                    "drawable", context.getPackageName());
        }
    }

    /**
     * Return the resource ID for the large weather icon that matches the forecast conditions, or
     * 0 if no icon is available.
     * @param context a Context
     * @return the resource ID for the large weather icon
     */
    public int getLargeIconResource(Context context) {
        if (TextUtils.isEmpty(iconFilename)) {
            return 0;
        }
        // Same naming as the small icon but with the prefix ic_large_fc_; for example, "rain.png"
        // resolves ic_large_fc_rain.
        return context.getResources().getIdentifier("ic_large_fc_" +
                        FilenameUtils.removeExtension(iconFilename).toLowerCase(Locale.US),
                "drawable", context.getPackageName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back. A new field has to
        // be added at the same position in both.
        dest.writeValue(day);
        dest.writeString(dayName);
        dest.writeSerializable(date);
        dest.writeValue(min);
        dest.writeValue(max);
        dest.writeString(precis);
        dest.writeString(iconPhrase);
        dest.writeString(iconFilename);
        dest.writeValue(rainProb);
        dest.writeString(rainRange);
        dest.writeString(frostRisk);
        // writeParcelable stores the nested object's class name before its contents; a null rating
        // is written as a null marker and read back as null.
        dest.writeParcelable(fireDangerRating, 0);
        dest.writeValue(uvIndex);
        dest.writeString(uvText);
        dest.writeSerializable(uvFrom);
        dest.writeSerializable(uvTo);
        dest.writeString(uvTz);
        dest.writeValue(pollenIndex);
        dest.writeString(pollenText);
        dest.writeSerializable(sunrise);
        dest.writeSerializable(sunset);
        dest.writeSerializable(firstLight);
        dest.writeSerializable(lastLight);
        dest.writeParcelable(districtForecast, 0);
        dest.writeValue(moonPhaseNum);
        dest.writeString(moonPhaseText);
        dest.writeSerializable(moonrise);
        dest.writeSerializable(moonset);
        dest.writeString(moonImageFilename);
        // Written last. writeTypedList records the size and then each PointForecast, and a null
        // list is written as -1 and read back as null.
        dest.writeTypedList(pointForecasts);
    }

    /**
     * Android looks up this static field to rebuild a Forecast from a Parcel, including when
     * LocalForecasts reads its typed list of forecasts.
     */
    public static final Creator<Forecast> CREATOR = new Creator<Forecast>() {
        @Override
        public Forecast createFromParcel(Parcel in) {
            return new Forecast(in);
        }

        @Override
        public Forecast[] newArray(int size) {
            return new Forecast[size];
        }
    };

    /**
     * Return the resource ID for background image file based on this forecast.
     * @param context a Context
     * @return the resource ID for the image
     */
    public int getBackgroundResource(Context context) {
        // With no icon filename there is no condition to map, so the method returns 0 like the
        // icon methods do.
        if (TextUtils.isEmpty(iconFilename)) {
            return 0;
        }
        // nextInt(2) yields 0 or 1, so i is 1 or 2. Each call picks one of two image variants at
        // random, and repeated calls for the same forecast can return different IDs.
        final int i = (new Random()).nextInt(2) + 1;
        // For example, "Heavy_Rain.png" gives the stem heavy_rain, which BACKGROUND_MAP maps to
        // rain, so the name is bg_default_rain_1 or bg_default_rain_2.
        return context.getResources().getIdentifier(
                "bg_default_" + BACKGROUND_MAP.get(FilenameUtils.removeExtension(iconFilename).toLowerCase(Locale.US)) + "_" + i,
                "drawable", context.getPackageName());
    }

    /**
     * Return the advertising forecast.
     * @return the advertising forecast
     */
    public String getAdTargetingForecast() {
        // Returns null rather than 0 here because the result is a String.
        if (TextUtils.isEmpty(iconFilename)) {
            return null;
        }

        // For example, "Snow_Showers.png" gives the stem snow_showers, which the table maps to
        // "snow"; a stem not in the table returns null.
        return AD_TARGETING_MAP.get(FilenameUtils.removeExtension(iconFilename).toLowerCase(Locale.US));
    }

    /**
     * Return The advertising api targeting temperature band.
     * @return The advertising api targeting temperature band.
     */
    public String getAdTargetingTempBand(){
        // A forecast without a maximum temperature gets no band.
        if(max==null){
            return null;
        } else if(max < 18){
            return "cold";
        } else if(max < 25){
            return "warm";
        } else if(max < 33){
            return "hot";
        } else {
            return "extreme";
        }
    }

}
