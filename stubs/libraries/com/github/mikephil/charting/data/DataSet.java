// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entries with their colours, the axis they are scaled against and the style of their value text.
 */
public abstract class DataSet<T extends Entry> {

    private final List<T> mEntries;
    private List<Integer> mColors = Collections.singletonList(Color.GRAY);
    private AxisDependency mAxisDependency = AxisDependency.LEFT;
    private boolean mDrawValues = true;
    private ValueFormatter mValueFormatter;
    private Typeface mValueTypeface;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 9f;

    /** The label names the set in a legend, which the stand-in does not draw. */
    public DataSet(List<T> entries, String label) {
        mEntries = entries != null ? entries : new ArrayList<T>();
    }

    public int getEntryCount() {
        return mEntries.size();
    }

    public T getEntry(int index) {
        return mEntries.get(index);
    }

    /** The smallest value, NaN without entries. */
    public float getYMin() {
        float min = Float.NaN;
        for (T e : mEntries) {
            min = Float.isNaN(min) ? e.getVal() : Math.min(min, e.getVal());
        }
        return min;
    }

    /** The largest value, NaN without entries. */
    public float getYMax() {
        float max = Float.NaN;
        for (T e : mEntries) {
            max = Float.isNaN(max) ? e.getVal() : Math.max(max, e.getVal());
        }
        return max;
    }

    public void setColor(int color) {
        mColors = Collections.singletonList(color);
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    /** The colour of the entry at the given position; the list repeats when it is shorter. */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setAxisDependency(AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public Typeface getValueTypeface() {
        return mValueTypeface;
    }

    public void setValueTypeface(Typeface typeface) {
        mValueTypeface = typeface;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    /** The value text size in dp. */
    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }
}
