/*
 * Holds one marine forecast and can be passed between Android components as a Parcelable. Scalar
 * fields are filled through setters. getDailyOutlooks builds a list of per-day outlooks on each
 * call by cutting fullText at the word "Outlook", and the first piece takes validDayName.
 * writeToParcel and the Parcel constructor handle the fields in one fixed order, so the two must
 * change together. The nested DailyOutlook is a small parcelable pair of day name and outlook
 * text.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class MarineForecast implements Parcelable, RelatedLocation {
    String issueDayName;
    DateTime issueTime;
    String validDayName;
    LocalDate validDate;
    String summary;
    String fullText;
    /**
     * Heights are boxed Doubles so an absent value stays null; writeToParcel writes them with
     * writeValue, which keeps that null across the round trip.
     */
    Double seaHeight;
    String seaHeightText;
    Double swellHeight;
    String swellDirection;
    String warningText;

    Location relatedLocation;

    /**
     * Builds a new list on each call, so changing the returned list does not affect this forecast;
     * returns null when fullText is null or empty.
     */
    public List<DailyOutlook> getDailyOutlooks() {
        if (TextUtils.isEmpty(fullText))
            return null;

        // The split is case-sensitive and drops trailing empty pieces. If the text starts with
        // "Outlook", the first piece is empty and still becomes an outlook with validDayName and
        // empty text. Example: "Fine. Outlook Sat: Rain. Outlook Sun: Showers." gives "Fine." for
        // validDayName, "Rain." for "Sat" and "Showers." for "Sun".
        String[] parts = fullText.split("Outlook");
        List<DailyOutlook> outlooks = new ArrayList<>();
        DailyOutlook outlook;
        int colonIndex, startIndex, endIndex;
        String textStr;

        for (int i = 0; i < parts.length; ++i) {
            textStr = parts[i].trim();

            outlook = new DailyOutlook();
            // The text before the first "Outlook" belongs to the forecast's own valid day, so it
            // takes validDayName instead of a parsed name.
            if (i == 0) {
                outlook.setDayName(validDayName);
                outlook.setOutlook(textStr);
            } else {
                colonIndex = textStr.indexOf(":");
                // A colon after the first character ends the day name. With no colon, indexOf
                // gives -1, startIndex becomes 0, the whole piece is the outlook and dayName stays
                // null. A colon at index 0 only skips that colon.
                if (colonIndex > 0) {
                    outlook.setDayName(textStr.substring(0, colonIndex));
                    startIndex = colonIndex + 1;
                } else {
                    startIndex = colonIndex + 1;
                }
                endIndex = textStr.length();

                outlook.setOutlook(textStr.substring(startIndex, endIndex).trim());
            }

            outlooks.add(outlook);
        }

        return outlooks;
    }

    public String getIssueDayName() {
        return issueDayName;
    }

    public void setIssueDayName(String issueDayName) {
        this.issueDayName = issueDayName;
    }

    public DateTime getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(DateTime issueTime) {
        this.issueTime = issueTime;
    }

    public String getValidDayName() {
        return validDayName;
    }

    public void setValidDayName(String validDayName) {
        this.validDayName = validDayName;
    }

    public LocalDate getValidDate() {
        return validDate;
    }

    public void setValidDate(LocalDate validDate) {
        this.validDate = validDate;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getFullText() {
        return fullText;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public Double getSeaHeight() {
        return seaHeight;
    }

    public void setSeaHeight(Double seaHeight) {
        this.seaHeight = seaHeight;
    }

    public String getSeaHeightText() {
        return seaHeightText;
    }

    public void setSeaHeightText(String seaHeightText) {
        this.seaHeightText = seaHeightText;
    }

    public Double getSwellHeight() {
        return swellHeight;
    }

    public void setSwellHeight(Double swellHeight) {
        this.swellHeight = swellHeight;
    }

    public String getSwellDirection() {
        return swellDirection;
    }

    public void setSwellDirection(String swellDirection) {
        this.swellDirection = swellDirection;
    }

    public String getWarningText() {
        return warningText;
    }

    public void setWarningText(String warningText) {
        this.warningText = warningText;
    }

    public MarineForecast() {
    }

    @Override
    public Location getRelatedLocation() {
        return relatedLocation;
    }

    public void setRelatedLocation(Location relatedLocation) {
        this.relatedLocation = relatedLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the Parcel constructor exactly. Joda DateTime and
        // LocalDate go through Java serialization, and relatedLocation is written as a nested
        // Parcelable with the caller's flags.
        dest.writeString(this.issueDayName);
        dest.writeSerializable(this.issueTime);
        dest.writeString(this.validDayName);
        dest.writeSerializable(this.validDate);
        dest.writeString(this.summary);
        dest.writeString(this.fullText);
        dest.writeValue(this.seaHeight);
        dest.writeString(this.seaHeightText);
        dest.writeValue(this.swellHeight);
        dest.writeString(this.swellDirection);
        dest.writeString(this.warningText);
        dest.writeParcelable(this.relatedLocation, flags);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; any mismatch would shift every later
     * value or fail a cast.
     */
    protected MarineForecast(Parcel in) {
        this.issueDayName = in.readString();
        this.issueTime = (DateTime) in.readSerializable();
        this.validDayName = in.readString();
        this.validDate = (LocalDate) in.readSerializable();
        this.summary = in.readString();
        this.fullText = in.readString();
        this.seaHeight = (Double) in.readValue(Double.class.getClassLoader());
        this.seaHeightText = in.readString();
        this.swellHeight = (Double) in.readValue(Double.class.getClassLoader());
        this.swellDirection = in.readString();
        this.warningText = in.readString();
        // Location's class loader is passed so the nested Parcelable's class can be resolved when
        // unparceling.
        this.relatedLocation = in.readParcelable(Location.class.getClassLoader());
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<MarineForecast> CREATOR = new Parcelable.Creator<MarineForecast>() {
        @Override
        public MarineForecast createFromParcel(Parcel source) {
            return new MarineForecast(source);
        }

        @Override
        public MarineForecast[] newArray(int size) {
            return new MarineForecast[size];
        }
    };


    /**
     * Pairs one outlook text with its day name; either may be null.
     */
    public static class DailyOutlook implements Parcelable {
        String outlook;
        String dayName;

        public String getOutlook() {
            return outlook;
        }

        public void setOutlook(String outlook) {
            this.outlook = outlook;
        }

        /**
         * Returns the first three characters, so "Saturday" gives "Sat". Returns null when dayName
         * is null or shorter than three characters.
         */
        public String getShortDayName() {
            if (dayName == null || dayName.length() < 3)
                return null;

            return dayName.substring(0, 3);
        }

        public String getDayName() {
            return dayName;
        }

        public void setDayName(String dayName) {
            this.dayName = dayName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // outlook is written before dayName, and the Parcel constructor reads them in that
            // same order.
            dest.writeString(this.outlook);
            dest.writeString(this.dayName);
        }

        public DailyOutlook() {
        }

        protected DailyOutlook(Parcel in) {
            this.outlook = in.readString();
            this.dayName = in.readString();
        }

        public static final Parcelable.Creator<DailyOutlook> CREATOR = new Parcelable.Creator<DailyOutlook>() {
            @Override
            public DailyOutlook createFromParcel(Parcel source) {
                return new DailyOutlook(source);
            }

            @Override
            public DailyOutlook[] newArray(int size) {
                return new DailyOutlook[size];
            }
        };
    }
}
