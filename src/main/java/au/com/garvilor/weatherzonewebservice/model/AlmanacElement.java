/*
 * Holds one almanac figure and carries it between Android components as a Parcelable.
 * writeToParcel flattens the seven fields in a fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.LocalDate;

/**
 * One almanac figure, picked by type ("Temperature", "Rainfall", "Extreme"), sub type (for
 * example "coldest" or "average max") and period ("this month" or "long term").
 */
public class AlmanacElement implements Parcelable {

    String type;
    String subType;
    String period;
    /**
     * Boxed, so a missing figure stays null. writeToParcel therefore stores it with writeValue,
     * which records a null, rather than writeDouble.
     */
    Double value;
    LocalDate date;
    Double days;
    String year;

    public AlmanacElement() {
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public String getPeriod() {
        return period;
    }

    public Double getValue() {
        return value;
    }

    public LocalDate getDate() {
        return date;
    }

    public Double getDays() {
        return days;
    }

    public String getYear() {
        return year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.subType);
        dest.writeString(this.period);
        dest.writeValue(this.value);
        // The Joda LocalDate goes through Java serialization. It may be null, and the reading side
        // gets a rebuilt object rather than the same instance.
        dest.writeSerializable(this.date);
        dest.writeValue(this.days);
        dest.writeString(this.year);
    }

    protected AlmanacElement(Parcel in) {
        this.type = in.readString();
        this.subType = in.readString();
        this.period = in.readString();
        // Reads must follow the write order exactly. Swapping two lines here or in writeToParcel
        // would give each field its neighbour's data, or make a cast fail.
        this.value = (Double) in.readValue(Double.class.getClassLoader());
        this.date = (LocalDate) in.readSerializable();
        this.days = (Double) in.readValue(Double.class.getClassLoader());
        this.year = in.readString();
    }

    public static final Parcelable.Creator<AlmanacElement> CREATOR = new Parcelable.Creator<AlmanacElement>() {
        @Override
        public AlmanacElement createFromParcel(Parcel source) {
            return new AlmanacElement(source);
        }

        @Override
        public AlmanacElement[] newArray(int size) {
            return new AlmanacElement[size];
        }
    };
}
