package au.com.garvilor.weatherzonewebservice.model.animator;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * One animation frame: the time it shows and the URL of its layer image.
 */
public class Frame implements Parcelable {

    private static final DateTimeFormatter LABEL_FORMAT = DateTimeFormat.forPattern("h:mm a");

    DateTime timestamp;
    String image;

    public Frame() {
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    /**
     * The frame time as a label, in the zone the service gave it (the location's local time), for
     * example "3:40 PM"; null without a timestamp.
     */
    public String getTimestampString() {
        return timestamp == null ? null : timestamp.toString(LABEL_FORMAT);
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.timestamp);
        dest.writeString(this.image);
    }

    protected Frame(Parcel in) {
        this.timestamp = (DateTime) in.readSerializable();
        this.image = in.readString();
    }

    public static final Parcelable.Creator<Frame> CREATOR = new Parcelable.Creator<Frame>() {
        @Override
        public Frame createFromParcel(Parcel source) {
            return new Frame(source);
        }

        @Override
        public Frame[] newArray(int size) {
            return new Frame[size];
        }
    };
}
