/*
 * Describes one tide event: its type, height, day name, UTC and local times, and a tz string. It
 * passes between components as a Parcelable, and Tides holds a list of these. The parcel
 * constructor reads strings, a boxed number and serialized Joda values in the same interleaved
 * order writeToParcel writes them.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class Tide implements Parcelable {

    String type;
    /**
     * Boxed so a missing height stays null. It is written with writeValue, which tags the type so
     * the null survives a parcel round trip.
     */
    Double height;
    String dayName;
    /**
     * utcTime is filled from the JSON key zulu_time rather than from the field's own name.
     */
    @SerializedName("zulu_time")
    DateTime utcTime;
    DateTime localTime;
    /**
     * Kept as a plain string beside localTime. Nothing in this class applies it to the time
     * values.
     */
    String tz;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeValue(this.height);
        dest.writeString(this.dayName);
        dest.writeSerializable(this.utcTime);
        dest.writeSerializable(this.localTime);
        dest.writeString(this.tz);
    }

    public Tide() {
    }

    /**
     * Order matters because readString, readValue and readSerializable consume different
     * encodings. A shifted read would misparse every field after it.
     */
    protected Tide(Parcel in) {
        this.type = in.readString();
        this.height = (Double) in.readValue(Double.class.getClassLoader());
        this.dayName = in.readString();
        this.utcTime = (DateTime) in.readSerializable();
        this.localTime = (DateTime) in.readSerializable();
        this.tz = in.readString();
    }

    public static final Parcelable.Creator<Tide> CREATOR = new Parcelable.Creator<Tide>() {
        @Override
        public Tide createFromParcel(Parcel source) {
            return new Tide(source);
        }

        @Override
        public Tide[] newArray(int size) {
            return new Tide[size];
        }
    };
}
