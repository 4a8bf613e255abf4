/*
 * Holds the paths of the static background layers of an animation and derives the zoom level, code
 * and resolution from the terrain path by splitting it on underscores. The three derived getters
 * reparse terrain on every call and return null when it is null or empty.
 */
package au.com.garvilor.weatherzonewebservice.model.animator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class StaticFrames implements Parcelable {
    // Image path whose "_"-separated parts hold zoom level, radar code and resolution
    String terrain;
    String locations;
    String roads;
    String drainage;
    String borders;

    public String getTerrain() {
        return terrain;
    }

    public void setTerrain(String terrain) {
        this.terrain = terrain;
    }

    public String getLocations() {
        // Rewrites the stored path on each read: "/wz/" becomes "/wzmobhd/" and ".gif" becomes
        // ".png". locations must be non-null here, since replace is called on it directly.
        return locations.replace("/wz/", "/wzmobhd/").replace(".gif", ".png");
    }

    public void setLocations(String locations) {
        this.locations = locations;
    }

    public String getRoads() {
        return roads;
    }

    public String getBorders() {
        return borders;
    }

    public void setRoads(String roads) {
        this.roads = roads;
    }

    /**
     * The rivers accessors read and write the drainage field.
     */
    public String getRivers() {
        return drainage;
    }

    public void setRivers(String drainage) {
        this.drainage = drainage;
    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order terrain, locations, roads, drainage, borders must match the reading
        // constructor.
        dest.writeString(this.terrain);
        dest.writeString(this.locations);
        dest.writeString(this.roads);
        dest.writeString(this.drainage);
        dest.writeString(this.borders);
    }

    public StaticFrames() {
    }

    protected StaticFrames(Parcel in) {
        this.terrain = in.readString();
        this.locations = in.readString();
        this.roads = in.readString();
        this.drainage = in.readString();
        this.borders = in.readString();
    }

    public static final Parcelable.Creator<StaticFrames> CREATOR = new Parcelable.Creator<StaticFrames>() {
        @Override
        public StaticFrames createFromParcel(Parcel source) {
            return new StaticFrames(source);
        }

        @Override
        public StaticFrames[] newArray(int size) {
            return new StaticFrames[size];
        }
    };

    /**
     * For a terrain path such as "dir/prefix_ZOOM_CODE_RES.png", splitting on "_" gives
     * ["dir/prefix", "ZOOM", "CODE", "RES.png"]. This returns "CODE", getZoomLevel returns "ZOOM"
     * and getResolution returns "RES". An extra underscore earlier in the path shifts every index.
     */
    public String getCode() {
        if (!TextUtils.isEmpty(terrain)) {
            String[] parts = terrain.split("_");
            if (parts != null && parts.length > 2) {
                return parts[2];
            }
        }
        return null;
    }

    public String getZoomLevel() {
        if (!TextUtils.isEmpty(terrain)) {
            String[] parts = terrain.split("_");
            if (parts != null && parts.length > 1) {
                return parts[1];
            }
        }
        return null;
    }

    public String getResolution() {
        if (!TextUtils.isEmpty(terrain)) {
            String[] parts = terrain.split("_");
            if (parts != null && parts.length > 3) {
                String resolution = parts[3];
                // The fourth part must contain a "." because the text before the first one is
                // returned; without one, indexOf gives -1 and substring throws.
                return resolution.substring(0, resolution.indexOf("."));
            }
        }
        return null;
    }
}
