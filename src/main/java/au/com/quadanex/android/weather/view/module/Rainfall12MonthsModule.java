/*
 * Draws a rainfall outlook as a grid of up to twelve monthly columns, each with a month initial, a
 * two-digit year, a decile bar and a code value, followed by a text summary. The constructor
 * records where the first cell of each row sits among the GridLayout's children. onBind reaches
 * each month's cell by adding the month index to those offsets, so the layout must place each
 * row's cells consecutively. Columns beyond the number of forecasts are hidden, and a toggle
 * expands or collapses the summary text.
 */
package au.com.quadanex.android.weather.view.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.util.ResourceUtils;
import au.com.quadanex.android.weather.view.DecileBarView;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.RainForecast;
import au.com.garvilor.weatherzonewebservice.model.Script;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import java.util.List;

import org.joda.time.LocalDate;

/**
 * 12 months rainfall forecast.
 */
public final class Rainfall12MonthsModule extends BaseModule {

    /**
     * Height of the summary, in lines, while the toggle is unchecked.
     */
    private static final int COLLAPSED_LINES = 3;

    /**
     * One letter per month, indexed by month-of-year minus one.
     */
    private static final String MONTH_INITIALS = "JFMAMJJASOND";

    @BindView(R.id.chart_layout)
    GridLayout chartLayout;

    @BindView(R.id.rainfall_data_month_1)
    TextView firstMonth;

    @BindView(R.id.rainfall_data_year_1)
    TextView firstYear;

    @BindView(R.id.rainfall_data_bar_1)
    DecileBarView firstBar;

    @BindView(R.id.rainfall_data_value_1)
    TextView firstValue;

    @BindView(R.id.rainfall_text)
    TextView rainfallText;

    @BindView(R.id.location_name)
    TextView locationName;

    /**
     * Child indexes of the first month, year, bar and value cells; cell i of a row sits at offset
     * + i.
     */
    private final int monthOffset;

    private final int yearOffset;

    private final int barOffset;

    private final int valueOffset;

    public Rainfall12MonthsModule(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.module_rainfall_12_months, parent, false));
        ButterKnife.bind(this, itemView);

        monthOffset = chartLayout.indexOfChild(firstMonth);
        yearOffset = chartLayout.indexOfChild(firstYear);
        barOffset = chartLayout.indexOfChild(firstBar);
        valueOffset = chartLayout.indexOfChild(firstValue);
    }

    @Override
    public void onBind(LocalWeather weather) {
        // Without an outlook, the chart and the summary keep whatever they showed before.
        if (weather == null || weather.getRainOutlook() == null) {
            return;
        }

        if (weather.getRelatedLocation() != null) {
            locationName.setText(context.getString(R.string.label_now_in_location, weather.getRelatedLocation().getName()));
        }
        final List<RainForecast> monthlyForecasts = weather.getRainOutlook().getRainForecasts();
        final int valueCount = monthlyForecasts.size();
        // The first forecast's year counts as the current year; it is 0 when the list is empty,
        // but the loop then does not run.
        final int currentYear = valueCount > 0 ? monthlyForecasts.get(0).getDate().getYear() : 0;

        for (int i = 0; i < valueCount; i++) {
            final RainForecast forecast = monthlyForecasts.get(i);
            final LocalDate date = forecast.getDate();
            final int code = forecast.getCode();
            final int month = date.getMonthOfYear();
            final int year = date.getYear();
            // Months in the first forecast's year get the 30 percent grey and later months the 50
            // percent grey, e.g. a run starting in November shades November and December one way
            // and January onward the other.
            final int background =
                    year == currentYear ? R.color.grey_1_30_pct : R.color.grey_1_50_pct;

            final TextView monthView = (TextView) chartLayout.getChildAt(monthOffset + i);
            // substring(month - 1, month) picks a single letter; e.g. month 3 reads index 2.
            monthView.setText(MONTH_INITIALS.substring(month - 1, month));
            monthView.setBackgroundResource(background);
            monthView.setVisibility(View.VISIBLE);

            final TextView yearView = (TextView) chartLayout.getChildAt(yearOffset + i);
            // substring(2) drops the first two characters, so a four-digit year shows only its
            // last two digits.
            yearView.setText(String.valueOf(year).substring(2));
            yearView.setBackgroundResource(background);
            yearView.setVisibility(View.VISIBLE);

            final DecileBarView decileBarView = (DecileBarView) chartLayout.getChildAt(barOffset + i);
            decileBarView.setValue(code);
            decileBarView.setVisibility(View.VISIBLE);

            final TextView valueView = (TextView) chartLayout.getChildAt(valueOffset + i);
            // The same integer code drives the bar, the printed value and the value cell's colour.
            valueView.setText(String.valueOf(code));
            valueView.setBackgroundResource(ResourceUtils.getColorForRainForecastCode(code));
            valueView.setVisibility(View.VISIBLE);
        }

        // The loop bound assumes twelve columns per row, so the forecast list must not hold more
        // than twelve; with fewer, e.g. 9, columns 9 to 11 are hidden.
        for (int i = valueCount; i < 12; i++) {
            chartLayout.getChildAt(monthOffset + i).setVisibility(View.GONE);
            chartLayout.getChildAt(yearOffset + i).setVisibility(View.GONE);
            chartLayout.getChildAt(barOffset + i).setVisibility(View.GONE);
            chartLayout.getChildAt(valueOffset + i).setVisibility(View.GONE);
        }

        // Only the first script is shown; get(0) and the cast require getScripts to hold a Script
        // at index 0.
        Script script = (Script) weather.getScripts().get(0);
        rainfallText.setText(script.getText());
    }

    @OnCheckedChanged(R.id.toggle_button)
    void toggleText(ToggleButton toggleButton) {
        // Checked shows the whole text, while unchecked caps it at three lines.
        int lines = toggleButton.isChecked() ? Integer.MAX_VALUE : COLLAPSED_LINES;
        rainfallText.setMaxLines(lines);
    }
}
