/*
 * Holds a list of rain forecasts tied to one Location. It implements RelatedLocation so the
 * location can be queried the same way as on other location-tied models. The parcel carries the
 * list first and the location second, and the constructor reads them back in that order.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RainForecasts implements Parcelable, RelatedLocation{

    /**
     * Starts empty, so getCount reports 0 on a fresh object rather than failing.
     */
    List<RainForecast> forecasts = new ArrayList<>();

    Location relatedLocation;

    public List<RainForecast> getForecasts() {
        return forecasts;
    }

    public void setForecasts(List<RainForecast> forecasts) {
        this.forecasts = forecasts;
    }

    @Override
    public Location getRelatedLocation() {
        return this.relatedLocation;
    }

    public void setRelatedLocation(Location location) {
        this.relatedLocation = location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.forecasts);
        dest.writeParcelable(this.relatedLocation, 0);
    }

    public RainForecasts() {
    }

    protected RainForecasts(Parcel in) {
        this.forecasts = in.createTypedArrayList(RainForecast.CREATOR);
        // Must follow the list read because writeToParcel writes the location after the forecasts.
        this.relatedLocation = in.readParcelable(Location.class.getClassLoader());
    }


    /**
     * Treats a null list as empty. A null list gives 0, and three forecasts give 3.
     */
    public int getCount() {
        if (this.forecasts != null) {
            return this.forecasts.size();
        } else {
            return 0;
        }
    }
    public static final Parcelable.Creator<RainForecasts> CREATOR = new Parcelable.Creator<RainForecasts>() {
        @Override
        public RainForecasts createFromParcel(Parcel source) {
            return new RainForecasts(source);
        }

        @Override
        public RainForecasts[] newArray(int size) {
            return new RainForecasts[size];
        }
    };

}
