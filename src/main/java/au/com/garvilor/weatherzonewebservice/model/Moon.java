/*
 * Holds a list of moon phases, parcels it as a typed list, and exposes the list's first entry as
 * the next phase.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Moon implements Parcelable {
    /**
     * Starts as an empty list, but setPhases and unparceling can leave it null.
     */
    List<MoonPhase> phases = new ArrayList<>();

    public Moon() {

    }

    public List<MoonPhase> getPhases() {
        return phases;
    }

    public void setPhases(List<MoonPhase> phases) {
        this.phases = phases;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.phases);
    }

    protected Moon(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so phases may be null
        // after unparceling.
        this.phases = in.createTypedArrayList(MoonPhase.CREATOR);
    }

    public static final Creator<Moon> CREATOR = new Creator<Moon>() {
        @Override
        public Moon createFromParcel(Parcel source) {
            return new Moon(source);
        }

        @Override
        public Moon[] newArray(int size) {
            return new Moon[size];
        }
    };

    /**
     * Returns the first element of phases as stored, or null when the list is null or empty; no
     * sorting is done here.
     */
    public MoonPhase getNextPhase() {
        if (phases != null && phases.size() > 0)
            return phases.get(0);
        else
            return null;
    }
}
