/*
 * Immutable climate summary for a location: a related Location plus a list of Period records, each
 * holding mean minimum and maximum temperature, mean rainfall and rain days. Both classes have
 * only final fields and only a Parcel constructor, so the shown code builds instances only by
 * unparcelling through their CREATORs. Each read order mirrors its writeToParcel.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ClimateData implements Parcelable, RelatedLocation {

    private final Location relatedLocation;

    public Location getRelatedLocation() {
        return relatedLocation;
    }

    public List<ClimateData.Period> getPeriods() {
        return periods;
    }

    /**
     * Final and set only from the Parcel; getPeriods returns this same list object, not a copy.
     */
    private final List<Period> periods;

    /**
     * The location is read first, then the period list, the same order writeToParcel uses.
     */
    protected ClimateData(Parcel in) {
        this.relatedLocation = in.readParcelable(Location.class.getClassLoader());
        this.periods = in.createTypedArrayList(Period.CREATOR);
    }

    /**
     * For {@link Parcelable}.
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the caller's flags on to the nested Location.
        dest.writeParcelable(relatedLocation, flags);
        dest.writeTypedList(periods);
    }

    public static final Parcelable.Creator<ClimateData> CREATOR = new Parcelable.Creator<ClimateData>() {
        @Override
        public ClimateData createFromParcel(Parcel source) {
            return new ClimateData(source);
        }

        @Override
        public ClimateData[] newArray(int size) {
            return new ClimateData[size];
        }
    };

    /**
     * One climate period. Type, code and name identify it, and the remaining fields hold its
     * statistics. Every field is final and is set only by the Parcel constructor.
     */
    public static final class Period implements Parcelable {

        public String getType() {
            return type;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public double getMeanMinTemp() {
            return meanMinTemp;
        }

        public double getMeanMaxTemp() {
            return meanMaxTemp;
        }

        public double getMeanRainfall() {
            return meanRainfall;
        }

        public int getRainDays() {
            return rainDays;
        }

        private final String type;
        private final int code;
        private final String name;
        private final double meanMinTemp;
        private final double meanMaxTemp;
        private final double meanRainfall;
        private final int rainDays;

        /**
         * Reads a string, an int, a string, three doubles and an int. This must match
         * writeToParcel field for field, because Parcel data carries no names and one mismatch
         * shifts every later value.
         */
        protected Period(Parcel in) {
            this.type = in.readString();
            this.code = in.readInt();
            this.name = in.readString();
            this.meanMinTemp = in.readDouble();
            this.meanMaxTemp = in.readDouble();
            this.meanRainfall = in.readDouble();
            this.rainDays = in.readInt();
        }

        /**
         * For {@link Parcelable}.
         * <p/>
         * {@inheritDoc}
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeInt(this.code);
            dest.writeString(this.name);
            dest.writeDouble(this.meanMinTemp);
            dest.writeDouble(this.meanMaxTemp);
            dest.writeDouble(this.meanRainfall);
            dest.writeInt(this.rainDays);
        }

        public static final Parcelable.Creator<Period> CREATOR = new Parcelable.Creator<Period>() {
            @Override
            public Period createFromParcel(Parcel source) {
                return new Period(source);
            }

            @Override
            public Period[] newArray(int size) {
                return new Period[size];
            }
        };

    }
}
