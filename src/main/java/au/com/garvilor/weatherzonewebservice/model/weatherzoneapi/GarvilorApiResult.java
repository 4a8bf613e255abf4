/*
 * Carries the outcome of an API call, an error flag with its message or a user, and lets Android
 * pass it between components as a Parcel. writeToParcel and the Parcel constructor must keep the
 * same field order, because the Parcel holds values by position only.
 */
package au.com.garvilor.weatherzonewebservice.model.weatherzoneapi;

import android.os.Parcel;
import android.os.Parcelable;

public class GarvilorApiResult implements Parcelable {

    boolean error;
    String errorMessage;
    User user;

    public GarvilorApiResult() {
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as one byte, 1 or 0; reading treats any non-zero byte as true.
        dest.writeByte(this.error ? (byte) 1 : (byte) 0);
        dest.writeString(this.errorMessage);
        dest.writeParcelable(this.user, flags);
    }

    protected GarvilorApiResult(Parcel in) {
        this.error = in.readByte() != 0;
        this.errorMessage = in.readString();
        // User's class loader lets the nested parcelable be rebuilt; a null user written above
        // reads back as null.
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Parcelable.Creator<GarvilorApiResult> CREATOR = new Parcelable.Creator<GarvilorApiResult>() {
        @Override
        public GarvilorApiResult createFromParcel(Parcel source) {
            return new GarvilorApiResult(source);
        }

        @Override
        public GarvilorApiResult[] newArray(int size) {
            return new GarvilorApiResult[size];
        }
    };
}
