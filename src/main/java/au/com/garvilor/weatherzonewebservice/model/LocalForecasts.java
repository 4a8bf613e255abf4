/*
 * Groups the forecasts for one location with a type and a detail level, and passes them between
 * Android components as a Parcelable. The private Parcel constructor and writeToParcel share one
 * field order. That order is location, type, detail level, then the forecast list, with each
 * Forecast handled by its own CREATOR.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A model object for all forecasts associated with a single location.
 */
public class LocalForecasts implements RelatedLocation, Parcelable {

    Location relatedLocation;
    String type;
    String detailLevel;

    /**
     * Field initialisers run before the constructor body, so this list already exists when the
     * Parcel constructor fills it in place.
     */
    List<Forecast> forecasts = new ArrayList<>();

    public LocalForecasts() {}

    /**
     * Private, so Parcel-based instances come only through CREATOR.
     */
    private LocalForecasts(Parcel in) {
        this.relatedLocation = in.readParcelable(Location.class.getClassLoader());
        this.type = in.readString();
        this.detailLevel = in.readString();
        // readTypedList fills the existing list with Forecasts built by Forecast.CREATOR, in the
        // order they were written.
        in.readTypedList(this.forecasts, Forecast.CREATOR);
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

    public List<Forecast> getForecasts() {
        return forecasts;
    }

    public void setForecasts(List<Forecast> forecasts) {
        this.forecasts = forecasts;
    }

    public static final Creator<LocalForecasts> CREATOR = new Creator<LocalForecasts>() {
        @Override
        public LocalForecasts createFromParcel(Parcel in) {
            return new LocalForecasts(in);
        }

        @Override
        public LocalForecasts[] newArray(int size) {
            return new LocalForecasts[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the private Parcel constructor exactly; a field added to one
        // must go in the same position in the other.
        dest.writeParcelable(this.relatedLocation, 0);
        dest.writeString(this.type);
        dest.writeString(this.detailLevel);
        dest.writeTypedList(this.forecasts);
    }
}
