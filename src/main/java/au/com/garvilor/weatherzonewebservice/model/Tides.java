/*
 * Holds the tide events for one Location. The event list is filled from the JSON key list, and the
 * class implements RelatedLocation for uniform location lookup. The parcel writes the location
 * first and the list second, and the constructor mirrors that order. getCount treats a null list
 * as empty.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Tides implements RelatedLocation, Parcelable {


        /**
         * Maps the JSON key list onto this field. It is initialised empty, so a response without
         * tides still gives a non-null list.
         */
        @SerializedName("list")
        List<Tide> tidesList = new ArrayList<>();

        Location relatedLocation;

        public void setRelatedLocation(Location location) {
                this.relatedLocation = location;
        }

        @Override
        public Location getRelatedLocation() {
                return this.relatedLocation;
        }

        public List<Tide> getTidesList() {
                return tidesList;
        }

        public void setTidesList(List<Tide> tidesList) {
                this.tidesList = tidesList;
        }


        @Override
        public int describeContents() {
                return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
                // Writes the location before the tides, and the parcel constructor reads them back
                // in that same order.
                dest.writeParcelable(this.relatedLocation, 0);
                dest.writeTypedList(this.tidesList);
        }

        public Tides() {
        }

        protected Tides(Parcel in) {
                this.relatedLocation = in.readParcelable(Location.class.getClassLoader());
                this.tidesList = in.createTypedArrayList(Tide.CREATOR);
        }


        /**
         * Counts a null list as empty. A null list gives 0, and four tides give 4.
         */
        public int getCount() {
                if (tidesList != null) {
                        return tidesList.size();
                } else {
                        return 0;
                }
        }

        public static final Parcelable.Creator<Tides> CREATOR = new Parcelable.Creator<Tides>() {
                @Override
                public Tides createFromParcel(Parcel source) {
                        return new Tides(source);
                }

                @Override
                public Tides[] newArray(int size) {
                        return new Tides[size];
                }
        };
}
