/*
 * Holds one service narrative and parcels its three strings in a fixed order.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A narrative text of the web service, chosen by its type and code (for example type "raind",
 * code "comment").
 */
public class Script implements Parcelable {

    /**
     * type and code identify the text and are parcelled along with it. Only text has a getter in
     * this class.
     */
    String type;
    String code;
    String text;

    public Script() {
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three strings, read back in the same order by the Parcel constructor. Reordering either
        // side would swap the code and the text.
        dest.writeString(this.type);
        dest.writeString(this.code);
        dest.writeString(this.text);
    }

    protected Script(Parcel in) {
        this.type = in.readString();
        this.code = in.readString();
        this.text = in.readString();
    }

    public static final Parcelable.Creator<Script> CREATOR = new Parcelable.Creator<Script>() {
        @Override
        public Script createFromParcel(Parcel source) {
            return new Script(source);
        }

        @Override
        public Script[] newArray(int size) {
            return new Script[size];
        }
    };
}
