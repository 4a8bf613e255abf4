/*
 * Holds the whole weather payload for one location, which Gson fills from JSON and Android passes
 * between components as a Parcelable. It also derives display and ad-targeting values from that
 * payload. Most members are plain accessors. The rest either take the first entry of a list (the
 * current condition, current point forecast or first local forecast) or combine sections: copying
 * district forecasts onto matching local forecasts, turning rainfall running totals into hourly
 * amounts, and deciding day or night from the first forecast's sunrise and sunset. The parcel
 * constructor and writeToParcel must handle the fields in the same order, after the superclass's
 * fields.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import au.com.garvilor.weatherzonewebservice.model.animator.Animator;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.joda.time.DateTime;

public class LocalWeather extends Location implements RelatedLocation, Parcelable {

    ClimateData climateData;
    Warnings warnings;

    List<Condition> conditions = new ArrayList<>();
    DistrictForecasts districtForecasts;
    LocalForecasts localForecasts;
    PartDayForecasts partDayForecasts;
    DailyExtremes dailyExtremes;
    DailyObservations dailyObservations;
    /**
     * The JSON key differs from the field name. getRainfallLastHourArray reads these entries as
     * consecutive hourly readings that each carry a since-9am rainfall total.
     */
    @SerializedName("historical_observation")
    List<Condition> historicalObservations;
    List<Images> images = new ArrayList<>();
    RainForecasts rainfallForecasts;
    RainOutlook rainOutlook;
    Tides tides;
    List<Script> scripts = new ArrayList<>();
    Animator animator;
    Almanac almanac;
    MarineForecast marineForecast;
    Moon moon;

    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel. It delegates to the
     * parcel constructor.
     */
    public static final Creator<LocalWeather> CREATOR = new Creator<LocalWeather>() {
        @Override
        public LocalWeather createFromParcel(Parcel parcel) {
            return new LocalWeather(parcel);
        }

        @Override
        public LocalWeather[] newArray(int i) {
            return new LocalWeather[i];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, starting with the superclass's
     * own data; any change in one order must be mirrored in the other. A list written as null
     * comes back null from createTypedArrayList, so the empty-list defaults on the fields do not
     * survive a null.
     */
    protected LocalWeather(Parcel parcel) {
        super(parcel);
        warnings = parcel.readParcelable(Warnings.class.getClassLoader());
        conditions = parcel.createTypedArrayList(Condition.CREATOR);
        districtForecasts = parcel.readParcelable(DistrictForecasts.class.getClassLoader());
        localForecasts = parcel.readParcelable(LocalForecasts.class.getClassLoader());
        partDayForecasts = parcel.readParcelable(PartDayForecasts.class.getClassLoader());
        dailyExtremes = parcel.readParcelable(DailyExtremes.class.getClassLoader());
        dailyObservations = parcel.readParcelable(DailyObservations.class.getClassLoader());
        historicalObservations = parcel.createTypedArrayList(Condition.CREATOR);
        images = parcel.createTypedArrayList(Images.CREATOR);
        rainfallForecasts = parcel.readParcelable(RainForecasts.class.getClassLoader());
        tides = parcel.readParcelable(Tides.class.getClassLoader());
        scripts = parcel.createTypedArrayList(Script.CREATOR);
        animator = parcel.readParcelable(Animator.class.getClassLoader());
        almanac = parcel.readParcelable(Almanac.class.getClassLoader());
        marineForecast = parcel.readParcelable(MarineForecast.class.getClassLoader());
        moon = parcel.readParcelable(Moon.class.getClassLoader());
        climateData = parcel.readParcelable(ClimateData.class.getClassLoader());
        rainOutlook = parcel.readParcelable(RainOutlook.class.getClassLoader());
    }


    /**
     * The object-typed sections stay null and the three initialised lists stay empty until setters
     * or deserialization fill them.
     */
    public LocalWeather() {

    }

    public Moon getMoon() {
        return moon;
    }

    public void setMoon(Moon moon) {
        this.moon = moon;
    }

    public ClimateData getClimateData() {
        return climateData;
    }

    public MarineForecast getMarineForecast() {
        return marineForecast;
    }

    public void setMarineForecast(MarineForecast marineForecast) {
        this.marineForecast = marineForecast;
    }

    public Almanac getAlmanac() {
        return almanac;
    }

    public void setAlmanac(Almanac almanac) {
        this.almanac = almanac;
    }

    public List<Condition> getHistoricalObservations() {
        return historicalObservations;
    }

    public void setHistoricalObservations(List<Condition> historicalObservations) {
        this.historicalObservations = historicalObservations;
    }

    public Animator getAnimator() {
        return animator == null ? null : animator;
    }

    public void setAnimator(Animator animator) {
        this.animator = animator;
    }

    public List<Script> getScripts() {
        return scripts;
    }

    public void setScripts(List<Script> scripts) {
        this.scripts = scripts;
    }

    public Tides getTides() {
        return tides;
    }

    public void setTides(Tides tides) {
        this.tides = tides;
    }

    public RainForecasts getRainfallForecasts() {
        return rainfallForecasts;
    }

    public void setRainfallForecasts(RainForecasts rainfallForecasts) {
        this.rainfallForecasts = rainfallForecasts;
    }

    public RainOutlook getRainOutlook() {
        return rainOutlook;
    }

    public void setRainOutlook(RainOutlook rainOutlook) {
        this.rainOutlook = rainOutlook;
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    public DailyObservations getDailyObservations() {
        return dailyObservations;
    }

    public void setDailyObservations(DailyObservations dailyObservations) {
        this.dailyObservations = dailyObservations;
    }

    public List<Images> getImages() {
        return images;
    }

    public void setImages(List<Images> images) {
        this.images = images;
    }

    public Warnings getWarnings() {
        return warnings;
    }

    public void setWarnings(Warnings warnings) {
        this.warnings = warnings;
    }

    /**
     * Returns the same list instance as getConditions(), not a copy.
     */
    public List<Condition> getConditionsList() {
        return conditions;
    }

    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }

    public DistrictForecasts getDistrictForecasts() {
        return districtForecasts;
    }

    public void setDistrictForecasts(DistrictForecasts districtForecasts) {
        this.districtForecasts = districtForecasts;
    }

    public LocalForecasts getLocalForecasts() {
        return localForecasts;
    }

    public void setLocalForecasts(LocalForecasts localForecasts) {
        this.localForecasts = localForecasts;
    }

    public PartDayForecasts getPartDayForecasts() {
        return partDayForecasts;
    }

    public void setPartDayForecasts(PartDayForecasts partDayForecasts) {
        this.partDayForecasts = partDayForecasts;
    }

    /**
     * Null when the local forecasts section itself is absent; otherwise whatever list that section
     * holds, which may also be null.
     */
    public List<Forecast> getLocalForecastsList() {
        if (localForecasts != null)
            return localForecasts.getForecasts();
        else
            return null;
    }

    /**
     * Maps the requested section to a RelatedLocation and asks it for its location. CONDITIONS and
     * IMAGES use only the first list entry. Any type without a case, or a missing or empty
     * section, gives null.
     */
    public Location getRelatedLocation(LocationType locationType) {
        RelatedLocation related = null;

        switch (locationType) {
            case LOCAL_FORECAST:
                related = localForecasts;
                break;
            case CONDITIONS:
                if (conditions != null && conditions.size() > 0)
                    related = conditions.get(0);
                break;
            case DISTRICT_FORECAST:
                related = districtForecasts;
                break;
            case PART_DAY_FORECAST:
                related = partDayForecasts;
                break;
            case IMAGES:
                if (images != null && images.size() > 0)
                    related = images.get(0);
            default:
                break;
        }

        return related != null ? related.getRelatedLocation() : null;
    }

    /**
     * Bounds-checked lookup: with 2 conditions, index 2 returns null rather than throwing.
     */
    public Condition getConditions(int index) {
        return conditions == null || conditions.size() <= index ? null : conditions.get(index);
    }

    @Override
    public Location getRelatedLocation() {
        return this;
    }

    /**
     * Same bounds check as getConditions(int), applied to the local forecast list. Null when that
     * list is missing or too short.
     */
    public Forecast getLocalForecast(int index) {
        List<Forecast> localForecast = getLocalForecastsList();
        if (localForecast != null && localForecast.size() > index) {
            return localForecast.get(index);
        }

        return null;
    }

    public List<DistrictForecast> getDistrictForecastsList() {
        if (districtForecasts != null)
            return districtForecasts.getForecasts();
        else
            return null;
    }

    public List<PointForecast> getPartDayForecastsList() {
        if (partDayForecasts != null)
            return partDayForecasts.getForecasts();
        else
            return null;
    }

    public DailyExtremes getDailyExtremes() {
        return dailyExtremes;
    }

    public void setDailyExtremes(DailyExtremes dailyExtremes) {
        this.dailyExtremes = dailyExtremes;
    }

    /**
     * Links each local forecast to the district forecast whose period name matches its day name,
     * ignoring case, so "MONDAY" and "Monday" pair up. Every matching pair is assigned, so if two
     * district forecasts match one day, the one later in the list wins. Local forecasts with no
     * match keep their existing districtForecast value. District forecasts with a null period name
     * are skipped.
     */
    public void attachDistrictForecasts() {
        if (districtForecasts != null && localForecasts != null) {
            List<DistrictForecast> districtForecastList = getDistrictForecastsList();
            List<Forecast> localForecastList = getLocalForecastsList();
            if (districtForecastList != null && localForecastList != null) {
                for (DistrictForecast districtForecast : districtForecastList) {
                    for (Forecast localForecast : localForecastList) {
                        if (districtForecast.periodName != null &&
                                districtForecast.periodName.toUpperCase(Locale.US).equals(
                                        localForecast.dayName.toUpperCase(Locale.US))) {
                            localForecast.districtForecast = districtForecast;
                        }
                    }
                }
            }
        }
    }

    /**
     * The first part-day forecast is treated as the current one. Null when there are none.
     */
    public PointForecast getCurrentPointForecast() {
        PointForecast currentPointForecast = null;
        List<PointForecast> pointForecasts = getPartDayForecastsList();

        if (pointForecasts != null && pointForecasts.size() >= 1)
            currentPointForecast = pointForecasts.get(0);

        return currentPointForecast;
    }

    public List<DailyObservation> getDailyObservationList() {
        return dailyObservations != null ? dailyObservations.getDays() : null;
    }

    /**
     * Keeps the observations whose month of year equals that of the list's last entry, in list
     * order. Returns null when there are no observations at all, and an empty list when the last
     * entry has no date. Entries without a date are dropped.
     */
    public List<DailyObservation> getMonthToDateObservationList() {
        List<DailyObservation> monthToDateObservations = null;

        if (dailyObservations != null) {
            List<DailyObservation> allDailyObservations = dailyObservations.getDays();

            if (allDailyObservations != null && !allDailyObservations.isEmpty()) {
                monthToDateObservations = new ArrayList<>();

                DailyObservation latestObservation =
                        allDailyObservations.get(allDailyObservations.size() - 1);

                if (latestObservation.getDate() != null) {
                    int month = latestObservation.getDate().getMonthOfYear();

                    for (DailyObservation observation : allDailyObservations) {
                        if (observation.getDate() != null &&
                                month == observation.getDate().getMonthOfYear()) {
                            monthToDateObservations.add(observation);
                        }
                    }
                }
            }
        }

        return monthToDateObservations;
    }

    /**
     * Zero covers both a missing section and a section with a null list. hasLocalForecasts relies
     * on this.
     */
    public int getLocalForecastCount() {
        return localForecasts == null || localForecasts.getForecasts() == null ?
                0 : localForecasts.getForecasts().size();
    }

    /**
     * Converts since-9am running totals into per-interval rainfall, one slot per historical
     * observation. Example: readings at 9, 10 and 11 o'clock with totals 5.0, 1.2 and 3.0 give [0,
     * 1.2, 1.8]. A slot is null when either total it needs is missing. With no history, an empty
     * array is returned.
     */
    public Double[] getRainfallLastHourArray() {
        Double[] rainfallLastHour = new Double[0];

        if (historicalObservations != null && historicalObservations.size() >= 1) {
            rainfallLastHour = new Double[historicalObservations.size()];

            // For first condition interval recorded, set rainfall value to 0
            rainfallLastHour[0] = 0D;

            // Starts at 1 because each slot needs the previous entry's total.
            for (int i = 1; i < historicalObservations.size(); i++) {
                Double rainfallCurrent = null;
                Double rainfallPrevious = null;
                // Get historical hour interval entry
                Condition previousHourEntry = historicalObservations.get(i - 1);
                Condition currentHourEntry = historicalObservations.get(i);
                int historicalEntryHour = currentHourEntry.getLocalTime().getHourOfDay();

                if (currentHourEntry.getRainfallSince9am() != null) {
                    rainfallCurrent = currentHourEntry.getRainfallSince9am();
                }

                if (previousHourEntry.getRainfallSince9am() != null) {
                    rainfallPrevious = previousHourEntry.getRainfallSince9am();
                }

                // At hour 10 the total was reset at 9am, so it already is the hour's rainfall.
                // Subtracting the previous day's total here would go negative. This uses the
                // current total even if it is null.
                if (historicalEntryHour == 10) {
                    // First entry after the 9am reset, so rainfall figure = accumulated total
                    rainfallLastHour[i] = rainfallCurrent;
                } else {
                    // Difference between accumulated total from this hour and the last
                    if (rainfallCurrent != null && rainfallPrevious != null) {
                        rainfallLastHour[i] = rainfallCurrent - rainfallPrevious;
                    } else {
                        rainfallLastHour[i] = null;
                    }
                }
            }
        }

        return rainfallLastHour;
    }

    public AlmanacPeriod getAlmanacPeriod(int index) {
        return almanac != null ? almanac.getPeriod(index) : null;
    }

    /**
     * Prefers the current point forecast's icon and falls back to the first local forecast when
     * that gives 0. A return of 0 means neither source supplied a resource.
     */
    public Integer getCurrentLargeIcon(Context context) {
        int resource = 0;
        PointForecast currentPointForecast = getCurrentPointForecast();

        if (currentPointForecast != null) {
            resource = currentPointForecast.getLargeIconResource(context);

            if (resource != 0) {
                return resource;
            }
        }

        // If we don't have a point forecast, get the static forecast
        Forecast currentForecast = getLocalForecast(0);
        if (currentForecast != null) {
            resource = currentForecast.getLargeIconResource(context);

            if (resource != 0) {
                return resource;
            }
        }

        return resource;
    }

    /**
     * Same fallback order as getCurrentLargeIcon. The condition argument goes only to the point
     * forecast, and both sources are told whether it is night at the current time.
     */
    public Integer getCurrentSmallIcon(Context context, String condition) {
        int resource = 0;
        PointForecast currentPointForecast = getCurrentPointForecast();

        if (currentPointForecast != null) {
            resource = currentPointForecast.getSmallIconResource(context, condition, isNight(new DateTime()));

            if (resource != 0) {
                return resource;
            }
        }

        // If we don't have a point forecast, get the static forecast
        Forecast currentForecast = getLocalForecast(0);
        if (currentForecast != null) {
            resource = currentForecast.getIconResource(context, isNight(new DateTime()));

            if (resource != 0) {
                return resource;
            }
        }

        return resource;
    }

    /**
     * Uses only the first local forecast's sunrise and sunset clock times, moved onto now's date
     * and zone. Example: sunrise 06:10, sunset 18:40 and now 19:00 give true. Now exactly at 06:10
     * also gives true, because both comparisons are strict. Missing forecasts, a null now, or
     * missing times give false.
     */
    public boolean isNight(DateTime now) {
        boolean isNight = false;

        // Calling get(0) below relies on this check, which ensures the forecast list is non-null
        // and non-empty.
        if (hasLocalForecasts()) {
            Forecast forecast = localForecasts.getForecasts().get(0);

            if (forecast == null) {
                return false;
            } else {
                DateTime sunrise = forecast.getSunrise();
                DateTime sunset = forecast.getSunset();

                if (now != null && sunrise != null && sunset != null) {
                    DateTime sunriseDate = new DateTime(
                            now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(),
                            sunrise.getHourOfDay(), sunrise.getMinuteOfHour(),
                            now.getZone());

                    DateTime sunsetDate = new DateTime(
                            now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(),
                            sunset.getHourOfDay(), sunset.getMinuteOfHour(),
                            now.getZone());

                    if (now.isAfter(sunriseDate) && now.isBefore(sunsetDate)) {
                        isNight = false;
                    } else {
                        isNight = true;
                    }
                }
            }
        }

        return isNight;
    }

    public boolean hasObservations() {
        return conditions != null && conditions.size() > 0;
    }


    public boolean hasLocalForecasts() {
        return (getLocalForecastCount() > 0);
    }

    public boolean hasPointForecasts() {
        return (partDayForecasts != null && partDayForecasts.getCount() > 0);
    }

    /**
     * Radar counts as available only when an animator exists and reports itself current.
     */
    public boolean hasRadar() {
        return (animator != null && animator.isCurrent());
    }

    public boolean hasRainForecast() {
        return (rainfallForecasts != null && rainfallForecasts.getCount() > 0);
    }

    /**
     * History is available from either daily extremes or daily observations.
     */
    public boolean hasHistory() {
        return (dailyExtremes != null && dailyExtremes.getCount() > 0) || hasDailyObservations();
    }

    public boolean hasDailyObservations() {
        return (dailyObservations != null && dailyObservations.getCount() > 0);
    }

    public boolean hasTides() {
        return (tides != null && tides.getCount() > 0);
    }

    public boolean hasMoon() {
        return (moon != null && moon.phases != null && moon.phases.size() > 0);
    }

    public boolean hasHistoricalObservations() {
        return (historicalObservations != null && historicalObservations.size() > 0);
    }

    public boolean hasAlmanac() {
        return (almanac != null && almanac.getPeriodCount() > 0);
    }

    public boolean hasMarineForecast() {
        // The marine forecast counts only when its full text is non-empty.
        return (marineForecast != null && !TextUtils.isEmpty(marineForecast.fullText));
    }

    // Returns null if we can't generate a suitable ad content url
    public String getAdContentUrl() {
        String adContent = null;

        // The link has three path parts, state / district code / town name. Each is lowercased
        // with the US locale, and spaces become hyphens in the code and name. Example: state
        // "VIC", code "Central", name "Box Hill" gives ".../vic/central/box-hill".
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(state)) {
            if (districtForecasts != null) {
                Location related = districtForecasts.getRelatedLocation();

                if (related != null && !TextUtils.isEmpty(related.code))
                    adContent = "http://m.forecast-portal.example/" +
                            state.toLowerCase(Locale.US) + "/" +
                            related.code.toLowerCase(Locale.US).replace(" ", "-") + "/" +
                            name.toLowerCase(Locale.US).replace(" ", "-");
            }
        }

        return adContent;
    }

    // Returns null if no district code is available
    public String getDistrictCode() {
        String districtCode = null;

        // The district code comes from the district forecasts' related location, not from this
        // location's own fields.
        if (districtForecasts != null) {
            Location related = districtForecasts.getRelatedLocation();

            if (related != null)
                districtCode = related.code;
        }

        return districtCode;
    }

    /**
     * Builds flat string key/value pairs for ad requests, with each flag switching on one group of
     * keys. Keys appear only for values that are present. These lowercase calls use the default
     * locale, unlike the US locale used elsewhere in this class.
     */
    public Map<String, String> getAdTargeting(boolean location,
                                              boolean currentConditions,
                                              boolean forecast,
                                              boolean isPremium) {
        Map<String, String> targeting = new HashMap<>();

        if (location) {
            if (name != null)
                targeting.put("town", name.toLowerCase());
            if (state != null)
                targeting.put("state", state.toLowerCase());
        }

        if (currentConditions) {
            // Only the first condition is used as current conditions.
            Condition conditions = getConditions(0);
            if (conditions != null) {
                if (conditions.temperature != null)
                    targeting.put("temp", String.valueOf(Math.round(conditions.temperature)));
                if (conditions.feelsLike != null)
                    targeting.put("feels_like", String.valueOf(Math.round(conditions.feelsLike)));
                if (conditions.rainfallSince9am != null)
                    targeting.put("rain", String.valueOf((int) Math.ceil(conditions.rainfallSince9am)));
                if (conditions.relativeHumidity != null)
                    targeting.put("humidity", String.valueOf(conditions.relativeHumidity));
                if (conditions.relativeHumidity != null)
                    targeting.put("humidityband", getHumidityBand(conditions.relativeHumidity));
                if (conditions.windSpeed != null)
                    targeting.put("wind", String.valueOf(conditions.windSpeed));
            }
        }

        if (forecast) {
            // Non-premium callers get only the first forecast. Premium callers get one per local
            // forecast, up to the cap below.
            int forecastNumber = isPremium ? getLocalForecastCount() : 1;

            //only ever show 8 forecasts
            if (forecastNumber > 8) {
                forecastNumber = 8;
            }

            for (int i = 0; i < forecastNumber; i++) {
                // The first forecast's keys carry no suffix and later ones are numbered, so 3
                // forecasts give forecast_max, forecast_max1 and forecast_max2.
                String index = i == 0 ? "" : String.valueOf(i);

                Forecast forecastData = getLocalForecast(i);

                if (forecastData != null) {
                    if (forecastData.max != null)
                        targeting.put("forecast_max" + index, String.valueOf(forecastData.max));

                    if (forecastData.min != null)
                        targeting.put("forecast_min" + index, String.valueOf(forecastData.min));

                    if (!TextUtils.isEmpty(forecastData.iconPhrase)) {
                        // Strips a trailing file extension, spaces and case. For example, "Mostly
                        // Sunny.png" becomes "mostlysunny".
                        targeting.put("forecast" + index, FilenameUtils.removeExtension(forecastData.iconPhrase).replace(" ", "").toLowerCase());
                    }

                    if (!TextUtils.isEmpty(forecastData.uvText))
                        targeting.put("uv" + index, forecastData.uvText.toLowerCase());

                    if (!TextUtils.isEmpty(forecastData.pollenText))
                        targeting.put("pollen" + index, forecastData.pollenText.toLowerCase().replaceAll("\\s+", ""));

                    if (forecastData.fireDangerRating != null && !TextUtils.isEmpty(forecastData.fireDangerRating.rating)) {
                        targeting.put("fire" + index, forecastData.fireDangerRating.rating.toLowerCase());
                    }

                    String adTargetingForecast = forecastData.getAdTargetingForecast();
                    if (!TextUtils.isEmpty(adTargetingForecast)) {
                        targeting.put("conditions" + index, adTargetingForecast);
                    }

                    String adTargetingTempBand = forecastData.getAdTargetingTempBand();
                    if (!TextUtils.isEmpty(adTargetingTempBand)) {
                        targeting.put("tempband" + index, adTargetingTempBand);
                    }

                }
            }
        }

        return targeting;
    }

    /**
     * Bands are 0–24 low, 25–49 medium, 50–74 high, and 75 or more veryhigh. Values below 0 fall
     * into low.
     */
    public String getHumidityBand(int humidity) {
        if (humidity < 25) {
            return "low";
        } else if (humidity >= 25 && humidity < 50) {
            return "medium";
        } else if (humidity >= 50 && humidity < 75) {
            return "high";
        } else {
            return "veryhigh";
        }
    }

    /**
     * Has the same effect as setMoon.
     */
    public void setMoonInfo(Moon moon) {
        this.moon = moon;
    }

    /**
     * Writes the superclass data first and then each field in the order the parcel constructor
     * reads them. Adding a field means adding it to both methods at the same position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(warnings, i);
        parcel.writeTypedList(conditions);
        parcel.writeParcelable(districtForecasts, i);
        parcel.writeParcelable(localForecasts, i);
        parcel.writeParcelable(partDayForecasts, i);
        parcel.writeParcelable(dailyExtremes, i);
        parcel.writeParcelable(dailyObservations, i);
        parcel.writeTypedList(historicalObservations);
        parcel.writeTypedList(images);
        parcel.writeParcelable(rainfallForecasts, i);
        parcel.writeParcelable(tides, i);
        parcel.writeTypedList(scripts);
        parcel.writeParcelable(animator, i);
        parcel.writeParcelable(almanac, i);
        parcel.writeParcelable(marineForecast, i);
        parcel.writeParcelable(moon, i);
        parcel.writeParcelable(climateData, i);
        parcel.writeParcelable(rainOutlook, i);

    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
