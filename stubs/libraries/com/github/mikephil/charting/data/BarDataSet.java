// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Bars: each takes its x slot less the space percentage.
 */
public class BarDataSet extends DataSet<BarEntry> {

    private float mBarSpacePercent = 15f;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public float getBarSpacePercent() {
        return mBarSpacePercent;
    }

    public void setBarSpacePercent(float percent) {
        mBarSpacePercent = percent;
    }

    /** Bars grow from zero, so zero is always in their range. */
    @Override
    public float getYMin() {
        return getEntryCount() == 0 ? Float.NaN : Math.min(super.getYMin(), 0f);
    }

    @Override
    public float getYMax() {
        return getEntryCount() == 0 ? Float.NaN : Math.max(super.getYMax(), 0f);
    }
}
