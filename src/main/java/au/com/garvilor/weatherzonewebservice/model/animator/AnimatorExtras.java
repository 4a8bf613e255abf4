/*
 * Groups four optional frame lists, lig, obf, obw and sat, each an AnimatorExtra, and carries them
 * across a Parcel by position.
 */
package au.com.garvilor.weatherzonewebservice.model.animator;

import android.os.Parcel;
import android.os.Parcelable;

public class AnimatorExtras implements Parcelable {
    /**
     * Any of the four may be null; writeParcelable writes a null marker and readParcelable turns
     * it back into null.
     */
    AnimatorExtra lig;
    AnimatorExtra obf;
    AnimatorExtra obw;
    AnimatorExtra sat;

    public AnimatorExtra getLig() {
        return lig;
    }

    public void setLig(AnimatorExtra lig) {
        this.lig = lig;
    }

    public AnimatorExtra getObf() {
        return obf;
    }

    public void setObf(AnimatorExtra obf) {
        this.obf = obf;
    }

    public AnimatorExtra getObw() {
        return obw;
    }

    public void setObw(AnimatorExtra obw) {
        this.obw = obw;
    }

    public AnimatorExtra getSat() {
        return sat;
    }

    public void setSat(AnimatorExtra sat) {
        this.sat = sat;
    }


    public AnimatorExtras() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order lig, obf, obw, sat must match the reading constructor, which gets the values
        // back by position only.
        dest.writeParcelable(this.lig, 0);
        dest.writeParcelable(this.obf, 0);
        dest.writeParcelable(this.obw, 0);
        dest.writeParcelable(this.sat, 0);
    }

    /**
     * Passes AnimatorExtra's class loader so readParcelable can locate that class's CREATOR.
     */
    protected AnimatorExtras(Parcel in) {
        this.lig = in.readParcelable(AnimatorExtra.class.getClassLoader());
        this.obf = in.readParcelable(AnimatorExtra.class.getClassLoader());
        this.obw = in.readParcelable(AnimatorExtra.class.getClassLoader());
        this.sat = in.readParcelable(AnimatorExtra.class.getClassLoader());
    }

    public static final Parcelable.Creator<AnimatorExtras> CREATOR = new Parcelable.Creator<AnimatorExtras>() {
        @Override
        public AnimatorExtras createFromParcel(Parcel source) {
            return new AnimatorExtras(source);
        }

        @Override
        public AnimatorExtras[] newArray(int size) {
            return new AnimatorExtras[size];
        }
    };
}
