/*
 * Fills a card of historical weather figures for one LocalWeather. onBind writes almanac extremes,
 * averages and rainfall totals into text views, and builds a combined chart from the climate
 * periods: mean minimum and maximum temperature lines drawn over mean rainfall bars. Each chart
 * entry's x index is its position in the periods list, so the touch handler maps a highlighted x
 * index straight back to a Period, and selectMonth shows that period's means below the chart. The
 * views and colors are assigned by the binding class during the constructor's ButterKnife.bind
 * call. The periods list and selectedMonthIndex are the state shared by binding, chart building
 * and touch handling.
 */
package au.com.quadanex.android.weather.view.module;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.RainfallUnit;
import au.com.quadanex.android.weather.preference.TemperatureUnit;
import au.com.quadanex.android.weather.preference.Unit;
import au.com.quadanex.android.weather.util.Formatter;
import au.com.quadanex.android.weather.view.chart.ChartUtils;
import au.com.garvilor.weatherzonewebservice.model.Almanac;
import au.com.garvilor.weatherzonewebservice.model.AlmanacElement;
import au.com.garvilor.weatherzonewebservice.model.AlmanacPeriod;
import au.com.garvilor.weatherzonewebservice.model.ClimateData;
import au.com.garvilor.weatherzonewebservice.model.ClimateData.Period;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class HistoricalRecordsModule extends BaseModule {
    /**
     * Formats a date as an unpadded day, a two-digit month and a four-digit year, joined by
     * hyphens; the default zone is read once, when the class initializes.
     */
    private static final DateTimeFormatter DATE_FORMATTER =
            DateTimeFormat.forPattern("d-MM-yyyy").withZone(DateTimeZone.getDefault());

    /**
     * These initializers can read the inherited context because field initializers run after
     * BaseModule's constructor has returned.
     */
    private final Preferences preferences = Preferences.from(context);
    private final Formatter formatter = Formatter.with(context);
    /**
     * Resource colors written by the binding class during ButterKnife.bind; they are zero until
     * then, so the constructor reads lightBlueColor only after binding.
     */
    int redColor;
    int cyanColor;
    int lightBlueColor;

    /**
     * X index of the period shown below the chart; onTouchChart compares against it to skip
     * redundant updates, and onBind resets it to 0.
     */
    private int selectedMonthIndex;

    /**
     * View references assigned by the binding class and set back to null by its unbind, so they
     * are usable only between those two calls.
     */
    TextView locationName;
    TextView lowestThisMonthValue;
    TextView lowestThisMonthDate;
    TextView highestThisMonthValue;
    TextView highestThisMonthDate;
    TextView wettestThisMonthValue;
    TextView wettestThisMonthDate;
    TextView lowestOnRecordValue;
    TextView lowestOnRecordDate;
    TextView highestOnRecordValue;
    TextView highestOnRecordDate;
    TextView lowAverageThisMonthValue;
    TextView lowAverageThisMonthAnomaly;
    TextView highAverageThisMonthValue;
    TextView highAverageThisMonthAnomaly;
    TextView wettestMonthlyTotalValue;
    TextView wettestMonthlyTotalYear;
    TextView lowLongTermAverageValue;
    TextView highLongTermAverageValue;
    TextView totalThisMonthValue;
    TextView totalThisMonthDuration;
    TextView longTermAverageValue;
    TextView longTermAverageDuration;
    CombinedChart chart;
    TextView selectedMonth;
    TextView meanMinValue;
    TextView meanMaxValue;
    TextView meanRainfallValue;
    View legendGradient;
    View chartPointer;

    /**
     * Climate periods from the last bind, in chart x-index order; null when the weather had no
     * climate data, which turns selectMonth into a no-op.
     */
    private List<Period> periods;

    public HistoricalRecordsModule(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.module_historical_records, parent, false));
        // Binding must come before the lines below, because chart, legendGradient and
        // lightBlueColor are all filled in by it.
        ButterKnife.bind(this, itemView);

        ChartUtils.initChart2(context, chart);
        chart.setExtraBottomOffset(16f);

        // Tints the legend swatch with the same color used for the mean minimum line.
        ViewCompat.setBackgroundTintList(legendGradient, ColorStateList.valueOf(lightBlueColor));
    }

    /**
     * Centers the pointer on x by setting its left margin to x minus half its width; for x = 200
     * and a 24 px wide pointer the margin is 188. Before layout the width is 0, so the margin
     * equals x. The cast requires the pointer's parent to be a FrameLayout.
     */
    private void movePointer(float x) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) chartPointer.getLayoutParams();
        params.leftMargin = (int) (x - chartPointer.getWidth() / 2f);
        chartPointer.requestLayout();
    }

    /**
     * Touch handler wired up by the binding class. Returning true consumes the gesture, so UP and
     * other actions also return true, even though only DOWN and MOVE do any work.
     */
    boolean onTouchChart(final MotionEvent event) {
        // With no chart data there is nothing to select, so the gesture is left to other handlers.
        if (chart.isEmpty()) {
            return false;
        }

        try {
            int action = event.getActionMasked();
            float x = event.getX();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Touches outside the plotted content area still consume the event but leave
                    // the pointer and the selection unchanged.
                    if (chart.getViewPortHandler().isInBoundsX(x)) {
                        movePointer(x);
                        // Keeps a scrolling parent from taking over the gesture while the finger
                        // drags across the chart.
                        chart.getParent().requestDisallowInterceptTouchEvent(true);

                        Highlight highlight = chart.getHighlightByTouchPoint(x, event.getY());
                        int monthIndex = highlight.getXIndex();
                        // The selection text is rewritten only when the finger crosses into a
                        // different period, not on every move event.
                        if (monthIndex != selectedMonthIndex) {
                            selectMonth(monthIndex);
                            selectedMonthIndex = monthIndex;
                        }
                    }
                    break;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null date becomes an empty string, so the date label is cleared instead of keeping its old
     * text.
     */
    private static String formatDate(LocalDate date) {
        return date != null ? date.toString(DATE_FORMATTER) : "";
    }

    /**
     * Returns an empty string when either input is missing. Otherwise value minus average goes to
     * formatDifference with a forced sign: a value of 12.3 against an average of 10.0 passes 2.3
     * with the pattern %+.1f%s.
     */
    private String formatAnomaly(Double value, Double average, Unit unit) {
        if (value == null || average == null) {
            return "";
        }

        return formatter.formatDifference("%+.1f%s", value - average, unit);
    }

    /**
     * Uses the singular only for exactly 1.0: 1.0 gives "1.0 day", 2.5 gives "2.5 days" and 0
     * gives "0.0 days". Locale.US keeps a period as the decimal separator whatever the device
     * locale.
     */
    private static String formatDuration(Double days) {
        if (days == null) {
            return "";
        }

        String pattern = Double.compare(days, 1d) == 0 ? "%.1f day" : "%.1f days";
        return String.format(Locale.US, pattern, days);
    }

    @Override
    public void onBind(LocalWeather weather) {
        // A null weather leaves every view showing its previous content.
        if (weather == null) {
            return;
        }

        // Without a related location, the location label keeps whatever it showed before.
        if (weather.getRelatedLocation() != null) {
            locationName.setText(context.getString(R.string.label_now_in_location,
                    weather.getRelatedLocation().getName()));
        }

        TemperatureUnit temperatureUnit = preferences.getTemperatureUnit();
        RainfallUnit rainfallUnit = preferences.getRainfallUnit();

        // Periods must be rebuilt before selectMonth(0) reads them. The index is reset so that the
        // next touch on any period other than the first triggers an update.
        populateChart(weather, temperatureUnit, rainfallUnit);
        selectMonth(0);
        selectedMonthIndex = 0;

        Almanac almanac = weather.getAlmanac();
        // The chart and the month summary are filled even when the almanac is absent; only the
        // text records below depend on it.
        if (almanac == null) {
            return;
        }

        // Period 1 feeds the this-month and long-term rows, and period 3 feeds the on-record rows;
        // of the two, only wholeYear is null-checked below.
        AlmanacPeriod currentMonth = almanac.getPeriod(1);
        AlmanacPeriod wholeYear = almanac.getPeriod(3);

        // Lowest this month
        AlmanacElement lowestThisMonth = currentMonth.getElement(
                "Temperature", "coldest", "this month"
        );
        // Temperatures use %.1f%s, with no space before the unit; rainfall values use %.1f %s,
        // with one.
        lowestThisMonthValue.setText(formatter.format("%.1f%s",
                lowestThisMonth.getValue(), temperatureUnit));
        lowestThisMonthDate.setText(formatDate(lowestThisMonth.getDate()));

        // Highest this month
        AlmanacElement highestThisMonth = currentMonth.getElement(
                "Temperature", "hottest", "this month"
        );
        highestThisMonthValue.setText(formatter.format("%.1f%s",
                highestThisMonth.getValue(), temperatureUnit));
        highestThisMonthDate.setText(formatDate(highestThisMonth.getDate()));

        // Wettest this month
        AlmanacElement wettestThisMonth = currentMonth.getElement(
                "Rainfall", "wettest", "this month"
        );
        wettestThisMonthValue.setText(formatter.format("%.1f %s",
                wettestThisMonth.getValue(), rainfallUnit));
        wettestThisMonthDate.setText(formatDate(wettestThisMonth.getDate()));

        // When wholeYear is null, the on-record rows here and the wettest monthly total below keep
        // their previous text.
        if (wholeYear != null) {
            // Lowest on record
            AlmanacElement lowestOnRecord = wholeYear.getElement(
                    "Extreme", "lowest", null
            );
            lowestOnRecordValue.setText(formatter.format("%.1f%s",
                    lowestOnRecord.getValue(), temperatureUnit));
            lowestOnRecordDate.setText(formatDate(lowestOnRecord.getDate()));

            // Highest on record
            AlmanacElement highestOnRecord = wholeYear.getElement(
                    "Extreme", "highest", null
            );
            highestOnRecordValue.setText(formatter.format("%.1f%s",
                    highestOnRecord.getValue(), temperatureUnit));
            highestOnRecordDate.setText(formatDate(highestOnRecord.getDate()));
        }

        // Low average this month
        AlmanacElement lowAverageThisMonth = currentMonth.getElement(
                "Temperature", "average min", "this month"
        );
        // The long-term elements fetched here are reused both for the anomaly rows and for the
        // long-term average rows further down.
        AlmanacElement lowAverageLongTerm = currentMonth.getElement(
                "Temperature", "average min", "long term"
        );
        lowAverageThisMonthValue.setText(formatter.format("%.1f%s",
                lowAverageThisMonth.getValue(), temperatureUnit));
        lowAverageThisMonthAnomaly.setText(formatAnomaly(
                lowAverageThisMonth.getValue(), lowAverageLongTerm.getValue(), temperatureUnit));

        // High average this month
        AlmanacElement highAverageThisMonth = currentMonth.getElement(
                "Temperature", "average max", "this month"
        );
        AlmanacElement highAverageLongTerm = currentMonth.getElement(
                "Temperature", "average max", "long term"
        );
        highAverageThisMonthValue.setText(formatter.format("%.1f%s",
                highAverageThisMonth.getValue(), temperatureUnit));
        highAverageThisMonthAnomaly.setText(formatAnomaly(
                highAverageThisMonth.getValue(), highAverageLongTerm.getValue(), temperatureUnit));

        // Wettest monthly total
        if (wholeYear != null) {
            AlmanacElement wettestMonthlyTotal = wholeYear.getElement(
                    "Extreme", "wettest", null
            );
            wettestMonthlyTotalValue.setText(formatter.format("%.1f %s",
                    wettestMonthlyTotal.getValue(), rainfallUnit));
            wettestMonthlyTotalYear.setText(wettestMonthlyTotal.getYear());
        }

        // Long term average low
        lowLongTermAverageValue.setText(formatter.format("%.1f%s",
                lowAverageLongTerm.getValue(), temperatureUnit));

        // Long term average high
        highLongTermAverageValue.setText(formatter.format("%.1f%s",
                highAverageLongTerm.getValue(), temperatureUnit));

        // Total this month
        AlmanacElement totalThisMonth = currentMonth.getElement(
                "Rainfall", "so far", "this month"
        );
        totalThisMonthValue.setText(formatter.format("%.1f %s",
                totalThisMonth.getValue(), rainfallUnit));
        // The duration label goes empty when the element carries no day count.
        totalThisMonthDuration.setText(formatDuration(totalThisMonth.getDays()));

        // Long term average rainfall
        AlmanacElement longTermAverage = currentMonth.getElement(
                "Rainfall", "average", "long term"
        );
        longTermAverageValue.setText(formatter.format("%.1f %s",
                longTermAverage.getValue(), rainfallUnit));
        longTermAverageDuration.setText(formatDuration(longTermAverage.getDays()));
    }

    /**
     * Shows the name and means of the period at index. The index is a chart x index, which matches
     * the list position because populateChart created entry i from period i. Units are read again
     * from preferences on each call.
     */
    private void selectMonth(int index) {
        if (periods == null) {
            return;
        }

        final TemperatureUnit temperatureUnit = preferences.getTemperatureUnit();
        final RainfallUnit rainfallUnit = preferences.getRainfallUnit();
        final Period period = periods.get(index);

        selectedMonth.setText(period.getName());
        meanMinValue.setText(formatter.format("%.1f%s", period.getMeanMinTemp(), temperatureUnit));
        meanMaxValue.setText(formatter.format("%.1f%s", period.getMeanMaxTemp(), temperatureUnit));
        meanRainfallValue.setText(formatter.format("%.1f %s",
                period.getMeanRainfall(), rainfallUnit));
    }

    private void populateChart(LocalWeather weather, Unit temperatureUnit, Unit rainfallUnit) {
        // Clearing first means a bind without climate data leaves an empty chart, so onTouchChart
        // then ignores touches.
        chart.clear();

        ClimateData climateData = weather.getClimateData();
        // Nulling periods stops selectMonth from writing stale data into the selection labels, and
        // the pointer is hidden along with it.
        if (climateData == null) {
            periods = null;
            chartPointer.setVisibility(View.GONE);
            return;
        }

        chartPointer.setVisibility(View.VISIBLE);

        // Get data points
        periods = climateData.getPeriods();

        final int count = periods.size();
        final List<String> labels = new ArrayList<>(count);
        final List<Entry> minTempEntries = new ArrayList<>(count);
        final List<Entry> maxTempEntries = new ArrayList<>(count);
        final List<BarEntry> rainfallEntries = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            Period period = periods.get(i);

            // Each label is the first three characters of the name, uppercased, so a period named
            // "January" becomes "JAN".
            labels.add(period.getName().substring(0, 3).toUpperCase(Locale.US));
            // The x index is i, so a highlight index maps straight back to periods.get(i); values
            // are converted to the chosen units before plotting.
            minTempEntries.add(new Entry((float) temperatureUnit.convert(period.getMeanMinTemp()), i));
            maxTempEntries.add(new Entry((float) temperatureUnit.convert(period.getMeanMaxTemp()), i));
            rainfallEntries.add(new BarEntry((float) rainfallUnit.convert(period.getMeanRainfall()), i));
        }

        // Set up the mean min temp
        final LineDataSet minTempDataSet = new LineDataSet(minTempEntries, "");
        minTempDataSet.setColor(lightBlueColor);
        minTempDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        minTempDataSet.setDrawCircles(false);
        minTempDataSet.setLineWidth(3f);
        // Both temperature lines share the left axis, while the rainfall bars use the right one,
        // so the two quantities keep separate scales.
        minTempDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        // Set up the mean max temp
        final LineDataSet maxTempDataSet = new LineDataSet(maxTempEntries, "");
        maxTempDataSet.setColor(redColor);
        maxTempDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        maxTempDataSet.setDrawCircles(false);
        maxTempDataSet.setLineWidth(3f);
        maxTempDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        // Set up the mean rainfall
        final BarDataSet rainfallDataSet = new BarDataSet(rainfallEntries, "");
        rainfallDataSet.setColor(cyanColor);
        rainfallDataSet.setBarSpacePercent(56.8f);
        rainfallDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        // Bind everything
        final CombinedData data = new CombinedData(labels);

        final LineData lines = new LineData();
        lines.addDataSet(minTempDataSet);
        lines.addDataSet(maxTempDataSet);
        lines.setDrawValues(false);
        data.setData(lines);

        final BarData bars = new BarData();
        bars.addDataSet(rainfallDataSet);
        bars.setDrawValues(false);
        data.setData(bars);

        // Redraw
        chart.setData(data);
        chart.invalidate();

        // Position the pointer initially
        movePointer(chart.getViewPortHandler().contentLeft());
    }
}
