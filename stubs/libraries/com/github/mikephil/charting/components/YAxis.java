// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.util.Locale;

/**
 * A y axis on the left or right of the content, with its range and label values (entries).
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private static final int LABEL_COUNT = 6;
    /** Room left above and below the data, as a share of its range. */
    private static final float SPACE = 0.1f;

    /** The label values, lowest first. */
    public float[] mEntries = new float[0];
    public int mEntryCount;
    public float mAxisMinimum;
    public float mAxisMaximum;

    private final AxisDependency mDependency;
    private float mCustomAxisMin = Float.NaN;
    private YAxisValueFormatter mValueFormatter;
    private boolean mDrawZeroLine;
    private int mZeroLineColor = Color.GRAY;
    private int mDecimals;

    public YAxis(AxisDependency dependency) {
        mDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return mDependency;
    }

    /** Fixes the bottom of the axis at the given value. */
    public void setAxisMinValue(float min) {
        mCustomAxisMin = min;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public int getZeroLineColor() {
        return mZeroLineColor;
    }

    public void setZeroLineColor(int color) {
        mZeroLineColor = color;
    }

    /**
     * Sets the axis range from the data's range, with some room on a side that is not zero, and
     * the entries at a round interval within it.
     */
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            range = Math.max(Math.abs(dataMax), 1f);
        }
        mAxisMinimum = !Float.isNaN(mCustomAxisMin) ? mCustomAxisMin
                : dataMin == 0f ? 0f : dataMin - range * SPACE;
        mAxisMaximum = dataMax == 0f && dataMin != 0f ? 0f : dataMax + range * SPACE;
        if (mAxisMaximum <= mAxisMinimum) {
            mAxisMaximum = mAxisMinimum + range;
        }

        final double raw = (mAxisMaximum - mAxisMinimum) / (double) LABEL_COUNT;
        final double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        final double normal = raw / magnitude;
        final double interval = magnitude * (normal > 5 ? 10 : normal > 2 ? 5 : normal > 1 ? 2 : 1);
        final double first = Math.ceil(mAxisMinimum / interval) * interval;
        final double last = Math.floor(mAxisMaximum / interval) * interval;

        mEntryCount = (int) Math.round((last - first) / interval) + 1;
        mEntries = new float[mEntryCount];
        for (int i = 0; i < mEntryCount; i++) {
            // Adding 0 turns -0.0 into 0.0, so a zero entry compares equal to 0.
            mEntries[i] = (float) (first + i * interval) + 0f;
        }
        mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }

    /** The text of the label at the given entry index. */
    public String getFormattedLabel(int index) {
        final float value = mEntries[index];
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value, this)
                : String.format(Locale.US, "%." + mDecimals + "f", value);
    }
}
