/*
 * Draws a bar chart's x axis as ten evenly spaced two-line month and year labels, plus grid lines
 * at the same spots. Labels start at the date from setStartDate and move on four months each.
 * Their x values are fractions of the last x index, not bar positions, so they spread over the
 * full range whatever the bar count. drawLabels works out each position and text, and drawLabel
 * splits the text on its newline and stacks the two parts.
 */
package au.com.quadanex.android.weather.view.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Utils;

import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * A custom X-axis Renderer which displays two-line date labels.
 */
public final class ChartXAxisRenderer extends XAxisRenderer {

    private static final int NUM_LABELS = 10;
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("MMM\nyyyy");

    private final Rect textBounds = new Rect();
    private final Path gridLinePath = new Path();
    /**
     * Scratch point reused for pointValuesToPixel, which converts it in place; only the x slot is
     * read.
     */
    private final float[] position = {0, 0};

    /**
     * Must be set before the first draw, since drawLabels formats it with no null check.
     */
    private LocalDate startDate;

    public ChartXAxisRenderer(BarChart chart) {
        super(chart.getViewPortHandler(), chart.getXAxis(),
                chart.getTransformer(YAxis.AxisDependency.LEFT));
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    @Override
    protected void drawLabels(Canvas canvas, float baseYOffset, PointF anchor) {
        final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        final float labelSpacing = mXAxis.getValues().size() - 1;

        LocalDate labelDate = startDate;
        for (int i = 0; i < NUM_LABELS; ++i) {
            // With 37 x values the last index is 36, so label i sits at 36·i/9: label 3 at 12,
            // label 9 at 36.
            position[0] = (labelSpacing * i) / (NUM_LABELS - 1);
            mTrans.pointValuesToPixel(position);
            final String label = labelDate.toString(DATE_FORMATTER).toUpperCase(Locale.US);
            labelDate = labelDate.plusMonths(4);
            drawLabel(canvas, label, i, position[0], baseYOffset, anchor, labelRotationAngleDegrees);
        }
    }

    @Override
    protected void drawLabel(Canvas canvas, String formattedLabel, int index, float x, float y,
                             PointF anchor, float angleDegrees) {
        final String[] lines = formattedLabel.split("\n");
        // Labels without exactly two lines are skipped; the second line sits one and a half times
        // the first line's text height below it.
        if (lines.length == 2) {
            mAxisLabelPaint.getTextBounds(lines[0], 0, lines[0].length(), textBounds);
            final float lineSpacing = textBounds.height() * 1.5f;

            Utils.drawXAxisValue(canvas, lines[0], x, y, mAxisLabelPaint, anchor, angleDegrees);
            Utils.drawXAxisValue(canvas, lines[1], x, y + lineSpacing, mAxisLabelPaint, anchor, angleDegrees);
        }
    }

    @Override
    public void renderGridLines(Canvas canvas) {
        if (mXAxis.isDrawGridLinesEnabled() && mXAxis.isEnabled()) {
            mGridPaint.setColor(mXAxis.getGridColor());
            mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
            mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
            gridLinePath.reset();

            final float labelSpacing = mXAxis.getValues().size() - 1;
            // Starting at 1 leaves out x 0, so up to nine lines are drawn at label positions 1 to
            // 9, each only if it falls between the left offset and the chart width.
            for (int i = 1; i < NUM_LABELS; i++) {
                position[0] = (labelSpacing * i) / (NUM_LABELS - 1);
                mTrans.pointValuesToPixel(position);
                if ((position[0] >= mViewPortHandler.offsetLeft()) &&
                        (position[0] <= mViewPortHandler.getChartWidth())) {
                    gridLinePath.moveTo(position[0], mViewPortHandler.contentBottom());
                    gridLinePath.lineTo(position[0], mViewPortHandler.contentTop());

                    // Draw rendered path
                    canvas.drawPath(gridLinePath, mGridPaint);
                }
                // Cleared after every candidate so each drawPath call holds a single segment.
                gridLinePath.reset();
            }
        }
    }
}
