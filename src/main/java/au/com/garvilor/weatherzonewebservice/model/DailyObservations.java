/*
 * Groups a run of DailyObservation days with the Location they belong to, and parcels both. The
 * location is written as a nested Parcelable and the days as a typed list rebuilt through
 * DailyObservation.CREATOR.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DailyObservations implements RelatedLocation, Parcelable {

	Location relatedLocation;
	/**
	 * Starts empty, but setDays or an unparcelled null list can leave it null.
	 */
	List<DailyObservation> days = new ArrayList<>();

	@Override
	public Location getRelatedLocation() {
		return  this.relatedLocation;
	}

	public void setRelatedLocation(Location relatedLocation) {
		this.relatedLocation = relatedLocation;
	}

	public List<DailyObservation> getDays() {
		return days;
	}

	public void setDays(List<DailyObservation> days) {
		this.days = days;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written with flags 0, so a null location is written as null and read back as null.
		dest.writeParcelable(this.relatedLocation, 0);
		dest.writeTypedList(this.days);
	}

	public DailyObservations() {
	}

	protected DailyObservations(Parcel in) {
		this.relatedLocation = in.readParcelable(Location.class.getClassLoader());
		// A null list written by writeTypedList comes back null here, which getCount allows for.
		this.days = in.createTypedArrayList(DailyObservation.CREATOR);
	}

	public static final Parcelable.Creator<DailyObservations> CREATOR = new Parcelable.Creator<DailyObservations>() {
		@Override
		public DailyObservations createFromParcel(Parcel source) {
			return new DailyObservations(source);
		}

		@Override
		public DailyObservations[] newArray(int size) {
			return new DailyObservations[size];
		}
	};

	/**
	 * Returns the size of days, or 0 when days is null; for example, three days gives 3.
	 */
	public int getCount() {

		if (days != null) {
			return days.size();
		} else {
			return 0;
		}
	}
}
