/*
 * Holds the list of Value entries for the SOI series, which GarvilorResponse exposes through
 * getSoiValues. The list is final with no setter, and the only constructor reads it from a Parcel.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class Soi implements Parcelable {
    private final List<Value> values;

    public List<Value> getValues() {
        return values;
    }

    protected Soi(Parcel in) {
        // Rebuilds each entry through Value.CREATOR. A null list written by writeToParcel comes
        // back as null.
        this.values = in.createTypedArrayList(Value.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.values);
    }

    public static final Parcelable.Creator<Soi> CREATOR = new Parcelable.Creator<Soi>() {
        @Override
        public Soi createFromParcel(Parcel source) {
            return new Soi(source);
        }

        @Override
        public Soi[] newArray(int size) {
            return new Soi[size];
        }
    };
}
