/*
 * Wraps a single tag name and carries it across Android components as a Parcelable, writing and
 * reading just that one string.
 */
package au.com.garvilor.weatherzonewebservice.model.ugc;

import android.os.Parcel;
import android.os.Parcelable;

public class UGCTag implements Parcelable {
    String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagName);
    }

    public UGCTag() {
    }

    /**
     * Reads the one string written by writeToParcel; the tag name comes back null if it was null
     * when written.
     */
    protected UGCTag(Parcel in) {
        this.tagName = in.readString();
    }

    public static final Parcelable.Creator<UGCTag> CREATOR = new Parcelable.Creator<UGCTag>() {
        @Override
        public UGCTag createFromParcel(Parcel source) {
            return new UGCTag(source);
        }

        @Override
        public UGCTag[] newArray(int size) {
            return new UGCTag[size];
        }
    };
}
