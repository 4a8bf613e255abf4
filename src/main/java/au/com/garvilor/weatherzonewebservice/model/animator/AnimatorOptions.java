/*
 * Collects animator settings (zoom, image size, frame count, scope and four include flags) with
 * defaults and chainable setters, and carries them across a Parcel as strings, ints and one byte
 * per flag.
 */
package au.com.garvilor.weatherzonewebservice.model.animator;

import android.os.Parcel;
import android.os.Parcelable;

public class AnimatorOptions implements Parcelable {

    /**
     * Fields are public, so they can also be changed directly without going through the setters.
     */
    public String zoomLevel;
    public String resolution;
    public int frames;
    public int scope;

    public boolean includeLightning;
    public boolean includeRainfall;
    public boolean includeWind;
    public boolean includeSatellite;

    /**
     * Zoom values for zoomLevel; the no-argument constructor starts from ZOOM_128KM.
     */
    public static final String ZOOM_128KM = "radarz";
    public static final String ZOOM_64KM = "radarzz";
    public static final String ZOOM_256KM = "radar";
    public static final String ZOOM_STATE = "wzstate";
    public static final String ZOOM_NATIONAL = "wzcountry";

    /**
     * scope is the fourth parameter even though it is assigned last. Swapping frames and scope in
     * a call still compiles because both are int.
     */
    public AnimatorOptions(String zoomLevel, String resolution, int frames, int scope, boolean includeLightning, boolean includeRainfall, boolean includeWind, boolean includeSatellite) {
        this.zoomLevel = zoomLevel;
        this.resolution = resolution;
        this.frames = frames;
        this.includeLightning = includeLightning;
        this.includeRainfall = includeRainfall;
        this.includeWind = includeWind;
        this.includeSatellite = includeSatellite;
        this.scope = scope;
    }

    public AnimatorOptions() {
        // Defaults: ZOOM_128KM, "960x720", one frame, scope 0 and all four include flags on.
        this(ZOOM_128KM, "960x720", 1, 0, true, true, true, true);
    }

    public String getZoomLevel() {
        return zoomLevel;
    }

    /**
     * Each setter returns this, so calls can be chained, e.g. new
     * AnimatorOptions().setFrames(6).setScope(1).
     */
    public AnimatorOptions setZoomLevel(String zoomLevel) {
        this.zoomLevel = zoomLevel;
        return this;
    }

    public String getResolution() {
        return resolution;
    }

    public AnimatorOptions setResolution(String resolution) {
        this.resolution = resolution;
        return this;
    }

    public int getFrames() {
        return frames;
    }

    public AnimatorOptions setFrames(int frames) {
        this.frames = frames;
        return this;
    }

    public boolean isIncludeLightning() {
        return includeLightning;
    }

    public AnimatorOptions setIncludeLightning(boolean includeLightning) {
        this.includeLightning = includeLightning;
        return this;
    }

    public boolean isIncludeRainfall() {
        return includeRainfall;
    }

    public boolean isIncludeWind() {
        return includeWind;
    }

    public AnimatorOptions setIncludeWind(boolean includeWind) {
        this.includeWind = includeWind;
        return this;
    }

    public boolean isIncludeSatellite() {
        return includeSatellite;
    }

    public AnimatorOptions setIncludeSatellite(boolean includeSatellite) {
        this.includeSatellite = includeSatellite;
        return this;
    }

    public int getScope() {
        return scope;
    }

    public AnimatorOptions setScope(int scope) {
        this.scope = scope;
        return this;
    }

    public AnimatorOptions setIncludeRainfall(boolean includeRainfall) {
        this.includeRainfall = includeRainfall;
        return this;
    }

    //////////////////
    // Parcelable
    //////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the two strings, then the two ints, then the four flags as one byte each (1 for
        // true, 0 for false); the reading constructor must follow the same order.
        dest.writeString(this.zoomLevel);
        dest.writeString(this.resolution);
        dest.writeInt(this.frames);
        dest.writeInt(this.scope);
        dest.writeByte(this.includeLightning ? (byte) 1 : (byte) 0);
        dest.writeByte(this.includeRainfall ? (byte) 1 : (byte) 0);
        dest.writeByte(this.includeWind ? (byte) 1 : (byte) 0);
        dest.writeByte(this.includeSatellite ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds an instance by position from bytes written by writeToParcel; any other layout
     * yields mismatched values.
     */
    protected AnimatorOptions(Parcel in) {
        this.zoomLevel = in.readString();
        this.resolution = in.readString();
        this.frames = in.readInt();
        this.scope = in.readInt();
        // Any non-zero byte reads as true.
        this.includeLightning = in.readByte() != 0;
        this.includeRainfall = in.readByte() != 0;
        this.includeWind = in.readByte() != 0;
        this.includeSatellite = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AnimatorOptions> CREATOR = new Parcelable.Creator<AnimatorOptions>() {
        @Override
        public AnimatorOptions createFromParcel(Parcel source) {
            return new AnimatorOptions(source);
        }

        @Override
        public AnimatorOptions[] newArray(int size) {
            return new AnimatorOptions[size];
        }
    };
}
