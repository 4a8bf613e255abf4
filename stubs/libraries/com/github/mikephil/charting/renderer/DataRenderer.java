// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

/**
 * Draws a chart's data sets and their value texts.
 */
public abstract class DataRenderer {

    protected ViewPortHandler mViewPortHandler;
    /** The paint the data is drawn with. */
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public Paint getPaintRender() {
        return mRenderPaint;
    }

    /** Called once the chart has its data. The stand-in draws straight from the data, so this is empty. */
    public void initBuffers() {
    }

    public abstract void drawData(Canvas c);

    public abstract void drawValues(Canvas c);

    /** The chart's data, or the part of a combined chart's data of the given type; null if none. */
    protected static <D extends ChartData<?>> D dataOf(BarLineChartBase<?> chart, Class<D> type) {
        final ChartData<?> data = chart.getData();
        if (data instanceof CombinedData) {
            final CombinedData combined = (CombinedData) data;
            final Object part = type.isInstance(combined.getLineData()) ? combined.getLineData() : combined.getBarData();
            return type.isInstance(part) ? type.cast(part) : null;
        }
        return type.isInstance(data) ? type.cast(data) : null;
    }

    /** Draws the value text of an entry centred on (x, y). */
    protected void drawValue(Canvas c, DataSet<?> set, Entry entry, int dataSetIndex, float x, float y) {
        final ValueFormatter formatter = set.getValueFormatter();
        final String text = formatter != null
                ? formatter.getFormattedValue(entry.getVal(), entry, dataSetIndex, mViewPortHandler)
                : String.format(Locale.US, "%.1f", entry.getVal());
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
        mValuePaint.setTypeface(set.getValueTypeface());
        c.drawText(text, x, y, mValuePaint);
    }
}
