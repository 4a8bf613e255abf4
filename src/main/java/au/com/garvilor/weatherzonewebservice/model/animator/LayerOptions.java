/*
 * Holds on/off switches for eleven map layers, gives several of them display defaults, and carries
 * all eleven across a Parcel as one byte each. Animator reads nine of these flags to choose the
 * layer tokens of its composited file names. Two instances that differ only in showMyLocation or
 * showBorders therefore map to the same cached image name.
 */
package au.com.garvilor.weatherzonewebservice.model.animator;

import android.os.Parcel;
import android.os.Parcelable;

public class LayerOptions implements Parcelable {

    /**
     * Fields are public; setting them directly has the same effect as the setters, which only
     * assign.
     */
    public boolean showMyLocation;
    public boolean showLightning;
    public boolean showWindStreamlines;
    public boolean showRainRadar;
    public boolean showRainObs;
    public boolean showLocations;
    public boolean showRoads;
    public boolean showRivers;
    public boolean showTerrain;
    public boolean showSatellite;
    public boolean showBorders;

    /**
     * showMyLocation, showLightning, showWindStreamlines and showRainObs are not set here, so they
     * start false by Java default; showSatellite is set false explicitly.
     */
    public LayerOptions() {
        super();
        showRainRadar = true;
        showLocations = true;
        showRoads = true;
        showRivers = true;
        showTerrain = true;
        showSatellite = false;
        showBorders = true;
    }

    /**
     * Applies the same defaults as the no-argument constructor, then overwrites all eleven flags
     * from the Parcel, so the result depends only on the parcel bytes.
     */
    protected LayerOptions(Parcel in) {
        showRainRadar = true;
        showLocations = true;
        showRoads = true;
        showRivers = true;
        showTerrain = true;
        showSatellite = false;
        showBorders = true;
        // Read order must match writeToParcel byte for byte: my location, lightning, wind, rain
        // radar, rain obs, locations, roads, rivers, terrain, satellite, borders. Any non-zero
        // byte reads as true.
        this.showMyLocation = in.readByte() != 0;
        this.showLightning = in.readByte() != 0;
        this.showWindStreamlines = in.readByte() != 0;
        this.showRainRadar = in.readByte() != 0;
        this.showRainObs = in.readByte() != 0;
        this.showLocations = in.readByte() != 0;
        this.showRoads = in.readByte() != 0;
        this.showRivers = in.readByte() != 0;
        this.showTerrain = in.readByte() != 0;
        this.showSatellite = in.readByte() != 0;
        this.showBorders = in.readByte() != 0;
    }

    public boolean isShowSatellite() {
        return showSatellite;
    }

    public void setShowSatellite(boolean showSatellite) {
        this.showSatellite = showSatellite;
    }

    public boolean isShowMyLocation() {
        return showMyLocation;
    }

    public void setShowMyLocation(boolean showMyLocation) {
        this.showMyLocation = showMyLocation;
    }

    public boolean isShowLightning() {
        return showLightning;
    }

    public void setShowLightning(boolean showLightning) {
        this.showLightning = showLightning;
    }

    public boolean isShowWindStreamlines() {
        return showWindStreamlines;
    }

    public void setShowWindStreamlines(boolean showWindStreamlines) {
        this.showWindStreamlines = showWindStreamlines;
    }

    public boolean isShowRainRadar() {
        return showRainRadar;
    }

    public void setShowRainRadar(boolean showRainRadar) {
        this.showRainRadar = showRainRadar;
    }

    public boolean isShowRainObs() {
        return showRainObs;
    }

    public void setShowRainObs(boolean showRainObs) {
        this.showRainObs = showRainObs;
    }

    public boolean isShowLocations() {
        return showLocations;
    }

    public void setShowLocations(boolean showLocations) {
        this.showLocations = showLocations;
    }

    public boolean isShowTerrain() {
        return showTerrain;
    }

    public void setShowTerrain(boolean showTerrain) {
        this.showTerrain = showTerrain;
    }

    public boolean isShowRoads() {
        return showRoads;
    }

    public void setShowRoads(boolean showRoads) {
        this.showRoads = showRoads;
    }

    public boolean isShowRivers() {
        return showRivers;
    }

    public void setShowRivers(boolean showRivers) {
        this.showRivers = showRivers;
    }

    public void setShowBorders(boolean showBorders) {
        this.showBorders = showBorders;
    }

    public boolean isShowBorders() {
        return showBorders;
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
        // Each flag becomes a single byte, 1 for true and 0 for false. A new flag must be added
        // here and in the reading constructor at the same position.
        dest.writeByte(this.showMyLocation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showLightning ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showWindStreamlines ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showRainRadar ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showRainObs ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showLocations ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showRoads ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showRivers ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showTerrain ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showSatellite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showBorders ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<LayerOptions> CREATOR = new Parcelable.Creator<LayerOptions>() {
        @Override
        public LayerOptions createFromParcel(Parcel source) {
            return new LayerOptions(source);
        }

        @Override
        public LayerOptions[] newArray(int size) {
            return new LayerOptions[size];
        }
    };
}
