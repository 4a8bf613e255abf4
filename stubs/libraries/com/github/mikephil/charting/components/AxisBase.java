// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

/**
 * What the x and y axes share: label text, grid lines and the axis line.
 */
public abstract class AxisBase {

    private boolean mEnabled = true;
    private float mTextSize = Utils.convertDpToPixel(10f);
    private Typeface mTypeface;
    private int mTextColor = Color.BLACK;
    private boolean mDrawGridLines = true;
    private int mGridColor = Color.GRAY;
    private final float mGridLineWidth = Utils.convertDpToPixel(1f);
    private boolean mDrawAxisLine = true;
    private int mAxisLineColor = Color.GRAY;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /** The label text size in pixels. */
    public float getTextSize() {
        return mTextSize;
    }

    /** Sets the label text size in dp. */
    public void setTextSize(float size) {
        mTextSize = Utils.convertDpToPixel(size);
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    /** The grid line width in pixels. */
    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    /** Grid lines are solid: no dash effect. */
    public DashPathEffect getGridDashPathEffect() {
        return null;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }
}
