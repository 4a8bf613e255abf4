/*
 * Collects the DistrictForecast periods for one Location and parcels them. The location is written
 * as a nested Parcelable, then the list as a typed list read back through
 * DistrictForecast.CREATOR.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DistrictForecasts implements RelatedLocation, Parcelable {

	Location relatedLocation;
	/**
	 * Initialised here because the Parcel constructor reads into this list instead of creating
	 * one.
	 */
	List<DistrictForecast> forecasts = new ArrayList<DistrictForecast>();

	@Override
	public Location getRelatedLocation() {
		return relatedLocation;
	}

	public void setRelatedLocation(Location relatedLocation) {
		this.relatedLocation = relatedLocation;
	}

	public List<DistrictForecast> getForecasts() {
		return forecasts;
	}

	public void setForecasts(List<DistrictForecast> forecasts) {
		this.forecasts = forecasts;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the location first and the list second, and the constructor reads them in the
		// same order.
		dest.writeParcelable(this.relatedLocation, 0);
		dest.writeTypedList(this.forecasts);
	}

	public DistrictForecasts() {
	}

	/**
	 * Field initializers run before this constructor body, so forecasts is already an empty
	 * ArrayList when readTypedList fills it.
	 */
	private DistrictForecasts(Parcel in) {
		this.relatedLocation = in.readParcelable(Location.class.getClassLoader());
        in.readTypedList(forecasts, DistrictForecast.CREATOR);
	}

	public static final Creator<DistrictForecasts> CREATOR = new Creator<DistrictForecasts>() {
		@Override
		public DistrictForecasts createFromParcel(Parcel source) {
			return new DistrictForecasts(source);
		}

		@Override
		public DistrictForecasts[] newArray(int size) {
			return new DistrictForecasts[size];
		}
	};
}
