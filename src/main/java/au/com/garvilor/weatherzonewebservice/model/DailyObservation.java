/*
 * Holds one day's observed weather (date, day name, minimum and maximum with their anomaly values,
 * rainfall and its period) as a mutable bean that Android can pass between components as a Parcel.
 * writeToParcel and the Parcel constructor must stay in step, because each field is written and
 * read in the same order. The CREATOR is what the platform calls to rebuild an instance from that
 * stream.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.LocalDate;

public class DailyObservation implements Parcelable {


    /**
     * Stored as a Joda LocalDate and parcelled through Java serialization rather than in a
     * primitive form.
     */
    LocalDate date;
    String dayName;
    /**
     * Boxed Doubles so that a missing reading can stay null, and writeValue keeps that null across
     * the parcel.
     */
    Double min;
    Double minAnomaly;
    Double max;
    Double maxAnomaly;
    Double rainfall;
    String rainfallPeriod;

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public Double getMin() {
        return min;
    }

    public void setMin(Double min) {
        this.min = min;
    }

    public Double getMinAnomaly() {
        return minAnomaly;
    }

    public void setMinAnomaly(Double minAnomaly) {
        this.minAnomaly = minAnomaly;
    }

    public Double getMax() {
        return max;
    }

    public void setMax(Double max) {
        this.max = max;
    }

    public Double getMaxAnomaly() {
        return maxAnomaly;
    }

    public void setMaxAnomaly(Double maxAnomaly) {
        this.maxAnomaly = maxAnomaly;
    }

    public Double getRainfall() {
        return rainfall;
    }

    public void setRainfall(Double rainfall) {
        this.rainfall = rainfall;
    }

    public String getRainfallPeriod() {
        return rainfallPeriod;
    }

    public void setRainfallPeriod(String rainfallPeriod) {
        this.rainfallPeriod = rainfallPeriod;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are carried in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order (dayName, date, the five Doubles, then rainfallPeriod) is the wire
        // format. The Parcel constructor reads in exactly this order, so a new field must be added
        // at the same position in both.
        dest.writeString(this.dayName);
        dest.writeSerializable(this.date);
        dest.writeValue(this.min);
        dest.writeValue(this.minAnomaly);
        dest.writeValue(this.max);
        dest.writeValue(this.maxAnomaly);
        dest.writeValue(this.rainfall);
        dest.writeString(this.rainfallPeriod);
    }

    /**
     * Needed to build instances field by field through the setters.
     */
    public DailyObservation() {
    }

    protected DailyObservation(Parcel in) {
        this.dayName = in.readString();
        this.date = (LocalDate) in.readSerializable();
        // Each readValue returns the Double or null written by writeValue, and the cast fails if
        // the stream is read out of order.
        this.min = (Double) in.readValue(Double.class.getClassLoader());
        this.minAnomaly = (Double) in.readValue(Double.class.getClassLoader());
        this.max = (Double) in.readValue(Double.class.getClassLoader());
        this.maxAnomaly = (Double) in.readValue(Double.class.getClassLoader());
        this.rainfall = (Double) in.readValue(Double.class.getClassLoader());
        this.rainfallPeriod = in.readString();
    }

    /**
     * The platform looks this up to rebuild instances, and DailyObservations uses it to read its
     * typed list.
     */
    public static final Parcelable.Creator<DailyObservation> CREATOR = new Parcelable.Creator<DailyObservation>() {
        @Override
        public DailyObservation createFromParcel(Parcel source) {
            return new DailyObservation(source);
        }

        @Override
        public DailyObservation[] newArray(int size) {
            return new DailyObservation[size];
        }
    };
}
