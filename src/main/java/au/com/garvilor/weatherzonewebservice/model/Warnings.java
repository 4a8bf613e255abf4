/*
 * Holds a warning summary string and a list of CurrentWarning entries, and passes between
 * components as a Parcelable. The parcel carries the string first and the typed list second.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Warnings implements Parcelable {

    String summary;
    /**
     * The parcel constructor fills this list in place with readTypedList. The field initialiser
     * runs before the constructor body, so the list already exists when the read starts.
     */
    List<CurrentWarning> currentWarnings = new ArrayList<CurrentWarning>();

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<CurrentWarning> getCurrentWarnings() {
        return currentWarnings;
    }

    public void setCurrentWarnings(List<CurrentWarning> currentWarnings) {
        this.currentWarnings = currentWarnings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.summary);
        dest.writeTypedList(this.currentWarnings);
    }

    public Warnings() {
    }

    private Warnings(Parcel in) {
        this.summary = in.readString();
        // Unlike createTypedArrayList, readTypedList adds into the list it is given. It relies on
        // currentWarnings already holding the empty list from its initialiser.
        in.readTypedList(currentWarnings, CurrentWarning.CREATOR);
    }

    public static final Parcelable.Creator<Warnings> CREATOR = new Parcelable.Creator<Warnings>() {
        @Override
        public Warnings createFromParcel(Parcel source) {
            return new Warnings(source);
        }

        @Override
        public Warnings[] newArray(int size) {
            return new Warnings[size];
        }
    };
}
