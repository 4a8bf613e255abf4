/*
 * Holds one almanac period: a code naming the period kind, a title, a month name, a from/to
 * LocalDate range and a list of AlmanacElement statistics. getType maps the code onto the Almanac
 * period constants, and Almanac.getPeriod compares against that value. getElement searches the
 * element list by type, subtype and period text, ignoring case. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so the two must change together.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Class holding data from the Garvilor REST API's
 * <code>almanac</code>-&gt;<code>period</code> structure.
 */
public class AlmanacPeriod implements Parcelable {
    // Known period codes (matched case-insensitively by getType()): MTD, YTD, Extremes.

    // Known period subtypes.
    public static final String PERIOD_THIS_TIME_LAST_YEAR = "this time last year";
    public static final String PERIOD_THIS_MONTH = "this month";
    public static final String PERIOD_END_OF_THIS_MONTH = "to the end of this month";
    public static final String PERIOD_THIS_YEAR = "this year";
    public static final String PERIOD_LONG_TERM = "long term";
    //Single
    public static final String SUBTYPE_HIGHEST = "highest";
    public static final String SUBTYPE_LOWEST = "lowest";
    public static final String SUBTYPE_HOTTEST = "hottest";
    public static final String SUBTYPE_COLDEST = "coldest";
    public static final String SUBTYPE_WETTEST = "wettest";
    public static final String SUBTYPE_DRIEST = "driest";
    //Multiple
    public static final String SUBTYPE_AVERAGE = "average";
    public static final String SUBTYPE_AVERAGE_MIN = "average min";
    public static final String SUBTYPE_AVERAGE_MAX = "average max";
    public static final String SUBTYPE_SO_FAR = "so far";


    // Known element types.
    public static final String TYPE_EXTREME = "Extreme";
    public static final String TYPE_RAINFALL = "Rainfall";
    public static final String TYPE_TEMPERATURE = "Temperature";

    /**
     * Starts as an empty list, so getElement on a default-constructed period finds nothing instead
     * of failing. If setElements is given null, getElement throws NullPointerException when it
     * loops.
     */
    List<AlmanacElement> elements = new ArrayList<>();
    LocalDate from;
    LocalDate to;
    String code;
    String title;
    String monthName;

    /**
     * Reads in the order writeToParcel writes: three strings, two serialized LocalDates, then the
     * typed element list, which replaces the default empty list.
     */
    protected AlmanacPeriod( Parcel in ){
        code = in.readString();
        title = in.readString();
        monthName = in.readString();
        from = (LocalDate)in.readSerializable();
        to = (LocalDate)in.readSerializable();
        elements = in.createTypedArrayList(AlmanacElement.CREATOR);
    }

    public AlmanacPeriod(){
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public LocalDate getFrom() {
        return from;
    }

    public void setFrom(LocalDate from) {
        this.from = from;
    }

    public LocalDate getTo() {
        return to;
    }

    public void setTo(LocalDate to) {
        this.to = to;
    }

    public List<AlmanacElement> getElements() {
        return elements;
    }

    public void setElements(List<AlmanacElement> elements) {
        this.elements = elements;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(title);
        dest.writeString(monthName);
        // LocalDate is carried through Java serialization, and a null date is written and read
        // back as null.
        dest.writeSerializable(from);
        dest.writeSerializable(to);
        dest.writeTypedList(elements);
    }

    public static final Creator<AlmanacPeriod> CREATOR = new Creator<AlmanacPeriod>() {
        public AlmanacPeriod createFromParcel(Parcel in) {
            return new AlmanacPeriod(in);
        }

        public AlmanacPeriod[] newArray(int size) {
            return new AlmanacPeriod[size];
        }
    };

    public @Almanac.PeriodType
    int getType() {
        // Each comparison is called on the literal, so a null code matches nothing and falls
        // through to PERIOD_UNKNOWN. For example, code "ytd" matches ignoring case and returns
        // PERIOD_TYPE_YTD (2).
        if ("YTD".equalsIgnoreCase(code)) {
            return Almanac.PERIOD_TYPE_YTD;
        } else if ("MTD".equalsIgnoreCase(code)) {
            return Almanac.PERIOD_TYPE_MTD;
        } else if ("Extremes".equalsIgnoreCase(code)) {
            return Almanac.PERIOD_TYPE_EXTREMES;
        } else {
            return Almanac.PERIOD_UNKNOWN;
        }
    }

    /**
     * Retrieve an element that matches the specified type, subtype and period. For the extreme type the period
     * may be empty.
     */
    public AlmanacElement getElement(String type, String subType, String period) {
        // Both type and subType must be non-empty; a null or empty value throws
        // IllegalArgumentException before any searching.
        if(TextUtils.isEmpty(type) || TextUtils.isEmpty(subType)){
            throw new IllegalArgumentException("Element type, subtype must be specified");
        }
        // Returns the first matching element in list order, so a later duplicate is never
        // returned.
        for (AlmanacElement element : elements) {
            if (type.equalsIgnoreCase(element.getType()) && subType.equalsIgnoreCase(element.getSubType())) {
                // The period matches in one of two ways: the requested type is Extreme (ignoring
                // case) and period is null or empty, or period equals the element's period
                // ignoring case. So ("Extreme", "hottest", null) matches the first hottest extreme
                // element, while ("Rainfall", "average", null) can never match.
                if((TextUtils.isEmpty(period) && "Extreme".equalsIgnoreCase(type)) || (period != null && period.equalsIgnoreCase(element.getPeriod()))) {
                    return element;
                }
            }
        }
        // No match, including an empty element list, gives null.
        return null;
    }


}
