package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

/**
 * Model of one image entry from the webservice. It carries the full url plus its split
 * scheme/domain/path/filename/parameters parts, issue and valid times, and the location it relates
 * to.
 */
public class Images implements RelatedLocation, Parcelable {


    public void setRelatedLocation(Location relatedLocation) {
        this.relatedLocation = relatedLocation;
    }

    String subType;

    int day;

    String issueDayName;
    org.joda.time.DateTime issueTime;

    String validDayName;
    org.joda.time.DateTime validTime;

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getIssueDayName() {
        return issueDayName;
    }

    public void setIssueDayName(String issueDayName) {
        this.issueDayName = issueDayName;
    }

    public org.joda.time.DateTime getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(org.joda.time.DateTime issueTime) {
        this.issueTime = issueTime;
    }

    public String getValidDayName() {
        return validDayName;
    }

    public void setValidDayName(String validDayName) {
        this.validDayName = validDayName;
    }

    public org.joda.time.DateTime getValidTime() {
        return validTime;
    }

    public void setValidTime(org.joda.time.DateTime validTime) {
        this.validTime = validTime;
    }

    /**
     * The scheme part of the URL component, as part of a split url returned by the webservice.
     */
    String urlScheme;

    /**
     * The domain part of the URL component, as part of a split url returned by the webservice.
     */
    String urlDomain;

    /**
     * The path part of the URL component, as part of a split url returned by the webservice.
     */
    String urlPath;

    /**
     * The filename part of the URL component, as part of a split url returned by the webservice.
     */
    String urlFilename;

    /**
     * The parameters part of the URL component, as part of a split url returned by the webservice.
     */
    String urlParameters;

    public String getUrlScheme() {
        return urlScheme;
    }

    public void setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
    }

    public String getUrlDomain() { return urlDomain; }

    public void setUrlDomain(String urlDomain) { this.urlDomain = urlDomain; }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public String getUrlFilename() {
        return urlFilename;
    }

    public void setUrlFilename(String urlFilename) {
        this.urlFilename = urlFilename;
    }

    public String getUrlParameters() {
        return urlParameters;
    }

    public void setUrlParameters(String urlParameters) {
        this.urlParameters = urlParameters;
    }

    Location relatedLocation;

    /**
     * The type of image, as returned by the webservice.
     */
    String type;

    /**
     * The pixel width of the image, as returned by the webservice.
     */
    int width;
    /**
     * The pixel height of the image, as returned by the webservice.
     */
    int height;

    /**
     * The format of the image, as returned by the webservice.
     */
    String format;

    /**
     * The text of the image, as returned by the webservice.
     */
    String text;

    /**
     * The urlstring of the image, as returned by the webservice.
     */
    String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Location getRelatedLocation() {
        return relatedLocation;
    }

    public Images() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor exactly. relatedLocation comes first, then the
     * remaining fields in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.relatedLocation, 0);
        dest.writeString(this.type);
        dest.writeString(this.subType);
        // day, width and height are primitives written with writeInt, so they cannot be null and
        // default to 0 when never set.
        dest.writeInt(this.day);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.format);
        dest.writeString(this.text);
        dest.writeString(this.url);
        dest.writeString(this.issueDayName);
        // Joda DateTime values are written as Serializable and cast back on read. A null time
        // round-trips as null.
        dest.writeSerializable(this.issueTime);
        dest.writeString(this.validDayName);
        dest.writeSerializable(this.validTime);
        dest.writeString(this.urlScheme);
        dest.writeString(this.urlDomain);
        dest.writeString(this.urlPath);
        dest.writeString(this.urlFilename);
        dest.writeString(this.urlParameters);
    }

    /**
     * Reads mirror writeToParcel one for one. Inserting a field here without the matching write
     * misaligns every field after it.
     */
    protected Images(Parcel in) {
        // Location's class loader is passed so its Parcelable CREATOR can be resolved when
        // unparceling.
        this.relatedLocation = in.readParcelable(Location.class.getClassLoader());
        this.type = in.readString();
        this.subType = in.readString();
        this.day = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.format = in.readString();
        this.text = in.readString();
        this.url = in.readString();
        this.issueDayName = in.readString();
        this.issueTime = (DateTime) in.readSerializable();
        this.validDayName = in.readString();
        this.validTime = (DateTime) in.readSerializable();
        this.urlScheme = in.readString();
        this.urlDomain = in.readString();
        this.urlPath = in.readString();
        this.urlFilename = in.readString();
        this.urlParameters = in.readString();
    }

    public static final Parcelable.Creator<Images> CREATOR = new Parcelable.Creator<Images>() {
        @Override
        public Images createFromParcel(Parcel source) {
            return new Images(source);
        }

        @Override
        public Images[] newArray(int size) {
            return new Images[size];
        }
    };
}
