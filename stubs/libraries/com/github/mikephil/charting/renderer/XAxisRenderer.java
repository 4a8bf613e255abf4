// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws the x axis: a label and a vertical grid line at every x index that has room for its label.
 */
public class XAxisRenderer extends AxisRenderer {

    protected XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans);
        mXAxis = xAxis;
    }

    public void renderAxisLabels(Canvas c) {
        // Only isEnabled is checked; the library also skips the labels when the axis' draw-labels
        // switch is off.
        if (!mXAxis.isEnabled()) {
            return;
        }
        applyLabelStyle(mXAxis);
        final float offset = Utils.convertDpToPixel(4f);
        // Any position other than BOTTOM puts one row of labels above the content; the library
        // draws BOTH_SIDED labels on both edges and the INSIDE positions within the content.
        if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            drawLabels(c, mViewPortHandler.contentBottom() + offset, new PointF(0.5f, 0f));
        } else {
            drawLabels(c, mViewPortHandler.contentTop() - offset, new PointF(0.5f, 1f));
        }
    }

    /** Draws the labels at the given y, the anchor saying which point of each label lies there. */
    protected void drawLabels(Canvas c, float pos, PointF anchor) {
        final List<String> values = mXAxis.getValues();
        final float[] position = {0, 0};
        final int step = labelStep();
        for (int i = 0; i < values.size(); i += step) {
            position[0] = i;
            mTrans.pointValuesToPixel(position);
            if (mViewPortHandler.isInBoundsX(position[0])) {
                drawLabel(c, values.get(i), i, position[0], pos, anchor, mXAxis.getLabelRotationAngle());
            }
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, int index, float x, float y,
                             PointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        applyLabelStyle(mXAxis);
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        final float[] position = {0, 0};
        final int step = labelStep();
        for (int i = 0; i < mXAxis.getValues().size(); i += step) {
            position[0] = i;
            mTrans.pointValuesToPixel(position);
            if (mViewPortHandler.isInBoundsX(position[0])) {
                c.drawLine(position[0], mViewPortHandler.contentBottom(), position[0],
                        mViewPortHandler.contentTop(), mGridPaint);
            }
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isDrawAxisLineEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        final float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
    }

    /** Every how many x indices a label fits, with the axis' space between labels. */
    private int labelStep() {
        float widest = 0f;
        for (String value : mXAxis.getValues()) {
            widest = Math.max(widest, mAxisLabelPaint.measureText(value));
        }
        widest += mXAxis.getSpaceBetweenLabels() * mAxisLabelPaint.measureText("m");
        final float[] slot = {0, 0, 1, 0};
        mTrans.pointValuesToPixel(slot);
        final float slotWidth = Math.abs(slot[2] - slot[0]);
        return slotWidth <= 0f ? 1 : Math.max(1, (int) Math.ceil(widest / slotWidth));
    }
}
