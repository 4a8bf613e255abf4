/*
 * Pairs a date with one reading and parcels both, the date by Java serialization and the number as
 * a primitive double.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.LocalDate;

/**
 * One dated index value, such as a weekly SOI or Nino3.4 reading.
 */
public class Value implements Parcelable {

    LocalDate date;
    /**
     * A primitive double, so it is never null and defaults to 0.0. writeDouble and readDouble
     * carry it without the boxing that the nullable models need.
     */
    double value;

    public Value() {
    }

    public LocalDate getDate() {
        return date;
    }

    public double getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.date);
        dest.writeDouble(this.value);
    }

    protected Value(Parcel in) {
        // The date comes first, exactly as it was written.
        this.date = (LocalDate) in.readSerializable();
        this.value = in.readDouble();
    }

    public static final Parcelable.Creator<Value> CREATOR = new Parcelable.Creator<Value>() {
        @Override
        public Value createFromParcel(Parcel source) {
            return new Value(source);
        }

        @Override
        public Value[] newArray(int size) {
            return new Value[size];
        }
    };
}
