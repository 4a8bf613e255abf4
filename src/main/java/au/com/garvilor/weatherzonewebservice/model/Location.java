/*
 * Describes a place by type and code, plus name, state, postcode, country and coordinates, and
 * carries it between components as a Parcelable. equals and hashCode both pass type through
 * lowerCase, so type matches ignoring case while code must match exactly. This keeps the two
 * methods consistent for hash sets and maps. The copy constructor and the Parcel constructor both
 * fill all ten fields, and writeToParcel fixes the field order that subclasses extend.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

/**
 * A place known to the web service, identified by its location type and code (for example
 * "aploc" / "624", "state" / "NSW" or "ccode" / "au"). Two locations are equal when their type
 * (ignoring case) and code match. The app also keeps its favourites priority here; a null
 * priority counts as 0.
 */
public class Location implements Parcelable {

    /**
     * Sections of a LocalWeather whose related location can be looked up.
     */
    public enum LocationType {
        LOCAL_FORECAST, CONDITIONS, DISTRICT_FORECAST, PART_DAY_FORECAST, IMAGES
    }

    String name;
    String state;
    String code;
    String type;
    String postcode;
    String countryCode;
    String countryName;
    Double latitude;
    Double longitude;
    Integer favouritesPriority;

    public Location() {
    }

    public Location(String type, String code) {
        this.type = type;
        this.code = code;
    }

    /**
     * Copies only the location fields, so a LocalWeather gives a plain Location without its
     * weather sections.
     */
    public Location(Location copy) {
        // Fields are shared, not duplicated. This is harmless because every field is an immutable
        // String or a boxed number.
        this.name = copy.name;
        this.state = copy.state;
        this.code = copy.code;
        this.type = copy.type;
        this.postcode = copy.postcode;
        this.countryCode = copy.countryCode;
        this.countryName = copy.countryName;
        this.latitude = copy.latitude;
        this.longitude = copy.longitude;
        this.favouritesPriority = copy.favouritesPriority;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getFavouritesPriority() {
        return favouritesPriority;
    }

    public void setFavouritesPriority(Integer favouritesPriority) {
        this.favouritesPriority = favouritesPriority;
    }

    public boolean hasTypeAndCode() {
        // TextUtils.isEmpty treats null and "" alike, so a type of "" counts as missing here. In
        // equals, however, "" simply matches null.
        return !TextUtils.isEmpty(type) && !TextUtils.isEmpty(code);
    }

    public boolean hasLatLon() {
        return latitude != null && longitude != null;
    }

    public boolean hasStateAndName() {
        return !TextUtils.isEmpty(state) && !TextUtils.isEmpty(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Location)) return false;
        Location other = (Location) o;
        // Example: type "APLOC" with code "624" equals type "aploc" with code "624". The same
        // types with codes "NSW" and "nsw" do not match, because code is compared
        // case-sensitively. A null type matches another null type or "".
        return lowerCase(type).equals(lowerCase(other.type))
                && (code == null ? other.code == null : code.equals(other.code));
    }

    @Override
    public int hashCode() {
        // Uses the same lowercased type as equals, so equal locations always hash alike. A
        // location with null type and null code hashes to 0.
        return 31 * lowerCase(type).hashCode() + (code == null ? 0 : code.hashCode());
    }

    private static String lowerCase(String s) {
        // Locale.US keeps lowercasing independent of the device language. Under the Turkish
        // locale, for example, "I" would otherwise lower to a dotless i and break matches.
        return s == null ? "" : s.toLowerCase(Locale.US);
    }

    @Override
    public String toString() {
        return "Location{" + type + ":" + code + " " + name + ", " + state + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses write their own fields after these, and read them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Coordinates and priority use writeValue because they are boxed and may be null. The
        // Parcel constructor reads all ten fields back in exactly this order.
        dest.writeString(this.name);
        dest.writeString(this.state);
        dest.writeString(this.code);
        dest.writeString(this.type);
        dest.writeString(this.postcode);
        dest.writeString(this.countryCode);
        dest.writeString(this.countryName);
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
        dest.writeValue(this.favouritesPriority);
    }

    protected Location(Parcel in) {
        this.name = in.readString();
        this.state = in.readString();
        this.code = in.readString();
        this.type = in.readString();
        this.postcode = in.readString();
        this.countryCode = in.readString();
        this.countryName = in.readString();
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.favouritesPriority = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
