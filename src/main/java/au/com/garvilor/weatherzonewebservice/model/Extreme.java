/*
 * Records one extreme reading: a type label, its value, and the time it happened in both UTC and
 * local form. It parcels those four fields in a fixed order that the Parcel constructor mirrors,
 * and CREATOR rebuilds the object from them.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

public class Extreme implements Parcelable {

	String type;
	/**
	 * Boxed so that an absent value stays null through writeValue and readValue.
	 */
	Double value;
	/**
	 * Joda DateTimes travel through Java serialization in the parcel. utcTime is written before
	 * localTime and must be read back in the same order.
	 */
	DateTime utcTime;
	DateTime localTime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is type, value, utcTime, then localTime, and the constructor below relies on
		// it.
		dest.writeString(this.type);
		dest.writeValue(this.value);
		dest.writeSerializable(this.utcTime);
		dest.writeSerializable(this.localTime);
	}

	public Extreme() {
	}

	protected Extreme(Parcel in) {
		this.type = in.readString();
		this.value = (Double) in.readValue(Double.class.getClassLoader());
		this.utcTime = (DateTime) in.readSerializable();
		this.localTime = (DateTime) in.readSerializable();
	}

	public static final Parcelable.Creator<Extreme> CREATOR = new Parcelable.Creator<Extreme>() {
		@Override
		public Extreme createFromParcel(Parcel source) {
			return new Extreme(source);
		}

		@Override
		public Extreme[] newArray(int size) {
			return new Extreme[size];
		}
	};

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}

	public DateTime getUtcTime() {
		return utcTime;
	}

	public void setUtcTime(DateTime utcTime) {
		this.utcTime = utcTime;
	}

	public DateTime getLocalTime() {
		return localTime;
	}

	public void setLocalTime(DateTime localTime) {
		this.localTime = localTime;
	}
}
