package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Class that holds a number of {@link Extreme} instances. It is also a parcel that provides a {@link Location}
 * instance to specify where the data applies.
 */
public class DailyExtremes implements RelatedLocation, Parcelable {
    List<Extreme> extremes;
    Location relatedLocation;

    public DailyExtremes() {
        // Starts empty, so getCount() returns 0 and getExtreme() searches nothing until extremes
        // are set.
        extremes = new ArrayList<>();
    }

    /**
     * Location is read first, then the extremes, the same order writeToParcel uses.
     */
    protected DailyExtremes(Parcel in) {
        relatedLocation = in.readParcelable(Location.class.getClassLoader());
        extremes = in.createTypedArrayList(Extreme.CREATOR);
    }

    /**
     * A null list counts as zero extremes.
     */
    public int getCount() {
        return (extremes != null) ? extremes.size() : 0;
    }

    @Override
    public Location getRelatedLocation() {
        return relatedLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(relatedLocation, 0);
        dest.writeTypedList(extremes);
    }

    public static final Parcelable.Creator<DailyExtremes> CREATOR = new Parcelable.Creator<DailyExtremes>() {
        public DailyExtremes createFromParcel(Parcel in) {
            return new DailyExtremes(in);
        }

        public DailyExtremes[] newArray(int size) {
            return new DailyExtremes[size];
        }
    };

    public void setRelatedLocation(Location relatedLocation) {
        this.relatedLocation = relatedLocation;
    }

    public List<Extreme> getExtremes() {
        return extremes;
    }

    public void setExtremes(List<Extreme> extremes) {
        this.extremes = extremes;
    }

    /**
     * Helper that retrieves a given {@link Extreme} from the contained list, choosing between the required
     * alternatives via <em>ExtremeType</em>.
     *
     * @param extreme A member of {@link ExtremeType}
     * @return The {@link Extreme} instance of interest or <code>null</code> if it is not present.
     */
    public Extreme getExtreme(ExtremeType extreme) {
        // With no list at all there is nothing to search, so the result is null.
        if (this.extremes == null)
            return null;

        String type = null;
        // Each enum value maps to the lowercase text the feed uses for that extreme. For example,
        // MAX_TEMP looks for "max temp".
        switch (extreme) {
            case MIN_TEMP:
                type = "min temp";
                break;
            case MAX_TEMP:
                type = "max temp";
                break;
            case HIGHEST_GUST:
                type = "highest gust";
                break;
        }

        // Entries with a null type are skipped, and the first entry that matches wins.
        for (Extreme e : extremes) {
            String extremeType = e.getType();
            if (extremeType != null) {
                // Locale.US keeps the lowercasing fixed. In a Turkish locale, "MIN TEMP" would
                // lowercase to a dotless "ı" and never equal "min temp".
                if (extremeType.toLowerCase(Locale.US).equals(type)) {
                    return e;
                }
            }
        }

        return null;
    }

    /**
     * The set of extremes getExtreme() can look up. A new value also needs its own case in the
     * switch, or no entry will ever match it.
     */
    public enum ExtremeType {MIN_TEMP, MAX_TEMP, HIGHEST_GUST}
}
