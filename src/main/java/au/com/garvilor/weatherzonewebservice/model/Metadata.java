/*
 * Carries descriptive fields about a response as plain values that can be parceled between Android
 * components. Each field is set through its setter and read back unchanged; nothing is parsed or
 * validated, so the time fields stay strings. writeToParcel and the private Parcel constructor
 * handle the fields in one shared order. Within the code shown, the parcel constructor is reached
 * only through CREATOR.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Metadata implements Parcelable {
    String sector;
    String title;
    String providerName;
    String providerUrl;
    String projectVersion;
    /**
     * Boxed so a missing revision stays null; it is parceled with writeValue rather than writeInt,
     * which keeps that null.
     */
    Integer revision;
    String lastCommit;
    /**
     * Time and timezone values are kept as the raw strings they were set with; nothing here
     * converts between createTime, createTz and createTimeUtc.
     */
    String createTime;
    String createTz;
    String createTimeUtc;
    String validity;

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderUrl() {
        return providerUrl;
    }

    public void setProviderUrl(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    public String getProjectVersion() {
        return projectVersion;
    }

    public void setProjectVersion(String projectVersion) {
        this.projectVersion = projectVersion;
    }

    public Integer getRevision() {
        return revision;
    }

    public void setRevision(Integer revision) {
        this.revision = revision;
    }

    public String getLastCommit() {
        return lastCommit;
    }

    public void setLastCommit(String lastCommit) {
        this.lastCommit = lastCommit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTz() {
        return createTz;
    }

    public void setCreateTz(String createTz) {
        this.createTz = createTz;
    }

    public String getCreateTimeUtc() {
        return createTimeUtc;
    }

    public void setCreateTimeUtc(String createTimeUtc) {
        this.createTimeUtc = createTimeUtc;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    /**
     * The public no-argument constructor leaves every field null until setters run.
     */
    public Metadata() {
    }

    /**
     * Private, so unparceling goes through CREATOR. Reads the eleven fields in exactly the order
     * writeToParcel writes them.
     */
    private Metadata(Parcel in) {
        this.sector = in.readString();
        this.title = in.readString();
        this.providerName = in.readString();
        this.providerUrl = in.readString();
        this.projectVersion = in.readString();
        // readValue with Integer's class loader returns null when null was written, matching
        // writeValue in writeToParcel.
        this.revision = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lastCommit = in.readString();
        this.createTime = in.readString();
        this.createTz = in.readString();
        this.createTimeUtc = in.readString();
        this.validity = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding or reordering a field here needs the same change in the Parcel constructor, or
        // later fields would be read into the wrong members.
        dest.writeString(this.sector);
        dest.writeString(this.title);
        dest.writeString(this.providerName);
        dest.writeString(this.providerUrl);
        dest.writeString(this.projectVersion);
        dest.writeValue(this.revision);
        dest.writeString(this.lastCommit);
        dest.writeString(this.createTime);
        dest.writeString(this.createTz);
        dest.writeString(this.createTimeUtc);
        dest.writeString(this.validity);
    }

    public static final Creator<Metadata> CREATOR = new Creator<Metadata>() {
        @Override
        public Metadata createFromParcel(Parcel source) {
            return new Metadata(source);
        }

        @Override
        public Metadata[] newArray(int size) {
            return new Metadata[size];
        }
    };
}
