/*
 * Holds one trend sample: period, temperature, dew point, wind speed and pressure, each boxed so
 * it can be null. All five pass through a Parcel as tagged values in a fixed order. The parcel
 * constructor is private, so rebuilding from a Parcel only happens through CREATOR.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Trend implements Parcelable {
    /**
     * Boxed types keep values absent from the source as null rather than defaulting to 0.
     */
    Integer period;
    Double temperature;
    Double dewPoint;
    Integer windSpeed;
    Double pressure;

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public Double getTemperature() {
        return temperature;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public Double getDewPoint() {
        return dewPoint;
    }

    public void setDewPoint(Double dewPoint) {
        this.dewPoint = dewPoint;
    }

    public Integer getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(Integer windSpeed) {
        this.windSpeed = windSpeed;
    }

    public Double getPressure() {
        return pressure;
    }

    public void setPressure(Double pressure) {
        this.pressure = pressure;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Integer and Double slots alternate in this order. The constructor must read in the same
        // sequence or its casts throw ClassCastException, so a new field must be added at the same
        // position in both methods.
        dest.writeValue(this.period);
        dest.writeValue(this.temperature);
        dest.writeValue(this.dewPoint);
        dest.writeValue(this.windSpeed);
        dest.writeValue(this.pressure);
    }

    public Trend() {
    }

    /**
     * Private, so only CREATOR within this class can call it.
     */
    private Trend(Parcel in) {
        this.period = (Integer) in.readValue(Integer.class.getClassLoader());
        this.temperature = (Double) in.readValue(Double.class.getClassLoader());
        this.dewPoint = (Double) in.readValue(Double.class.getClassLoader());
        this.windSpeed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.pressure = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<Trend> CREATOR = new Parcelable.Creator<Trend>() {
        @Override
        public Trend createFromParcel(Parcel source) {
            return new Trend(source);
        }

        @Override
        public Trend[] newArray(int size) {
            return new Trend[size];
        }
    };
}
