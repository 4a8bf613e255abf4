/*
 * Holds one country with its list of located weather entries. Parcelling writes code, name and
 * then the list, and the reading side rebuilds the list through LocalWeather.CREATOR.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One country of a web-service response with the locations (and their weather) found in it.
 */
public class Country implements Parcelable {

    String code;
    String name;
    /**
     * Starts empty, so a Country made with the no-argument constructor gives an empty list, not
     * null. The Parcel constructor replaces this list.
     */
    List<LocalWeather> locations = new ArrayList<>();

    public Country() {
    }

    public List<LocalWeather> getLocations() {
        return locations;
    }

    /**
     * The first location, or null when there is none.
     */
    public LocalWeather getLocalWeather() {
        // The null check is there because the field is neither final nor private, and the Parcel
        // constructor reassigns it.
        if (locations != null && locations.size() > 0) {
            return locations.get(0);
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        // Elements are written without their class names, so the reader must supply
        // LocalWeather.CREATOR, as the Parcel constructor does.
        dest.writeTypedList(this.locations);
    }

    protected Country(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.locations = in.createTypedArrayList(LocalWeather.CREATOR);
    }

    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
