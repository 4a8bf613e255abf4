// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws bar data sets: each bar from zero to its value, centred on its x index.
 */
public class BarChartRenderer extends DataRenderer {

    private final BarLineChartBase<?> mChart;

    public BarChartRenderer(BarLineChartBase<?> chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        final BarData data = dataOf(mChart, BarData.class);
        if (data == null) {
            return;
        }
        // The animator is never consulted, so bars appear at their full values at once, while the
        // library grows them by the animation phase.
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : data.getDataSets()) {
            final Transformer trans = mChart.getTransformer(set.getAxisDependency());
            final float halfWidth = (100f - set.getBarSpacePercent()) / 200f;
            final float[] rect = new float[4];
            for (int i = 0; i < set.getEntryCount(); i++) {
                final BarEntry entry = set.getEntry(i);
                // Each set's bar is centred on its x index, so several bar sets overlap; the
                // library places the sets of a group side by side.
                rect[0] = entry.getXIndex() - halfWidth;
                rect[1] = Math.max(entry.getVal(), 0f);
                rect[2] = entry.getXIndex() + halfWidth;
                rect[3] = Math.min(entry.getVal(), 0f);
                trans.pointValuesToPixel(rect);
                // Only the colour changes per bar, so a shader set on the paint stays in use.
                mRenderPaint.setColor(set.getColor(i));
                c.drawRect(rect[0], rect[1], rect[2], rect[3], mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        final BarData data = dataOf(mChart, BarData.class);
        if (data == null) {
            return;
        }
        final List<BarDataSet> sets = data.getDataSets();
        final float gap = Utils.convertDpToPixel(4f);
        for (int d = 0; d < sets.size(); d++) {
            final BarDataSet set = sets.get(d);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            final float[] pt = new float[2];
            for (int i = 0; i < set.getEntryCount(); i++) {
                final BarEntry entry = set.getEntry(i);
                pt[0] = entry.getXIndex();
                pt[1] = entry.getVal();
                mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pt);
                if (mViewPortHandler.isInBoundsX(pt[0])) {
                    // Above a positive bar, below a negative one.
                    drawValue(c, set, entry, d, pt[0], entry.getVal() >= 0 ? pt[1] - gap
                            : pt[1] + gap + Utils.convertDpToPixel(set.getValueTextSize()));
                }
            }
        }
    }
}
