/*
 * Keeps fourteen radar settings as decimal strings indexed by Type ordinal, parsed from and
 * written back to a colon-led string such as ":5:-1:1". Unset slots hold -1 and toggles hold 1 or
 * 0.
 */
package au.com.quadanex.android.weather.model;

import java.util.ArrayList;

public class RadarOptions {
    private final ArrayList<String> options;

    private static int INVALID=-1;

    /**
     * The first segment is always dropped, then the list is padded with -1 up to 14: ":3:7" splits
     * into "", "3" and "7", and yields 3, 7 and twelve -1 entries. Segments beyond 14 are kept and
     * serialized back.
     */
    private RadarOptions(String options) {
        String[] split = options.split(":");
        boolean first = true;
        this.options = new ArrayList<>();
        for (String part : split) {
            if (first)  { // first part is zero-legnth
                first = false;
                continue;
            }
            this.options.add(part);
        }
        while (this.options.size() < numOptions) {
            this.options.add(new Integer(INVALID).toString());
        }

    }

    // default constructor makes an all INVALID set of options
    public static RadarOptions defaultOptions() {
        return new RadarOptions("");
    }

    public static RadarOptions fromString(String options) {
        return new RadarOptions(options);
    }

    /**
     * True only for a set value not above min: 5 with min 13 gives true, and -1 gives false.
     * Non-numeric text makes parseInt throw NumberFormatException.
     */
    public boolean hasOption(Type type, int min) {
        int opt = Integer.parseInt(options.get(typeToIndex(type)),10);
        return opt != INVALID && opt <= min;
    }

    public int getOption(Type type) {
        return Integer.parseInt(options.get(typeToIndex(type)),10);
    }

    public void setOption(Type type, int option) {
        options.set(typeToIndex(type),new Integer(option).toString());
    }

    private boolean getOptionToggle(Type type) {
        return getOption(type) == 1;
    }

    public void setOptionToggle(Type type, boolean toggle) {
        options.set(typeToIndex(type),new Integer(toggle ? 1 : 0).toString());
    }

    /**
     * Falls back to preferenceOnly when the stored value is -1 or above 13; otherwise it reports
     * whether the value equals 1.
     */
    public boolean getOptionToggle(Type type, boolean preferenceOnly) {
        return hasOption(type, 13) ? getOptionToggle(type) : preferenceOnly;
    }

    public String serialize() {
        String out="";
        for (String option : options) {
            out+=":"+ option;
        }

        return out;
    }

    private int typeToIndex(Type type) {
        return type.ordinal();
    }

    private static final int numOptions = 14;

    public enum Type {
        SPEED,
        DWELL,
        DURATION,
        ZOOM,
        TOGGLE_RAIN_OBS,
        TOGGLE_RAIN_RADAR,
        TOGGLE_LOCATIONS,
        TOGGLE_ROADS,
        TOGGLE_RIVERS,
        TOGGLE_SATELLITE,
        TOGGLE_MET_COMMENT,
        TOGGLE_LIGHTNING,
        TOGGLE_MY_LOCATION,
        TOGGLE_BORDERS
    }


}
