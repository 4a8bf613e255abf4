/*
 * One weather warning: id, type, description, issue and expiry times as RelatedTime, affected
 * districts, summary, full text, a link and a list of images. Each image is a nested WarningImage
 * holding one URL. Both classes parcel themselves field by field, and each reading constructor
 * must follow its writeToParcel order exactly. The public no-argument constructors leave every
 * field null except the warning's image list, which starts empty.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A weather warning within the context of the warning service.
 */
public class CurrentWarning implements Parcelable {
    String id;
    String type;
    String description;
    RelatedTime issued;
    RelatedTime expires;
    String districts;
    String summary;
    String fullText;
    String url;
    /**
     * The public constructor sets this to an empty list and unparcelling replaces it with the list
     * read from the Parcel. setImages can replace it with any list, including null.
     */
    List<WarningImage> images;

    public CurrentWarning(){
        images = new ArrayList<>();
    }

    /**
     * Reads three strings, the two RelatedTime parcelables, four more strings, then the images,
     * mirroring writeToParcel. RelatedTime's class loader is passed so its nested object can be
     * unparcelled.
     */
    protected CurrentWarning(Parcel in) {
        id = in.readString();
        type = in.readString();
        description = in.readString();
        issued = in.readParcelable(RelatedTime.class.getClassLoader());
        expires = in.readParcelable(RelatedTime.class.getClassLoader());
        districts = in.readString();
        summary = in.readString();
        fullText = in.readString();
        url = in.readString();
        images = in.createTypedArrayList(WarningImage.CREATOR);
    }

    public List<WarningImage> getImages() {
        return images;
    }

    public void setImages(List<WarningImage> images) {
        this.images = images;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RelatedTime getIssued() {
        return issued;
    }

    public void setIssued(RelatedTime issued) {
        this.issued = issued;
    }

    public RelatedTime getExpires() {
        return expires;
    }

    public void setExpires(RelatedTime expires) {
        this.expires = expires;
    }

    public String getDistricts() {
        return districts;
    }

    public void setDistricts(String districts) {
        this.districts = districts;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getFullText() {
        return fullText;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(description);
        // The caller's flags are passed through to both nested RelatedTime objects.
        dest.writeParcelable(issued,flags);
        dest.writeParcelable(expires,flags);
        dest.writeString(districts);
        dest.writeString(summary);
        dest.writeString(fullText);
        dest.writeString(url);
        // The images go last as a typed list and are read back with WarningImage.CREATOR.
        dest.writeTypedList(images);
    }

    public static final Creator<CurrentWarning> CREATOR = new Creator<CurrentWarning>() {
        @Override
        public CurrentWarning createFromParcel(Parcel in) {
            return new CurrentWarning(in);
        }

        @Override
        public CurrentWarning[] newArray(int size) {
            return new CurrentWarning[size];
        }
    };


    /**
     * Wraps a single image URL so the warning's image list can be written with writeTypedList and
     * rebuilt through CREATOR.
     */
    public static class WarningImage implements Parcelable {
        String url;

        public WarningImage(){}

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
        }

        /**
         * Reads the single string that writeToParcel writes; a null URL comes back as null.
         */
        protected WarningImage(Parcel in) {
            url = in.readString();
        }

        public static final Creator<WarningImage> CREATOR = new Creator<WarningImage>() {
            @Override
            public WarningImage createFromParcel(Parcel in) {
                return new WarningImage(in);
            }

            @Override
            public WarningImage[] newArray(int size) {
                return new WarningImage[size];
            }
        };
    }


}
