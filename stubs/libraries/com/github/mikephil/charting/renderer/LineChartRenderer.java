// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws line data sets: the fill below the line, the line (straight or smoothed) and the circles.
 */
public class LineChartRenderer extends DataRenderer {

    /** How far the control points of a smoothed segment reach towards the neighbours. */
    private static final float CUBIC_INTENSITY = 0.2f;

    private final BarLineChartBase<?> mChart;

    public LineChartRenderer(BarLineChartBase<?> chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        final LineData data = dataOf(mChart, LineData.class);
        if (data == null) {
            return;
        }
        for (LineDataSet set : data.getDataSets()) {
            final int count = set.getEntryCount();
            if (count == 0) {
                continue;
            }
            final float[] pts = pixels(set);
            final Path line = new Path();
            line.moveTo(pts[0], pts[1]);
            for (int i = 1; i < count; i++) {
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    final int prev = Math.max(i - 2, 0);
                    final int next = Math.min(i + 1, count - 1);
                    // The intensity is fixed here, while the library takes it from each data set's
                    // cubic intensity setting.
                    line.cubicTo(
                            pts[2 * (i - 1)] + (pts[2 * i] - pts[2 * prev]) * CUBIC_INTENSITY,
                            pts[2 * (i - 1) + 1] + (pts[2 * i + 1] - pts[2 * prev + 1]) * CUBIC_INTENSITY,
                            pts[2 * i] - (pts[2 * next] - pts[2 * (i - 1)]) * CUBIC_INTENSITY,
                            pts[2 * i + 1] - (pts[2 * next + 1] - pts[2 * (i - 1) + 1]) * CUBIC_INTENSITY,
                            pts[2 * i], pts[2 * i + 1]);
                } else {
                    line.lineTo(pts[2 * i], pts[2 * i + 1]);
                }
            }

            if (set.isDrawFilledEnabled()) {
                final Path filled = new Path(line);
                // The fill goes down to the content's bottom edge; the library fills to a level
                // its fill formatter picks, such as zero.
                filled.lineTo(pts[2 * count - 2], mViewPortHandler.contentBottom());
                filled.lineTo(pts[0], mViewPortHandler.contentBottom());
                filled.close();
                drawFilledPath(c, filled, set.getFillColor(), set.getFillAlpha());
            }

            mRenderPaint.setStyle(Paint.Style.STROKE);
            // The whole line takes the first colour; the library draws each segment in its own
            // colour when the set has several.
            mRenderPaint.setColor(set.getColor(0));
            mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            c.drawPath(line, mRenderPaint);

            if (set.isDrawCirclesEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getCircleColor());
                // Circles are drawn solid; the library by default also draws a hole of a separate
                // colour in each circle.
                for (int i = 0; i < count; i++) {
                    c.drawCircle(pts[2 * i], pts[2 * i + 1], Utils.convertDpToPixel(set.getCircleRadius()), mRenderPaint);
                }
            }
        }
    }

    /** Fills the area under the line with the data set's fill colour and alpha. */
    protected void drawFilledPath(Canvas c, Path filledPath, int fillColor, int fillAlpha) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor(fillColor);
        mRenderPaint.setAlpha(fillAlpha);
        c.drawPath(filledPath, mRenderPaint);
    }

    @Override
    public void drawValues(Canvas c) {
        final LineData data = dataOf(mChart, LineData.class);
        if (data == null) {
            return;
        }
        final List<LineDataSet> sets = data.getDataSets();
        for (int d = 0; d < sets.size(); d++) {
            final LineDataSet set = sets.get(d);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            final float[] pts = pixels(set);
            final float lift = Utils.convertDpToPixel(set.getCircleRadius() + 4f);
            for (int i = 0; i < set.getEntryCount(); i++) {
                if (mViewPortHandler.isInBoundsX(pts[2 * i])) {
                    drawValue(c, set, set.getEntry(i), d, pts[2 * i], pts[2 * i + 1] - lift);
                }
            }
        }
    }

    /** The pixel positions of the set's entries, as (x, y) pairs. */
    private float[] pixels(LineDataSet set) {
        final float[] pts = new float[set.getEntryCount() * 2];
        for (int i = 0; i < set.getEntryCount(); i++) {
            pts[2 * i] = set.getEntry(i).getXIndex();
            pts[2 * i + 1] = set.getEntry(i).getVal();
        }
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }
}
