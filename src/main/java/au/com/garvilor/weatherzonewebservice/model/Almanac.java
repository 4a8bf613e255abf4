package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * A set of almanac data, probably for a given location, containing almanac statistics covering several different
 * periods.
 */
public class Almanac implements RelatedLocation, Parcelable {
    /**
     * Period type codes. AlmanacPeriod.getType() maps the feed's text codes to these values, and
     * PERIOD_UNKNOWN (0) is what it returns for any code it does not recognise.
     */
    public static final int PERIOD_UNKNOWN = 0;
    public static final int PERIOD_TYPE_MTD = 1;
    public static final int PERIOD_TYPE_YTD = 2;
    public static final int PERIOD_TYPE_EXTREMES = 3;

    List<AlmanacPeriod> periods;
    Location relatedLocation;

    public Almanac() {
        periods = new ArrayList<>();
    }

    /**
     * Fields are read in the same order writeToParcel writes them (location, then periods). Parcel
     * data carries no field tags, so the two methods must change together.
     */
    protected Almanac(Parcel in) {
        relatedLocation = in.readParcelable(Location.class.getClassLoader());
        periods = in.createTypedArrayList(AlmanacPeriod.CREATOR);
    }

    public void setRelatedLocation(Location relatedLocation) {
        this.relatedLocation = relatedLocation;
    }

    public List<AlmanacPeriod> getPeriods() {
        return periods;
    }

    public void setPeriods(List<AlmanacPeriod> periods) {
        this.periods = periods;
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
        dest.writeTypedList(periods);
    }

    /**
     * Source retention only, so this annotation exists for lint checks and has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PeriodType {
    }

    public static final Parcelable.Creator<Almanac> CREATOR = new Parcelable.Creator<Almanac>() {
        public Almanac createFromParcel(Parcel in) {
            return new Almanac(in);
        }

        public Almanac[] newArray(int size) {
            return new Almanac[size];
        }
    };

    /**
     * Retrieve the {@link AlmanacPeriod} for a given period from this container. For this to work, the period requested
     * must be specified by one of the {@link Almanac#PERIOD_TYPE_YTD}, {@link Almanac#PERIOD_TYPE_MTD} or
     * {@link Almanac#PERIOD_TYPE_EXTREMES} values.
     *
     * @param period A <code>PERIOD_UNKNOWN</code>, <code>PERIOD_TYPE_MTD</code>, <code>PERIOD_TYPE_YTD</code> or
     *               <code>PERIOD_TYPE_EXTREMES</code> value.
     * @return The appropriate {@link AlmanacPeriod} instance or <code>null</code> if no period is present.
     */
    public AlmanacPeriod getPeriod(@PeriodType int period) {
        // Returns the first period whose type matches, so if two periods share a type, the later
        // ones are never returned. Asking for PERIOD_UNKNOWN matches the first period whose code
        // was not recognised.
        if (periods.size() < 1)
            return null;
        for (AlmanacPeriod returnPeriod : periods) {
            if (period == returnPeriod.getType()) {
                return returnPeriod;
            }
        }
        return null;
    }

    public int getPeriodCount() {
        // A null list counts as zero periods, so this is safe to call after setPeriods(null).
        return (periods != null) ? periods.size() : 0;
    }

}
