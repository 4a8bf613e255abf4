/*
 * One forecast period for a district, made up of its index, display name, short precis, icon
 * phrase and icon file, plus a related Location. The object is filled through setters and moved
 * between components as a Parcel. writeToParcel and the private Parcel constructor must use the
 * same field order, and CREATOR rebuilds the object from that order.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DistrictForecast implements Parcelable, RelatedLocation {

	Integer period; // e.g. 0,1,2
	String periodName;// E.g. Monday, Tuesday
	String precis;// brief summary on the weather for the day
	String iconPhrase; // status of icon e.g cloudy
	String iconFilename; // icon e.g. 'cloudy.png'
	/**
	 * Read through getRelatedLocation, which is how this type serves as a RelatedLocation, and set
	 * with setRelatedLocation.
	 */
	Location relatedLocation;

	public Integer getPeriod() {
		return period;
	}

	public void setPeriod(Integer period) {
		this.period = period;
	}

	public String getPeriodName() {
		return periodName;
	}

	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}

	public String getPrecis() {
		return precis;
	}

	public void setPrecis(String precis) {
		this.precis = precis;
	}

	public String getIconPhrase() {
		return iconPhrase;
	}

	public void setIconPhrase(String iconPhrase) {
		this.iconPhrase = iconPhrase;
	}

	public String getIconFilename() {
		return iconFilename;
	}

	public void setIconFilename(String iconFilename) {
		this.iconFilename = iconFilename;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes period as a value so that null survives, then the four strings. The private
		// constructor reads them back in this exact order.
		dest.writeValue(this.period);
		dest.writeString(this.periodName);
		dest.writeString(this.precis);
		dest.writeString(this.iconPhrase);
		dest.writeString(this.iconFilename);
	}

	public DistrictForecast() {
	}

	/**
	 * Private, so only CREATOR builds instances from a Parcel.
	 */
	private DistrictForecast(Parcel in) {
		// readValue returns the Integer or the null written by writeValue.
		this.period = (Integer) in.readValue(Integer.class.getClassLoader());
		this.periodName = in.readString();
		this.precis = in.readString();
		this.iconPhrase = in.readString();
		this.iconFilename = in.readString();
	}

	/**
	 * Used by the platform, and by the readTypedList call in DistrictForecasts, to build each
	 * element.
	 */
	public static final Parcelable.Creator<DistrictForecast> CREATOR = new Parcelable.Creator<DistrictForecast>() {
		@Override
		public DistrictForecast createFromParcel(Parcel source) {
			return new DistrictForecast(source);
		}

		@Override
		public DistrictForecast[] newArray(int size) {
			return new DistrictForecast[size];
		}
	};

	@Override
	public Location getRelatedLocation() {
		return this.relatedLocation;
	}

	public void setRelatedLocation(Location relatedLocation) {
		this.relatedLocation = relatedLocation;
	}
}
