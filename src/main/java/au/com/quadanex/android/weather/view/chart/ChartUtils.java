/*
 * Sets up MPAndroidChart charts with a shared look and builds their bar data. initChart turns off
 * touch, legend, description and the right axis, and gives the other axes a grey grid and a
 * typeface from the asset path in resources; initChart2 keeps the right axis for a second scale,
 * and initClimateChart adds the custom axis renderers on top of the initChart setup. createBarData
 * turns a list of values into one bar data set whose bars are coloured by sign.
 */
package au.com.quadanex.android.weather.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import au.com.quadanex.android.weather.R;
import au.com.garvilor.weatherzonewebservice.model.Value;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for creating and updating forecast charts.
 */
public final class ChartUtils {

	public static final int COLOR_RED = Color.rgb(206, 6, 35);
	public static final int COLOR_BLUE = Color.rgb(31, 125, 167);

	private ChartUtils() {
		// Private
	}

	/**
	 * The typeface is created from the asset path in R.string.font_path_regular on every call, not
	 * cached between charts.
	 */
	public static void initChart(Context context, BarLineChartBase<?> chart) {
		chart.setTouchEnabled(false);
		chart.getLegend().setEnabled(false);
		chart.getAxisRight().setEnabled(false);
		chart.setDescription(null);

		final int gridColor = ContextCompat.getColor(context, R.color.gray_2);
		final Typeface proximaNovaRegular = Typeface.createFromAsset(context.getAssets(),
				context.getString(R.string.font_path_regular));

		final YAxis yaxis = chart.getAxisLeft();
		yaxis.setTextSize(12);
		yaxis.setTypeface(proximaNovaRegular);
		yaxis.setGridColor(gridColor);
		yaxis.setAxisLineColor(gridColor);

		final XAxis xaxis = chart.getXAxis();
		xaxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xaxis.setTextColor(Color.WHITE);
		xaxis.setTypeface(proximaNovaRegular);
		xaxis.setGridColor(gridColor);
		xaxis.setAxisLineColor(gridColor);
	}

    /**
     * Two-axis form of initChart: the right axis stays enabled with cyan labels and no grid, the
     * left axis keeps its grid but drops its axis line, and the x axis uses smaller labels with no
     * vertical grid lines.
     */
    public static void initChart2(Context context, BarLineChartBase<?> chart) {
        chart.setTouchEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setDescription(null);

        final int gridColor = ContextCompat.getColor(context, R.color.gray_2);
        final Typeface proximaNovaRegular = Typeface.createFromAsset(context.getAssets(),
                context.getString(R.string.font_path_regular));

        final YAxis yaxis = chart.getAxisLeft();
        yaxis.setTextSize(12);
        yaxis.setTextColor(Color.WHITE);
        yaxis.setTypeface(proximaNovaRegular);
        yaxis.setDrawAxisLine(false); // no axis line

        final YAxis yaxisRight = chart.getAxisRight();
        yaxisRight.setTextSize(12);
        yaxisRight.setTextColor(Color.CYAN);
        yaxisRight.setTypeface(proximaNovaRegular);
        yaxisRight.setDrawGridLines(false);
        yaxisRight.setDrawAxisLine(false);
        // Pins the right axis minimum at zero instead of letting it follow the data.
        yaxisRight.setAxisMinValue(0);

        final XAxis xaxis = chart.getXAxis();
        xaxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xaxis.setTextColor(Color.WHITE);
        xaxis.setTypeface(proximaNovaRegular);
        xaxis.setGridColor(gridColor);
        xaxis.setAxisLineColor(gridColor);
        xaxis.setTextSize(9f);
        xaxis.setSpaceBetweenLabels(0);
        xaxis.setDrawGridLines(false);
    }

    public static void initClimateChart(Context context, BarChart chart) {
		initChart(context, chart);
		// The extra bottom space leaves room for the two-line date labels; the x renderer still
		// needs setStartDate before the chart draws labels.
		chart.setExtraBottomOffset(20);
		chart.setExtraRightOffset(16);

		// Use a custom renderer so labels with multiple lines are properly displayed
		chart.setXAxisRenderer(new ChartXAxisRenderer(chart));
		chart.setRendererLeftYAxis(new ChartYAxisRenderer(chart));

		final YAxis yAxis = chart.getAxisLeft();
		yAxis.setTextColor(Color.WHITE);
		yAxis.setZeroLineColor(Color.WHITE);
		yAxis.setDrawZeroLine(true);

		final XAxis xAxis = chart.getXAxis();
		xAxis.setTextSize(10f);
	}

	/**
	 * Bar i gets x index i. Example: values 3.5, -2, 0 give entries (3.5, 0), (-2, 1), (0, 2) with
	 * colours above, below, above, since zero counts as above. An empty list gives data with no
	 * entries and no x labels.
	 */
	public static BarData createBarData(List<Value> values, int colorAbove, int colorBelow) {
		final int numValues = values.size();
		final List<BarEntry> entries = new ArrayList<>(numValues);
		final List<String> xval = new ArrayList<>(numValues);
		final List<Integer> colors = new ArrayList<>(numValues);

		for (int i = 0; i < numValues; ++i) {
			final float val = (float) values.get(i).getValue();
			entries.add(new BarEntry(val, i));
			colors.add(val >= 0 ? colorAbove : colorBelow);
			xval.add(""); // Labels are set by the renderers
		}

		final BarDataSet dataSet = new BarDataSet(entries, "");
		dataSet.setColors(colors);
		// Half of each bar's slot is left as gap, and value text over the bars is hidden.
		dataSet.setBarSpacePercent(50);
		dataSet.setDrawValues(false);
		return new BarData(xval, dataSet);
	}
}
