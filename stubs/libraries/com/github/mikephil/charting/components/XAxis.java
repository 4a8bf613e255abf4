// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * The x axis: one label (x value) per x index, above or below the content.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private int mSpaceBetweenLabels = 4;
    private List<String> mValues = new ArrayList<>();

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    /** The least free space between two drawn labels, in characters. */
    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }

    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }

    /** Labels are drawn upright. */
    public float getLabelRotationAngle() {
        return 0f;
    }

    /** The chart's x values. */
    public List<String> getValues() {
        return mValues;
    }

    /** Called by the chart when its data changes. */
    public void setValues(List<String> values) {
        mValues = values;
    }
}
