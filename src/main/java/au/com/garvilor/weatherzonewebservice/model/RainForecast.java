/*
 * Holds one dated rain forecast (code, description, rain probability, and three rain amounts
 * filled from the JSON keys named in the annotations) and can cross component boundaries as a
 * Parcelable. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them. RainForecasts and RainOutlook each hold lists of these.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.LocalDate;

public class RainForecast implements Parcelable {

    LocalDate date;
    /**
     * Numbers are boxed so a value absent from the response stays null instead of becoming 0.
     */
    Integer code;
    String description;
    Integer rainProb;
    /**
     * The annotation maps the underscored JSON key onto this camel-case field; the two fields
     * below work the same way.
     */
    @SerializedName("rain_amount_75")
    Double rainAmount75;
    @SerializedName("rain_amount_50")
    Double rainAmount50;
    @SerializedName("rain_amount_25")
    Double rainAmount25;

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getRainProb() {
        return rainProb;
    }

    public void setRainProb(Integer rainProb) {
        this.rainProb = rainProb;
    }

    public Double getRainAmount75() {
        return rainAmount75;
    }

    public void setRainAmount75(Double rainAmount75) {
        this.rainAmount75 = rainAmount75;
    }

    public Double getRainAmount50() {
        return rainAmount50;
    }

    public void setRainAmount50(Double rainAmount50) {
        this.rainAmount50 = rainAmount50;
    }

    public Double getRainAmount25() {
        return rainAmount25;
    }

    public void setRainAmount25(Double rainAmount25) {
        this.rainAmount25 = rainAmount25;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Joda LocalDate is Serializable, so it goes through Java serialization. writeValue puts a
        // type tag before each boxed number, which lets a null come back as null.
        dest.writeSerializable(this.date);
        dest.writeValue(this.code);
        dest.writeString(this.description);
        dest.writeValue(this.rainProb);
        dest.writeValue(this.rainAmount75);
        dest.writeValue(this.rainAmount50);
        dest.writeValue(this.rainAmount25);
    }

    public RainForecast() {
    }

    protected RainForecast(Parcel in) {
        // Each cast assumes the writeToParcel order. Reading a Double slot as Integer would throw
        // ClassCastException, so any reorder must change both methods together.
        this.date = (LocalDate) in.readSerializable();
        this.code = (Integer) in.readValue(Integer.class.getClassLoader());
        this.description = in.readString();
        this.rainProb = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rainAmount75 = (Double) in.readValue(Double.class.getClassLoader());
        this.rainAmount50 = (Double) in.readValue(Double.class.getClassLoader());
        this.rainAmount25 = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<RainForecast> CREATOR = new Parcelable.Creator<RainForecast>() {
        @Override
        public RainForecast createFromParcel(Parcel source) {
            return new RainForecast(source);
        }

        @Override
        public RainForecast[] newArray(int size) {
            return new RainForecast[size];
        }
    };
}
