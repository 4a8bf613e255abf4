/*
 * Groups a list of point forecasts with a type, a detail level and a related location, and parcels
 * them as one unit. The Parcel constructor relies on the field initializer having already created
 * an empty forecasts list, which readTypedList then fills. getCount reports the list size and
 * treats null as zero.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PartDayForecasts implements RelatedLocation, Parcelable {
    Location relatedLocation;
    String type;
    String detailLevel;
    /**
     * Initialized here so the Parcel constructor has a list to fill; setForecasts can still
     * replace it with null.
     */
    List<PointForecast> forecasts = new ArrayList<>();

    public PartDayForecasts() {
    }

    @Override
    public Location getRelatedLocation() {
        return relatedLocation;
    }

    public void setRelatedLocation(Location relatedLocation) {
        this.relatedLocation = relatedLocation;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetailLevel() {
        return detailLevel;
    }

    public void setDetailLevel(String detailLevel) {
        this.detailLevel = detailLevel;
    }

    public List<PointForecast> getForecasts() {
        return forecasts;
    }

    public void setForecasts(List<PointForecast> forecasts) {
        this.forecasts = forecasts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with flags 0 rather than the caller's flags; it is read back first, using
        // Location's class loader.
        dest.writeParcelable(this.relatedLocation, 0);
        dest.writeString(this.type);
        dest.writeString(this.detailLevel);
        dest.writeTypedList(this.forecasts);
    }

    private PartDayForecasts(Parcel in) {
        this.relatedLocation = in.readParcelable(Location.class.getClassLoader());
        this.type = in.readString();
        this.detailLevel = in.readString();
        // readTypedList fills the existing list in place instead of returning a new one, so
        // forecasts must already be non-null here.
        in.readTypedList(forecasts, PointForecast.CREATOR);
    }

    public static final Creator<PartDayForecasts> CREATOR = new Creator<PartDayForecasts>() {
        @Override
        public PartDayForecasts createFromParcel(Parcel source) {
            return new PartDayForecasts(source);
        }

        @Override
        public PartDayForecasts[] newArray(int size) {
            return new PartDayForecasts[size];
        }
    };

    /**
     * Returns 0 when forecasts is null instead of throwing.
     */
    public int getCount() {
        if (forecasts != null)
            return forecasts.size();
        else
            return 0;
    }
}
