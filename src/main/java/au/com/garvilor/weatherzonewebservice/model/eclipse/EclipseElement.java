/*
 * Holds one creative's platform type and URL and parcels the two strings in that order.
 */
package au.com.garvilor.weatherzonewebservice.model.eclipse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One creative of an Eclipse payload: its platform type (for example "android_phone") and URL.
 */
public class EclipseElement implements Parcelable {

    /**
     * Package-private with no getters, so only code in this package can read the type or the URL.
     */
    String type;
    String url;

    public EclipseElement() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read these back in this same order: type first, then url.
        dest.writeString(this.type);
        dest.writeString(this.url);
    }

    protected EclipseElement(Parcel in) {
        this.type = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<EclipseElement> CREATOR = new Parcelable.Creator<EclipseElement>() {
        @Override
        public EclipseElement createFromParcel(Parcel source) {
            return new EclipseElement(source);
        }

        @Override
        public EclipseElement[] newArray(int size) {
            return new EclipseElement[size];
        }
    };
}
