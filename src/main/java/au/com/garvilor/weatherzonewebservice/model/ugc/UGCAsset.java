/*
 * Describes one rendition of a picture by a type string, optional width and height, and a web
 * address, and maps the type string to one of the integer TYPE_ constants that UGCAssetMap uses as
 * its key. It is Parcelable, with the Parcel constructor reading fields in the order writeToParcel
 * writes them.
 */
package au.com.garvilor.weatherzonewebservice.model.ugc;

import android.os.Parcel;
import android.os.Parcelable;

public class UGCAsset implements Parcelable {
    public static final int TYPE_UNDEFINED = 0;
    public static final int TYPE_LARGE = 1;
    public static final int TYPE_THUMBNAIL = 2;
    public static final int TYPE_ORIGINAL = 3;
    public static final int TYPE_SMALL = 4;
    String type;
    Integer width;
    Integer height;
    String webAddress;

    public String getTypeString() {
        return type;
    }

    /**
     * Matching is exact and case-sensitive: "thumbnail" gives TYPE_THUMBNAIL, while "Thumbnail",
     * any other string or null gives TYPE_UNDEFINED.
     */
    public int getType() {
        if ("large".equals(type)) {
            return TYPE_LARGE;
        } else if ("thumbnail".equals(type)) {
            return TYPE_THUMBNAIL;
        } else if ("original".equals(type)) {
            return TYPE_ORIGINAL;
        } else if ("small".equals(type)) {
            return TYPE_SMALL;
        } else {
            return TYPE_UNDEFINED;
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getWebAddress() {
        return webAddress;
    }

    public void setWebAddress(String webAddress) {
        this.webAddress = webAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // writeValue is used rather than writeInt so that a null width or height survives the
        // round trip.
        dest.writeValue(this.width);
        dest.writeValue(this.height);
        dest.writeString(this.webAddress);
    }

    public UGCAsset() {
    }

    protected UGCAsset(Parcel in) {
        this.type = in.readString();
        // readValue returns an Object that may be null, hence the cast back to Integer.
        this.width = (Integer) in.readValue(Integer.class.getClassLoader());
        this.height = (Integer) in.readValue(Integer.class.getClassLoader());
        this.webAddress = in.readString();
    }

    public static final Parcelable.Creator<UGCAsset> CREATOR = new Parcelable.Creator<UGCAsset>() {
        public UGCAsset createFromParcel(Parcel source) {
            return new UGCAsset(source);
        }

        public UGCAsset[] newArray(int size) {
            return new UGCAsset[size];
        }
    };
}
