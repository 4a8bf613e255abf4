/*
 * Draws the bound location's tide forecast as a filled, smoothed line chart of heights. onBind
 * converts each tide height to the user's distance unit and pads the series with a point at each
 * end. It also fills a shared list of time labels that a custom x-axis renderer reads. A custom
 * line renderer paints the area under the curve with a vertical gradient, which is rebuilt on each
 * layout change.
 */
package au.com.quadanex.android.weather.view.module;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.Unit;
import au.com.quadanex.android.weather.view.chart.ChartUtils;
import au.com.quadanex.android.weather.view.chart.TideXAxisRenderer;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.Tide;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class TidesModule extends BaseModule {

    private static final String HIGH_TIDE = "High";
    private static final String TIME_FORMAT_24 = "HH:mm";
    private static final String TIME_FORMAT_12 = "h:mm a";
    private static final String TIME_FORMAT_INPUT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Filled by the view binding's lookup of the tide graph id, so it is null until
     * ButterKnife.bind runs.
     */
    LineChart tideGraph;
    private final Preferences preferences;
    private final int cyanColor;
    private final Typeface font;
    /**
     * The same list object is handed to the x-axis renderer, so onBind clears and refills it in
     * place; assigning a new list would leave the renderer reading the old labels.
     */
    private List<String> times = new ArrayList<>();

    public TidesModule(LayoutInflater inflater, ViewGroup container) {
        super(inflater.inflate(R.layout.module_tides, container, false));
        this.preferences = Preferences.from(context);
        ButterKnife.bind(this, itemView);
        this.cyanColor = ContextCompat.getColor(context, R.color.cyan_1);
        this.font = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_path_regular));
        this.times = new ArrayList<>();

        final LineChart lineChart = tideGraph;
        ChartUtils.initChart(context, lineChart);
        lineChart.setExtraTopOffset(50);
        lineChart.setExtraBottomOffset(8);
        lineChart.setNoDataText(context.getString(R.string.label_no_tide_data));
        lineChart.setRenderer(new TideChartRenderer(lineChart));
        lineChart.setXAxisRenderer(new TideXAxisRenderer(lineChart, times));
        final YAxis axisLeft = lineChart.getAxisLeft();
        // The axis starts at zero whatever the data's minimum is.
        axisLeft.setAxisMinValue(0);
        axisLeft.setTextColor(cyanColor);
        axisLeft.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float val, YAxis yAxis) {
                return String.format(Locale.US, "%.1f", val);
            }
        });

        lineChart.getXAxis().setTextSize(12);
    }

    @Override
    public void onBind(LocalWeather localWeather) {
        // A null update keeps the current chart. Any other update clears the chart before checking
        // for tide data, so missing or empty tides show the no-data text.
        if (localWeather == null) {
            return;
        }
        tideGraph.clear();
        times.clear();
        tideGraph.fitScreen();

        if (localWeather.getTides() == null || localWeather.getTides().getTidesList().isEmpty()) {
            return;
        }

        final Unit heightUnit = preferences.getDistanceUnit();
        final List<Tide> tides = localWeather.getTides().getTidesList();
        final int tidesListSize = tides.size();
        // Room for one entry per tide plus the two padding points.
        final List<Entry> yVals = new ArrayList<>(tidesListSize + 2);
        final List<String> xVals = new ArrayList<>(tidesListSize + 2);

        // fudge an entry at the start of the series to make the fancy fill the background
        yVals.add(new Entry(-1, 0));
        xVals.add("");

        // setup formatters to extract hour:minute time
        final SimpleDateFormat inputFmt = new SimpleDateFormat(TIME_FORMAT_INPUT);
        // Time labels follow the device's 12- or 24-hour setting, for example 14:05 or 2:05 PM.
        final String timeFormat = (DateFormat.is24HourFormat(context) ? TIME_FORMAT_24 : TIME_FORMAT_12);
        final SimpleDateFormat outputFmt = new SimpleDateFormat(timeFormat);
        times.add(""); // label for the leading padding entry

        // Starting at the float extremes lets the first tide set both bounds.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < tidesListSize; i++) {
            final Tide tide = tides.get(i);
            final float height = (float) heightUnit.convert(tide.getHeight());
            min = Math.min(min, height);
            max = Math.max(max, height);

            // Tide i sits at x index i + 1, after the padding point at index 0.
            yVals.add(new Entry(height, i + 1));
            // Each day name needs at least three characters; for example, Monday becomes MON.
            xVals.add(tide.getDayName().substring(0, 3).toUpperCase(Locale.US));

            // On a parse failure the tide keeps its point and gets an empty time label.
            try {
                // Relies on the local time's toString matching the yyyy-MM-dd'T'HH:mm:ss pattern;
                // parse ignores any text after the matched part.
                final Date inputDate = inputFmt.parse(tide.getLocalTime().toString());
                final String stringData = outputFmt.format(inputDate);
                times.add(stringData);
            } catch (Exception e) {
                e.printStackTrace();
                times.add("");
            }
        }

        // With one tide, min equals max. Scaling them apart, for example a height of 1.5 giving
        // 0.15 and 15, gives the padding points a different height from the tide.
        if (tidesListSize == 1) {
            min *= 0.1f;
            max *= 10f;
        }

        // Each padding point takes the extreme opposite to its neighbouring tide, so the curve
        // starts and ends on a slope. With High 2.0, Low 0.5, High 1.8, both ends get 0.5. Any
        // type other than High counts as low.
        float yStart = tides.get(0).getType().equals(HIGH_TIDE) ? min : max;
        float yEnd = tides.get(tidesListSize - 1).getType().equals(HIGH_TIDE) ? min : max;

        yVals.get(0).setVal(yStart);
        // The end point's x index is the list size before the add, one past the last tide; with
        // three tides that is index 4.
        yVals.add(new Entry(yEnd, yVals.size()));
        xVals.add("");

        LineDataSet lineDataSet = new LineDataSet(yVals, "");
        final String unitString = heightUnit.toString(context);
        lineDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float pos, Entry entry, int x, ViewPortHandler viewPortHandler) {
                return String.format(Locale.US, "%.2f %s", pos, unitString);
            }
        });
        lineDataSet.setValueTypeface(font);
        lineDataSet.setColor(cyanColor);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setCircleRadius(4f);
        lineDataSet.setCircleColor(cyanColor);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(cyanColor);
        lineDataSet.setFillAlpha(204);
        lineDataSet.setValueTextColor(Color.WHITE);
        lineDataSet.setValueTextSize(12);

        tideGraph.setData(new LineData(xVals, lineDataSet));
        // At most the tide count plus half an entry is visible, for example 3.5 x units for three
        // tides, and starting at 0.25 puts part of the leading padding point off screen.
        tideGraph.setVisibleXRangeMaximum(tidesListSize + 0.5f);
        tideGraph.moveViewToX(0.25f);
        tideGraph.invalidate();
    }

    /**
     * Line renderer that changes only the fill: the area under the curve is painted with a
     * top-to-bottom gradient instead of a flat colour.
     */
    private static final class TideChartRenderer extends LineChartRenderer implements View.OnLayoutChangeListener {

        private static final int COLOR_TOP = Color.rgb(24, 151, 158);
        private static final int COLOR_BOTTOM = Color.rgb(134, 168, 185);

        private LinearGradient gradient;

        public TideChartRenderer(LineChart chart) {
            super(chart, chart.getAnimator(), chart.getViewPortHandler());
            chart.addOnLayoutChangeListener(this);
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Rebuilt on each layout change so the gradient spans the chart's current height; it
            // is null before the first layout.
            gradient = new LinearGradient(
                    0, 0,
                    0, v.getHeight(),
                    COLOR_TOP, COLOR_BOTTOM,
                    Shader.TileMode.CLAMP
            );
        }

        @Override
        protected void drawFilledPath(Canvas c, Path filledPath, int fillMin, int fillMax) {
            // The paint is shared with the rest of the line drawing, so its style, shader and
            // alpha are saved here and restored below.
            final Paint.Style savedStyle = mRenderPaint.getStyle();
            final Shader savedShader = mRenderPaint.getShader();
            final int savedAlpha = mRenderPaint.getAlpha();
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setShader(gradient);
            // The last argument becomes the paint alpha and is applied over the gradient colours.
            mRenderPaint.setAlpha(fillMax);
            c.save();
            // Clipping to the fill path lets drawPaint cover exactly the area under the curve.
            c.clipPath(filledPath);
            c.drawPaint(mRenderPaint);
            c.restore();
            mRenderPaint.setStyle(savedStyle);
            mRenderPaint.setShader(savedShader);
            mRenderPaint.setAlpha(savedAlpha);
        }
    }
}
