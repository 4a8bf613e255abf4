/*
 * Holds one upcoming moon phase: its label, its time and a drawing step. It is parcelled as a
 * string, a serialized Joda DateTime and an int, and read back in that order.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

/**
 * One coming moon phase: its name (for example "Full Moon"), when it happens, and the phase step
 * drawn by MoonPhaseView (1 to 60, 15 steps per quarter).
 */
public class MoonPhase implements Parcelable {

    String text;
    DateTime date;
    /**
     * As a primitive it can never be null, and it stays 0 until it is filled. 0 lies outside the 1
     * to 60 drawing range.
     */
    int phase;

    public MoonPhase() {
    }

    public String getText() {
        return text;
    }

    public DateTime getDate() {
        return date;
    }

    public int getPhase() {
        return phase;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        // Java serialization keeps the DateTime's zone with the instant, and a null date survives
        // the round trip.
        dest.writeSerializable(this.date);
        dest.writeInt(this.phase);
    }

    protected MoonPhase(Parcel in) {
        this.text = in.readString();
        this.date = (DateTime) in.readSerializable();
        // Must mirror the write order: text, then date, then phase.
        this.phase = in.readInt();
    }

    public static final Parcelable.Creator<MoonPhase> CREATOR = new Parcelable.Creator<MoonPhase>() {
        @Override
        public MoonPhase createFromParcel(Parcel source) {
            return new MoonPhase(source);
        }

        @Override
        public MoonPhase[] newArray(int size) {
            return new MoonPhase[size];
        }
    };
}
