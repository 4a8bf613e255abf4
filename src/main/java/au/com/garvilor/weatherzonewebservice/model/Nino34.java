/*
 * Holds a list of Value entries behind a final reference. The only constructor declared reads the
 * list from a parcel, so in this code an instance is made through CREATOR.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class Nino34 implements Parcelable {
    /**
     * Written with writeTypedList and read back with createTypedArrayList, so a null list stays
     * null across parceling.
     */
    private final List<Value> values;

    public List<Value> getValues() {
        return values;
    }

    protected Nino34(Parcel in) {
        this.values = in.createTypedArrayList(Value.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(values);
    }

    public static final Creator<Nino34> CREATOR = new Creator<Nino34>() {
        @Override
        public Nino34 createFromParcel(Parcel source) {
            return new Nino34(source);
        }

        @Override
        public Nino34[] newArray(int size) {
            return new Nino34[size];
        }
    };
}
