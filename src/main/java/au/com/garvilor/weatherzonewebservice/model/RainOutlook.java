/*
 * Pairs a Location with a list of rain forecasts filled from the JSON key rain_deciles. Both
 * fields are final with no setters, and the only constructor shown reads them from a Parcel, so
 * the object does not change once built.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class RainOutlook implements Parcelable, RelatedLocation {
    private final Location relatedLocation;
    /**
     * Maps the JSON key rain_deciles onto a list of the same RainForecast entries used for daily
     * forecasts.
     */
    @SerializedName("rain_deciles")
    private final List<RainForecast> rainForecasts;

    @Override
    public Location getRelatedLocation() {
        return relatedLocation;
    }

    public List<RainForecast> getRainForecasts() {
        return rainForecasts;
    }

    /**
     * Reads the location before the list, the reverse of RainForecasts, and must match
     * writeToParcel below.
     */
    protected RainOutlook(Parcel in) {
        this.relatedLocation = in.readParcelable(Location.class.getClassLoader());
        this.rainForecasts = in.createTypedArrayList(RainForecast.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.relatedLocation, flags);
        dest.writeTypedList(this.rainForecasts);
    }

    public static final Parcelable.Creator<RainOutlook> CREATOR = new Parcelable.Creator<RainOutlook>() {
        @Override
        public RainOutlook createFromParcel(Parcel source) {
            return new RainOutlook(source);
        }

        @Override
        public RainOutlook[] newArray(int size) {
            return new RainOutlook[size];
        }
    };
}
