/*
 * Groups the time fields of a report: a day name, UTC and local DateTime values, and an issue
 * date. It passes through a Parcel as one string followed by three Java-serialized Joda values.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class RelatedTime implements Parcelable {

    String dayName;
    /**
     * utcTime and localTime are independent fields. Nothing here derives one from the other, so a
     * setter call on one leaves the other unchanged.
     */
    DateTime utcTime;
    DateTime localTime;
    LocalDate issueDate;

    public LocalDate getIssueDate() {
        return issueDate;
    }


    public void setIssueDate(LocalDate issueDate) {
        this.issueDate = issueDate;
    }


    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dayName);
        // Joda DateTime and LocalDate implement Serializable, so writeSerializable stores them
        // whole. A null field is written as null and read back as null.
        dest.writeSerializable(this.utcTime);
        dest.writeSerializable(this.localTime);
        dest.writeSerializable(this.issueDate);
    }

    public RelatedTime() {
    }

    /**
     * The three readSerializable calls must stay in the write order because each result is cast to
     * a specific Joda type.
     */
    protected RelatedTime(Parcel in) {
        this.dayName = in.readString();
        this.utcTime = (DateTime) in.readSerializable();
        this.localTime = (DateTime) in.readSerializable();
        this.issueDate = (LocalDate)in.readSerializable();
    }

    public static final Parcelable.Creator<RelatedTime> CREATOR = new Parcelable.Creator<RelatedTime>() {
        @Override
        public RelatedTime createFromParcel(Parcel source) {
            return new RelatedTime(source);
        }

        @Override
        public RelatedTime[] newArray(int size) {
            return new RelatedTime[size];
        }
    };
}
