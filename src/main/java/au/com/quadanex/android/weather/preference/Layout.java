/*
 * Preset screen layouts, each pairing a menu label resource with a fixed, ordered list of modules;
 * CUSTOM has no list of its own.
 */
package au.com.quadanex.android.weather.preference;

import au.com.quadanex.android.weather.R;

import java.util.Arrays;
import java.util.List;

import static au.com.quadanex.android.weather.preference.Module.*;
import static java.util.Collections.unmodifiableList;

public enum Layout {
    /**
     * modules is null for CUSTOM, so callers reading modules must handle null rather than expect
     * an empty list.
     */
    CUSTOM(R.string.menu_customized_layout, null),
    DEFAULT(R.string.menu_now, new Module[]{
            TODAY, NOW, NEXT_48_HOURS, NEXT_7_DAYS, SYNOPTIC_CHART
    }),
    CROPPING(R.string.menu_cropping_layout, new Module[]{
            TODAY, LOCAL_RADAR, NOW, NEXT_48_HOURS, NEXT_7_DAYS,
            RAINFALL_CHART, RAINFALL_28_DAYS, RAINFALL_12_MONTHS,
            PAST_24_HOURS_OBS, MONTH_TO_DATE_OBS
    }),
    HORTICULTURE(R.string.menu_horticulture_layout, new Module[]{
            TODAY, NOW, NEXT_48_HOURS, NEXT_7_DAYS, LOCAL_RADAR,
            RAINFALL_28_DAYS, RAINFALL_12_MONTHS, MONTH_TO_DATE_OBS
    }),
    LIVESTOCK(R.string.menu_livestock_layout, new Module[]{
            TODAY, NOW, LOCAL_RADAR, NEXT_48_HOURS, NEXT_7_DAYS,
            SYNOPTIC_CHART, RAINFALL_CHART, RAINFALL_28_DAYS,
            RAINFALL_12_MONTHS, PAST_24_HOURS_OBS, MONTH_TO_DATE_OBS
    }),
    WORKING_OUTSIDE(R.string.menu_working_outside_layout, new Module[]{
            TODAY, LOCAL_RADAR, NOW, NEXT_48_HOURS, NEXT_7_DAYS, RAINFALL_CHART,
            MOON, PAST_24_HOURS_OBS, MONTH_TO_DATE_OBS
    }),
    GOLF(R.string.menu_golf_layout, new Module[]{
            TODAY, NOW, NEXT_48_HOURS, NEXT_7_DAYS,
            LOCAL_RADAR, RAINFALL_28_DAYS, SYNOPTIC_CHART
    }),
    MARINE(R.string.menu_marine_layout, new Module[]{
            TODAY, NOW, NEXT_48_HOURS, NEXT_7_DAYS,
            LOCAL_RADAR, TIDES, MOON, SYNOPTIC_CHART
    });

    public final int stringResId;
    /**
     * Keeps the order of the array it was built from, and throws UnsupportedOperationException on
     * any attempt to change it.
     */
    public final List<Module> modules;

    private Layout(int stringResId, Module[] modules) {
        this.stringResId = stringResId;
        // Arrays.asList wraps the array without copying it, and each array literal is referenced
        // only here, so the list cannot change underneath callers.
        this.modules = modules != null ?
                unmodifiableList(Arrays.asList(modules)) : null;
    }

}
