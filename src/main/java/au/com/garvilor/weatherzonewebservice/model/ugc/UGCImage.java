/*
 * Holds a picture's tags, title, caption, optional coordinates and its UGCAssetMap of renditions,
 * and is passed between components as a Parcelable. getURL is the lookup path: a TYPE_ constant
 * from UGCAsset selects an asset from the map, and its web address is returned only if it passes
 * URLUtil.isValidUrl. Fields are parcelled and read back in the same order.
 */
package au.com.garvilor.weatherzonewebservice.model.ugc;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.URLUtil;

import java.util.ArrayList;
import java.util.List;

public class UGCImage implements Parcelable {
    List<UGCTag> tags = new ArrayList<UGCTag>();
    String title;
    String caption;
    Double latitude;
    Double longitude;
    UGCAssetMap assets;

    public List<UGCTag> getTags() {
        return tags;
    }

    public void setTags(List<UGCTag> tags) {
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns null at each missing step: no asset map, no asset of the requested type, or an
     * address that URLUtil.isValidUrl rejects, such as null or a scheme-less "photo.jpg".
     */
    public String getURL(int type) {
        if (assets == null) {
            return null;
        }
        UGCAsset asset = assets.get(type);
        if (asset == null) {
            return null;
        }
        String stringUrl = asset.getWebAddress();
        if (URLUtil.isValidUrl(stringUrl)) {
            return stringUrl;
        } else {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.tags);
        dest.writeString(this.title);
        dest.writeString(this.caption);
        // Coordinates are boxed Doubles written with writeValue so a missing latitude or longitude
        // stays null after unparcelling.
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
        dest.writeParcelable(this.assets, flags);
    }

    public UGCImage() {
    }

    protected UGCImage(Parcel in) {
        this.tags = in.createTypedArrayList(UGCTag.CREATOR);
        this.title = in.readString();
        this.caption = in.readString();
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        // A null assets map is written as null by writeParcelable and read back as null here.
        this.assets = in.readParcelable(UGCAssetMap.class.getClassLoader());
    }

    public static final Parcelable.Creator<UGCImage> CREATOR = new Parcelable.Creator<UGCImage>() {
        public UGCImage createFromParcel(Parcel source) {
            return new UGCImage(source);
        }

        public UGCImage[] newArray(int size) {
            return new UGCImage[size];
        }
    };
}
