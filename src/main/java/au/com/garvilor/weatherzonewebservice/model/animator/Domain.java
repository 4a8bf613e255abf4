/*
 * Holds the radar image's longitude and latitude box as four primitive doubles and parcels them in
 * the order x, y, w, h.
 */
package au.com.garvilor.weatherzonewebservice.model.animator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Geographic extent of the radar image: x is the minimum longitude, y the minimum latitude, w and
 * h the width and height in degrees.
 */
public class Domain implements Parcelable {

    double x;
    double y;
    /**
     * The far edges are x + w and y + h. For example, x = 110 with w = 45 spans longitudes 110 to
     * 155.
     */
    double w;
    double h;

    public Domain() {
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getW() {
        return w;
    }

    public double getH() {
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These must be read back in this same order. Swapping y and w would silently give the
        // wrong box, because all four are doubles.
        dest.writeDouble(this.x);
        dest.writeDouble(this.y);
        dest.writeDouble(this.w);
        dest.writeDouble(this.h);
    }

    protected Domain(Parcel in) {
        this.x = in.readDouble();
        this.y = in.readDouble();
        this.w = in.readDouble();
        this.h = in.readDouble();
    }

    public static final Parcelable.Creator<Domain> CREATOR = new Parcelable.Creator<Domain>() {
        @Override
        public Domain createFromParcel(Parcel source) {
            return new Domain(source);
        }

        @Override
        public Domain[] newArray(int size) {
            return new Domain[size];
        }
    };
}
