/*
 * Draws a tide line chart's x axis as time labels above the plot and date labels below it, with
 * grid lines between date groups. The times list from the constructor is indexed like the chart's
 * x positions, and each time string is centred over the span from its first to its last index.
 * Each distinct x-axis value is centred the same way below the plot. renderGridLines puts a
 * vertical line between any two neighbouring x values that differ, so the lines split the runs the
 * lower labels name.
 */
package au.com.quadanex.android.weather.view.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A custom X-axis Renderer which can display two lines for subdaily labels.
 */
public final class TideXAxisRenderer extends XAxisRenderer {

    private static final String COLOUR_TRANSPARENT = "#1AFFFFFF";

    private final Path gridLinePath = new Path();
    private final float[] position = {0, 0};

    private List<String> times;

    public TideXAxisRenderer(LineChart chart, List<String> times) {
        super(chart.getViewPortHandler(), chart.getXAxis(),
                chart.getTransformer(YAxis.AxisDependency.LEFT));
        this.times = times;
    }

    @Override
    protected void drawLabels(Canvas canvas, float baseYOffset, PointF anchor) {
        final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        final List<String> labels = mXAxis.getValues();
        final Set<String> timeHash = new HashSet<>(labels);

        Paint paaa = new Paint();
        paaa.setColor(Color.parseColor(COLOUR_TRANSPARENT));
        paaa.setStrokeWidth(10);
        // The translucent band covers 115 pixels above the content top and is drawn before the
        // time labels so they sit on it.
        canvas.drawRect(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop() - 115f,
                mViewPortHandler.contentRight(), mViewPortHandler.contentTop(),
                paaa);

        for (String time: times) {
            // A time with a space draws its first part 95 pixels above the content top and its
            // second part, lowercased, 50 pixels above; other strings, empty ones included, are
            // drawn whole on the lower row. Only the first two parts of the split are used.
            if (time.length() != 0 && time.contains(" ")) {
                String[] str = time.split(" ");
                int start = times.indexOf(time);
                int end = times.lastIndexOf(time);
                // A string found at indices 4 to 7 is centred at x 5.5.
                position[0] = (start+end)/2f;
                mTrans.pointValuesToPixel(position);
                drawLabel(canvas, str[0], -1, position[0], mViewPortHandler.contentTop() - 95f, anchor, labelRotationAngleDegrees);
                drawLabel(canvas, str[1].toLowerCase(), -1, position[0], mViewPortHandler.contentTop() - 50f, anchor, labelRotationAngleDegrees);
            } else {
                int start = times.indexOf(time);
                int end = times.lastIndexOf(time);
                position[0] = (start+end)/2f;
                mTrans.pointValuesToPixel(position);
                drawLabel(canvas, time, -1, position[0], mViewPortHandler.contentTop() - 50f, anchor, labelRotationAngleDegrees);
            }
        }

        // The set yields each distinct x value once, so each date is drawn one time at
        // baseYOffset; set order does not matter, because positions come from indexOf and
        // lastIndexOf on the list.
        for (String date: timeHash) {
            int start = labels.indexOf(date);
            int end = labels.lastIndexOf(date);
            position[0] = (start+end)/2f;
            mTrans.pointValuesToPixel(position);
            drawLabel(canvas, date, -1, position[0], baseYOffset, anchor, labelRotationAngleDegrees);
        }

        Paint paaa_1 = new Paint();
        paaa_1.setColor(Color.parseColor(COLOUR_TRANSPARENT));
        paaa_1.setStrokeWidth(10);
        // This band runs from the content bottom to 60 pixels below baseYOffset and is drawn after
        // the date labels, so it lies over them.
        canvas.drawRect(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(),
                mViewPortHandler.contentRight(), baseYOffset + 60f,
                paaa_1);
    }

    @Override
    public void renderGridLines(Canvas canvas) {
        if (mXAxis.isDrawGridLinesEnabled() && mXAxis.isEnabled()) {
            mGridPaint.setColor(mXAxis.getGridColor());
            mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
            mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());

            // Find index of change in X values
            List<String> xValues = mXAxis.getValues();
            int gridLines = xValues.size();
            // Index 0 is read first, so the axis must hold at least one x value when grid lines
            // are on.
            String dateFirst = xValues.get(0);
            for (int i = 0; i < gridLines; ++i) {
                final String dateNew = xValues.get(i);
                if (!dateNew.equals(dateFirst)) {
                    // The line sits half a step before a new value's first index: values A, A, B,
                    // B, B, C give lines at 1.5 and 4.5.
                    position[0] = i - 0.5f;
                    mTrans.pointValuesToPixel(position);
                    if ((position[0] >= mViewPortHandler.offsetLeft()) &&
                            (position[0] <= mViewPortHandler.getChartWidth())) {
                        gridLinePath.moveTo(position[0], mViewPortHandler.contentBottom());
                        gridLinePath.lineTo(position[0], mViewPortHandler.contentTop());

                        // Draw rendered path
                        canvas.drawPath(gridLinePath, mGridPaint);

                    }
                    // Reset on every change, drawn or not, so each drawPath holds one segment;
                    // dateFirst then follows the new run.
                    gridLinePath.reset();
                    dateFirst = dateNew;

                }
            }
        }
    }
}
