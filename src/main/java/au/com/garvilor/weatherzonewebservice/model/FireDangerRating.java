/*
 * Pairs a fire danger rating string with the Location it applies to. It parcels the location first
 * and then the rating, and the private constructor reads them back in that order through CREATOR.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FireDangerRating implements RelatedLocation, Parcelable {

	Location relatedLocation;
	String rating;

	@Override
	public Location getRelatedLocation() {
		return relatedLocation;
	}

	public void setRelatedLocation(Location relatedLocation) {
		this.relatedLocation = relatedLocation;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written as a nested Parcelable with flags 0. On the read side, the Location class loader
		// lets readParcelable find the class.
		dest.writeParcelable(this.relatedLocation, 0);
		dest.writeString(this.rating);
	}

	public FireDangerRating() {
	}

	/**
	 * Private, so instances are built from a Parcel only through CREATOR.
	 */
	private FireDangerRating(Parcel in) {
		this.relatedLocation = in.readParcelable(Location.class.getClassLoader());
		this.rating = in.readString();
	}

	public static final Parcelable.Creator<FireDangerRating> CREATOR = new Parcelable.Creator<FireDangerRating>() {
		@Override
		public FireDangerRating createFromParcel(Parcel source) {
			return new FireDangerRating(source);
		}

		@Override
		public FireDangerRating[] newArray(int size) {
			return new FireDangerRating[size];
		}
	};
}
