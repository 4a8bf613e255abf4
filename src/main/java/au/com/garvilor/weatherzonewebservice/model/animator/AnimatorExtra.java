/*
 * Holds one list of timed frames and picks the frame that applies at a given moment.
 */
package au.com.garvilor.weatherzonewebservice.model.animator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class AnimatorExtra implements Parcelable {
    List<Frame> frames = new ArrayList<>();

    public List<Frame> getFrames() {
        return frames;
    }

    public void setFrames(List<Frame> frames) {
        this.frames = frames;
    }

    public AnimatorExtra() {
    }

    // Parcelable
    protected AnimatorExtra(Parcel in) {
        this.frames = in.createTypedArrayList(Frame.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.frames);
    }

    public static final Parcelable.Creator<AnimatorExtra> CREATOR = new Parcelable.Creator<AnimatorExtra>() {
        @Override
        public AnimatorExtra createFromParcel(Parcel source) {
            return new AnimatorExtra(source);
        }

        @Override
        public AnimatorExtra[] newArray(int size) {
            return new AnimatorExtra[size];
        }
    };

    /**
     * Walks the whole list and keeps the last frame whose timestamp is at or before the given
     * time, skipping frames without a timestamp. With frames at minutes 0, 10 and 20, a query at
     * 15 gives the frame at 10. If none qualifies it falls back to the first frame, and it returns
     * null only for a null or empty list.
     */
    public Frame getFrameForTimestamp(DateTime timestamp) {
        Frame lastFrame = null;
        if (frames != null && frames.size() > 0) {
            lastFrame = frames.get(0);
            for (Frame f : frames) {
                if (f.getTimestamp() != null) {
                    if (f.getTimestamp().isBefore(timestamp) || f.getTimestamp().isEqual(timestamp)) {
                        lastFrame = f;
                    }
                }
            }
        }
        return lastFrame;
    }
}
