/*
 * Current observed weather for a location: timestamps and time zone, temperature, feels-like, dew
 * point, humidity, delta-T, wind, rainfall totals, pressure, and a Trend holding recent changes.
 * Values are boxed so that a missing reading stays null. writeToParcel and the private Parcel
 * constructor move them in one fixed order, using writeValue/readValue, which keep nulls. The
 * trend accessors at the end read from the Trend object and return null when there is no trend,
 * and the wind speed and pressure accessors also return null when that reading is missing.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Class holding data from the Garvilor REST API's <code>condition</code> structure.
 */
public class Condition implements RelatedLocation, Parcelable {
    Location relatedLocation;
    /**
     * Boxed so that an absent value can be null, as are the numeric readings below.
     */
    Long timestamp;
    DateTime utcTime;
    DateTime localTime;
    /**
     * Kept next to timeZone as a separate field; nothing in this class derives one from the other.
     */
    String tz;
    DateTimeZone timeZone;
    Double temperature;
    Double feelsLike;
    Double dewPoint;
    Integer relativeHumidity;
    Double deltaT;
    Integer windDirection;
    String windDirectionCompass;
    Integer windSpeed;
    Integer windGust;
    /**
     * Gson reads this field from the JSON key rainfall_since_9am rather than from a key derived
     * from the field name; the next annotation does the same for the 10-minute total.
     */
    @SerializedName("rainfall_since_9am")
    Double rainfallSince9am;
    @SerializedName("rainfall_last_10_minutes")
    Double rainfallLast10Minutes;
    Double rainfallLastHour;
    Integer pressure;
    Trend trend;

    public Condition() {
    }

    @Override
    public Location getRelatedLocation() {
        return relatedLocation;
    }

    public void setRelatedLocation(Location relatedLocation) {
        this.relatedLocation = relatedLocation;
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

    public DateTimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(DateTimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public Double getTemperature() {
        return temperature;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public Double getFeelsLike() {
        return feelsLike;
    }

    public void setFeelsLike(Double feelsLike) {
        this.feelsLike = feelsLike;
    }

    public Double getDewPoint() {
        return dewPoint;
    }

    public void setDewPoint(Double dewPoint) {
        this.dewPoint = dewPoint;
    }

    public Integer getRelativeHumidity() {
        return relativeHumidity;
    }

    public void setRelativeHumidity(Integer relativeHumidity) {
        this.relativeHumidity = relativeHumidity;
    }

    public Double getDeltaT() {
        return deltaT;
    }

    public void setDeltaT(Double deltaT) {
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

    public Integer getWindGust() {
        return windGust;
    }

    public void setWindGust(Integer windGust) {
        this.windGust = windGust;
    }

    public Double getRainfallSince9am() {
        return rainfallSince9am;
    }

    public void setRainfallSince9am(Double rainfallSince9am) {
        this.rainfallSince9am = rainfallSince9am;
    }

    public Double getRainfallLast10Minutes() {
        return rainfallLast10Minutes;
    }

    public void setRainfallLast10Minutes(Double rainfallLast10Minutes) {
        this.rainfallLast10Minutes = rainfallLast10Minutes;
    }

    public Double getRainfallLastHour() {
        return rainfallLastHour;
    }

    public void setRainfallLastHour(Double rainfallLastHour) {
        this.rainfallLastHour = rainfallLastHour;
    }

    public Integer getPressure() {
        return pressure;
    }

    public void setPressure(Integer pressure) {
        this.pressure = pressure;
    }

    public Trend getTrend() {
        return trend;
    }

    public void setTrend(Trend trend) {
        this.trend = trend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with Condition(Parcel). Reordering, adding or removing a
        // field here needs the same change there, or every later field is read from the wrong
        // slot.
        dest.writeParcelable(relatedLocation, 0);
        // writeValue writes a type tag before the value, so a null boxed number round-trips as
        // null; writeString also carries null strings.
        dest.writeValue(timestamp);
        // The Joda DateTime and DateTimeZone values are carried through Java serialization.
        dest.writeSerializable(utcTime);
        dest.writeSerializable(localTime);
        dest.writeString(tz);
        dest.writeSerializable(timeZone);
        dest.writeValue(temperature);
        dest.writeValue(feelsLike);
        dest.writeValue(dewPoint);
        dest.writeValue(relativeHumidity);
        dest.writeValue(deltaT);
        dest.writeValue(windDirection);
        dest.writeString(windDirectionCompass);
        dest.writeValue(windSpeed);
        dest.writeValue(windGust);
        dest.writeValue(rainfallSince9am);
        dest.writeValue(rainfallLast10Minutes);
        dest.writeValue(rainfallLastHour);
        dest.writeValue(pressure);
        // Trend is written last, as a nested Parcelable with no flags.
        dest.writeParcelable(trend, 0);

    }

    /**
     * Private, so instances come only through CREATOR. Each read matches the write in the same
     * position in writeToParcel.
     */
    private Condition(Parcel in) {
        relatedLocation = in.readParcelable(Location.class.getClassLoader());
        // readValue returns Object, so each result is cast to the boxed type that was written; a
        // written null comes back as null and the cast passes.
        timestamp = (Long) in.readValue(Long.class.getClassLoader());
        utcTime = (DateTime) in.readSerializable();
        localTime = (DateTime) in.readSerializable();
        tz = in.readString();
        timeZone = (DateTimeZone) in.readSerializable();
        temperature = (Double) in.readValue(Double.class.getClassLoader());
        feelsLike = (Double) in.readValue(Double.class.getClassLoader());
        dewPoint = (Double) in.readValue(Double.class.getClassLoader());
        relativeHumidity = (Integer) in.readValue(Integer.class.getClassLoader());
        deltaT = (Double) in.readValue(Double.class.getClassLoader());
        windDirection = (Integer) in.readValue(Integer.class.getClassLoader());
        windDirectionCompass = in.readString();
        windSpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        windGust = (Integer) in.readValue(Integer.class.getClassLoader());
        rainfallSince9am = (Double) in.readValue(Double.class.getClassLoader());
        rainfallLast10Minutes = (Double) in.readValue(Double.class.getClassLoader());
        rainfallLastHour = (Double) in.readValue(Double.class.getClassLoader());
        pressure = (Integer) in.readValue(Double.class.getClassLoader());
        trend = in.readParcelable(Trend.class.getClassLoader());
    }

    public static final Creator<Condition> CREATOR = new Creator<Condition>() {
        public Condition createFromParcel(Parcel in) {
            return new Condition(in);
        }

        public Condition[] newArray(int size) {
            return new Condition[size];
        }
    };

    /**
     * Returns null if there is no trend or it has no wind speed. Otherwise it returns the trend's
     * wind speed widened to double; for example, a wind speed of 5 gives 5.0.
     */
    public Double getWindSpeedTrend() {
        if (trend != null && trend.getWindSpeed() != null)
            return trend.getWindSpeed().doubleValue();
        return null;
    }

    /**
     * Only the trend itself is checked for null; its dew point is returned without further
     * conversion.
     */
    public Double getDewPointTrend() {
        if (trend != null)
            return trend.getDewPoint();
        return null;
    }

    /**
     * Same pattern as getWindSpeedTrend: null when the trend or its pressure is missing, otherwise
     * the pressure as a double.
     */
    public Double getPressureTrend() {
        if (trend != null && trend.getPressure() != null)
            return trend.getPressure().doubleValue();
        return null;
    }

    /**
     * Like getDewPointTrend, it checks only that a trend exists before returning its temperature.
     */
    public Double getTempTrend() {
        if (trend != null)
            return trend.getTemperature();
        return null;
    }


}
