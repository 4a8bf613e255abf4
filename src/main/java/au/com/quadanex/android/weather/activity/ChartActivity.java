/*
 * Full-screen bar chart built entirely from intent extras: a title, a no-data text, a list of
 * Value items, and a colour pair for positive and negative bars that defaults to ChartUtils blue
 * and red. onCreate binds views, sets up the chart through ChartUtils, takes the x-axis start date
 * from the first value, and passes the colours to the y-axis renderer and the bar data. onResume
 * reports the screen name taken from the extras. The share and close methods are called from the
 * button listeners set by ChartActivity_ViewBinding.
 */
package au.com.quadanex.android.weather.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.util.AnalyticsHelper;
import au.com.quadanex.android.weather.util.ShareScreenshotTask;
import au.com.quadanex.android.weather.view.chart.ChartUtils;
import au.com.quadanex.android.weather.view.chart.ChartXAxisRenderer;
import au.com.quadanex.android.weather.view.chart.ChartYAxisRenderer;
import au.com.garvilor.weatherzonewebservice.model.Value;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import java.util.List;

public final class ChartActivity extends BaseActivity {

    /**
     * Prefixing each extra key with the canonical class name keeps these keys distinct from plain
     * keys used by other screens.
     */
    private static final String PREFIX = ChartActivity.class.getCanonicalName();
    public static final String EXTRA_TITLE = PREFIX + ".TITLE";
    public static final String EXTRA_SCREEN_NAME = PREFIX + ".SCREEN_NAME";
    public static final String EXTRA_NO_DATA_TEXT = PREFIX + ".NO_DATA_TEXT";
    public static final String EXTRA_VALUES = PREFIX + ".VALUES";
    public static final String EXTRA_POSITIVE_COLOR = PREFIX + ".POSITIVE_COLOR";
    public static final String EXTRA_NEGATIVE_COLOR = PREFIX + ".NEGATIVE_COLOR";

    TextView title;

    BarChart chart;

    private String screenName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chart);
        ButterKnife.bind(this);

        // Any failure in here is printed and swallowed, leaving the screen partly set up. This
        // includes a missing or empty values list at values.get(0), and a renderer that is not of
        // the cast type.
        try {
            getWindow().setBackgroundDrawable(null);

            Intent intent = getIntent();
            screenName = intent.getStringExtra(EXTRA_SCREEN_NAME);

            String title = intent.getStringExtra(EXTRA_TITLE);
            String noDataText = intent.getStringExtra(EXTRA_NO_DATA_TEXT);
            List<Value> values = intent.getParcelableArrayListExtra(EXTRA_VALUES);
            int positiveColor = intent.getIntExtra(EXTRA_POSITIVE_COLOR, ChartUtils.COLOR_BLUE);
            int negativeColor = intent.getIntExtra(EXTRA_NEGATIVE_COLOR, ChartUtils.COLOR_RED);

            this.title.setText(title);

            ChartUtils.initClimateChart(this, chart);
            chart.setNoDataText(noDataText);

            // These casts succeed only if the chart's renderers are ChartXAxisRenderer and
            // ChartYAxisRenderer; otherwise the ClassCastException falls to the catch below.
            ChartXAxisRenderer xAxis = (ChartXAxisRenderer) chart.getRendererXAxis();
            xAxis.setStartDate(values.get(0).getDate());

            ChartYAxisRenderer yAxis = (ChartYAxisRenderer) chart.getRendererLeftYAxis();
            yAxis.setFillColors(positiveColor, negativeColor);

            // The same two colours go to both the axis renderer and the bar data, so bars and axis
            // fill agree on which colour marks positive and negative.
            BarData data = ChartUtils.createBarData(values, positiveColor, negativeColor);
            chart.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // screenName is null when the extra was absent, and is passed on unchanged.
        AnalyticsHelper.getInstance().trackScreenView(screenName);
    }

    public void share() {
        new ShareScreenshotTask(this).execute();
    }

    public void close() {
        finish();
    }
}
