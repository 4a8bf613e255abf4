/*
 * Holds one animation description (timed frames, static background layers, extras and layer
 * choices) and turns it into the frames a caller steps through and the cache file names of
 * composited images. getValidFrames is the hub. It thins and caches the raw frame list once, and
 * getLatestFrame, getFrameCount, getCompositedFileName and the timestamp lookups all index into
 * its result, so any index a caller passes refers to that thinned list rather than to frames. A
 * file name combines the code, zoom and resolution taken from staticFrames, one token per enabled
 * layer in mLayerOptions, and the frame's epoch milliseconds. getCompositedFile looks that name up
 * in the manager's cache directory.
 */
package au.com.garvilor.weatherzonewebservice.model.animator;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.garvilor.weatherzonewebservice.animator.AnimatorManager;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import timber.log.Timber;

public class Animator implements Parcelable {
    /**
     * Raw frames as received; getValidFrames reads them in list order and treats the first element
     * as the earliest.
     */
    List<Frame> frames = new ArrayList<>();
    /**
     * Filled on the first getValidFrames call that finds frames; while it is non-empty it is
     * returned as is, so later setFrames calls do not change it.
     */
    List<Frame> validFrames = new ArrayList<>();
    Domain domainWorld;
    Long minimumAgeSeconds;
    DateTime timestamp;
    Boolean current;
    /**
     * Gson maps the JSON key "static" onto this field, because static is a Java keyword and cannot
     * be used as a field name.
     */
    @SerializedName("static")
    StaticFrames staticFrames;
    AnimatorExtras extras;

    /**
     * Never starts null; its flags choose the layer tokens in composited file names, so changing
     * them changes which cached file is looked up.
     */
    private LayerOptions mLayerOptions = new LayerOptions();

    public Animator() {
    }

    public LayerOptions getLayerOptions() {
        return mLayerOptions;
    }

    public void setLayerOptions(LayerOptions layerOptions) {
        this.mLayerOptions = layerOptions;
    }

    public AnimatorExtras getExtras() {
        return extras;
    }

    public void setExtras(AnimatorExtras extras) {
        this.extras = extras;
    }

    public Boolean getCurrent() {
        return current;
    }

    public StaticFrames getStaticFrames() {
        return staticFrames;
    }

    public void setStaticFrames(StaticFrames staticFrames) {
        this.staticFrames = staticFrames;
    }

    public List<Frame> getFrames() {
        return frames;
    }

    public void setFrames(List<Frame> frames) {
        this.frames = frames;
    }

    public Domain getDomainWorld() {
        return domainWorld;
    }

    public void setDomainWorld(Domain domainWorld) {
        this.domainWorld = domainWorld;
    }

    public Long getMinimumAgeSeconds() {
        return minimumAgeSeconds;
    }

    public void setMinimumAgeSeconds(Long minimumAgeSeconds) {
        this.minimumAgeSeconds = minimumAgeSeconds;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(DateTime timestamp) {
        this.timestamp = timestamp;
    }

    public Boolean isCurrent() {
        return current;
    }

    public void setCurrent(Boolean current) {
        this.current = current;
    }

    /**
     * Returns the last element of the thinned list, or null when there are no frames.
     */
    public Frame getLatestFrame() {
        List<Frame> frames = getValidFrames();
        if (frames != null && frames.size() > 0) {
            return frames.get(frames.size() - 1);
        } else {
            return null;
        }
    }

    // Frames spanning six hours or more are thinned out to one frame per hour.
    public List<Frame> getValidFrames() {
        // Runs only while the cache is empty and raw frames exist. With frames at minutes 0, 20,
        // 40 … 420 (a 7-hour span), the span check passes and frame 0 is kept. After that, each
        // frame at least 60 minutes past the last kept one is added, giving 0, 60, 120 … 420.
        if (validFrames.size() == 0 && frames.size() > 0) {
            Frame lastFrame = frames.get(0);
            Frame oldestFrame = frames.get(frames.size() - 1);
            long overallDiff = oldestFrame.getTimestamp().getMillis() - lastFrame.getTimestamp().getMillis();
            if (overallDiff >= 21600000L) {
                validFrames.add(lastFrame);
                // Starting at index 0 does not add the first frame twice, because its difference
                // from itself is 0.
                for (int i = 0; i < frames.size(); i++) {
                    Frame frame = frames.get(i);
                    long diff = frame.getTimestamp().getMillis() - lastFrame.getTimestamp().getMillis();
                    if (diff >= 3600000L) {
                        validFrames.add(frame);
                        lastFrame = frame;
                    }
                }
            } else {
                // Under six hours the cache becomes the same list object as frames, not a copy, so
                // later changes to that list show through here.
                validFrames = frames;
            }
        }
        return validFrames;
    }

    /**
     * Returns null when index is at or past the end of the thinned list.
     */
    public String getCompositedFileName(int index) {
        List<Frame> frames = getValidFrames();
        if (frames != null && frames.size() > index) {
            StringBuilder stringBuilder = new StringBuilder(128);
            // With terrain and radar enabled this gives
            // wz_animator_<code>_<zoom>_<resolution>_terrain_radar_<millis>.png; a null
            // staticFrames puts the text "null" in the first three slots.
            stringBuilder.append("wz_animator_")
                    .append(getRadarCode())
                    .append("_")
                    .append(getZoomLevel())
                    .append("_")
                    .append(getResolution())
                    .append("_");
            // Tokens are appended in this fixed order, so the same layer set always yields the
            // same name; showMyLocation and showBorders add no token.
            if (mLayerOptions.isShowTerrain()) {
                stringBuilder.append("terrain_");
            }
            if (mLayerOptions.isShowRainRadar()) {
                stringBuilder.append("radar_");
            }
            if (mLayerOptions.isShowRainObs()) {
                stringBuilder.append("obf_");
            }
            if (mLayerOptions.isShowLightning()) {
                stringBuilder.append("lightning_");
            }
            if (mLayerOptions.isShowSatellite()) {
                stringBuilder.append("sat_");
            }
            if (mLayerOptions.isShowWindStreamlines()) {
                stringBuilder.append("obw_");
            }
            if (mLayerOptions.isShowLocations()) {
                stringBuilder.append("locations_");
            }
            if (mLayerOptions.isShowRoads()) {
                stringBuilder.append("roads_");
            }
            if (mLayerOptions.isShowRivers()) {
                stringBuilder.append("drainage_");
            }
            return stringBuilder.append(frames.get(index).getTimestamp().getMillis()).append(".png").toString();
        } else {
            return null;
        }
    }

    /**
     * Returns the file only if a regular file with this frame's name already exists in the
     * manager's cache directory; otherwise it returns null and creates nothing.
     */
    public File getCompositedFile(AnimatorManager manager, int frameNumber) {
        if (getCompositedFileName(frameNumber) != null) {
            File cachedFile = new File(manager.getCacheDir(), getCompositedFileName(frameNumber));
            if (cachedFile.isFile()) {
                Timber.d("Returning existing cached file: %s", cachedFile.getName());
                return cachedFile;
            }
            Timber.d("Existing cached file not found.");
        }
        return null;
    }

    /**
     * These three delegate to staticFrames, which parses the values out of its terrain path, and
     * return null when staticFrames is absent.
     */
    public String getRadarCode() {
        if (staticFrames == null) {
            return null;
        }
        return staticFrames.getCode();
    }

    public String getZoomLevel() {
        if (staticFrames == null) {
            return null;
        }
        return staticFrames.getZoomLevel();
    }

    public String getResolution() {
        if (staticFrames == null) {
            return null;
        }
        return staticFrames.getResolution();
    }

    public int getFrameCount() {
        List<Frame> frames = getValidFrames();
        if (frames == null) {
            return 0;
        }
        return frames.size();
    }

    /////////
    // Parcelable
    /////////


    protected Animator(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them, so adding or reordering a
        // field means changing both.
        this.frames = in.createTypedArrayList(Frame.CREATOR);
        this.validFrames = in.createTypedArrayList(Frame.CREATOR);
        this.domainWorld = in.readParcelable(Domain.class.getClassLoader());
        this.minimumAgeSeconds = (Long) in.readValue(Long.class.getClassLoader());
        // The timestamp travels through Java serialization rather than as a Parcelable.
        this.timestamp = (DateTime) in.readSerializable();
        this.current = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.staticFrames = in.readParcelable(StaticFrames.class.getClassLoader());
        this.extras = in.readParcelable(AnimatorExtras.class.getClassLoader());
        this.mLayerOptions = in.readParcelable(LayerOptions.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.frames);
        dest.writeTypedList(this.validFrames);
        dest.writeParcelable(this.domainWorld, 0);
        dest.writeValue(this.minimumAgeSeconds);
        dest.writeSerializable(this.timestamp);
        dest.writeValue(this.current);
        dest.writeParcelable(this.staticFrames, 0);
        dest.writeParcelable(this.extras, 0);
        dest.writeParcelable(this.mLayerOptions, 0);
    }

    public static final Parcelable.Creator<Animator> CREATOR = new Parcelable.Creator<Animator>() {
        @Override
        public Animator createFromParcel(Parcel source) {
            return new Animator(source);
        }

        @Override
        public Animator[] newArray(int size) {
            return new Animator[size];
        }
    };

    /**
     * Both lookups index the thinned list and return null when index is out of range.
     */
    public DateTime getTimestampForIndex(int index) {
        List<Frame> frames = getValidFrames();
        if (frames != null && frames.size() > index) {
            return frames.get(index).getTimestamp();
        } else {
            return null;
        }
    }

    public String getTimestampStringForIndex(int index) {
        List<Frame> frames = getValidFrames();
        if (frames != null && frames.size() > index) {
            return frames.get(index).getTimestampString();
        } else {
            return null;
        }
    }
}
