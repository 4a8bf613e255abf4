/*
 * Holds one news story and carries it between components as a Parcelable. Its five fields are
 * written in a fixed order and read back in that same order by the protected Parcel constructor,
 * reached through CREATOR.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

/**
 * One news story: headline, plain-text excerpt and, when asked for with markup=1, its HTML body.
 */
public class NewsItem implements Parcelable {

    /**
     * Boxed, so it is written with writeValue, which keeps a null, and cast back from readValue.
     */
    Long itemNumber;
    String headline;
    String text;
    /**
     * Stays null unless the request asked for markup. writeString and readString carry that null
     * through parcelling unchanged.
     */
    String markup;
    DateTime createTime;

    public NewsItem() {
    }

    public Long getItemNumber() {
        return itemNumber;
    }

    public String getHeadline() {
        return headline;
    }

    public String getText() {
        return text;
    }

    public String getMarkup() {
        return markup;
    }

    public DateTime getCreateTime() {
        return createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.itemNumber);
        dest.writeString(this.headline);
        dest.writeString(this.text);
        dest.writeString(this.markup);
        // The Joda DateTime is sent by Java serialization, so its time zone travels with it.
        dest.writeSerializable(this.createTime);
    }

    protected NewsItem(Parcel in) {
        // The Long ClassLoader is only passed so that readValue can resolve the boxed type. The
        // order here must match writeToParcel.
        this.itemNumber = (Long) in.readValue(Long.class.getClassLoader());
        this.headline = in.readString();
        this.text = in.readString();
        this.markup = in.readString();
        this.createTime = (DateTime) in.readSerializable();
    }

    public static final Parcelable.Creator<NewsItem> CREATOR = new Parcelable.Creator<NewsItem>() {
        @Override
        public NewsItem createFromParcel(Parcel source) {
            return new NewsItem(source);
        }

        @Override
        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };
}
