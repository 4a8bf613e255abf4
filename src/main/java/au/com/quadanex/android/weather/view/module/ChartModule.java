package au.com.quadanex.android.weather.view.module;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.activity.ChartActivity;
import au.com.quadanex.android.weather.preference.Module;
import au.com.quadanex.android.weather.view.chart.ChartUtils;
import au.com.quadanex.android.weather.view.chart.ChartXAxisRenderer;
import au.com.quadanex.android.weather.view.chart.ChartYAxisRenderer;
import au.com.garvilor.weatherzonewebservice.WebService;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.Value;

import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Bar chart of the weekly SOI or Nino3.4 values, for the SOI_GRAPH and NINO_GRAPH modules. The
 * values do not come with the local weather: each module fetches its own once. A tap opens the
 * chart full screen in ChartActivity.
 */
public final class ChartModule extends BaseModule implements WebService.ChartValuesCallback, View.OnClickListener {

    private final TextView title;
    private final BarChart chart;

    /**
     * The module whose values were requested, or null when a new request is due.
     */
    private Module requestedModule;
    /**
     * The values shown, null until they arrive.
     */
    private ArrayList<Value> values;

    public ChartModule(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.module_chart, parent, false));
        title = itemView.findViewById(R.id.module_title);
        chart = itemView.findViewById(R.id.chart);
        ChartUtils.initClimateChart(context, chart);
        // The chart takes no touches, so a tap reaches the row.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onBind(LocalWeather localWeather) {
        title.setText(module.stringResId);
        // One holder serves both charts, so a holder bound to the other module fetches again.
        if (module != requestedModule) {
            requestedModule = module;
            values = null;
            chart.clear();
            WebService webService = WebService.getInstance(context);
            webService.cancelAllRequestsForTag(getTag());
            if (module == Module.SOI_GRAPH) {
                webService.getSoiValues(this, getTag());
            } else {
                webService.getNino34Values(this, getTag());
            }
        }
    }

    @Override
    public void onViewRecycled() {
        WebService.getInstance(context).cancelAllRequestsForTag(getTag());
        // A cancelled request is sent again on the next bind.
        if (values == null) {
            requestedModule = null;
        }
    }

    @Override
    public void onChartValuesReceived(List<Value> values) {
        if (values.isEmpty()) {
            onChartValuesError("No chart values");
            return;
        }
        this.values = new ArrayList<>(values);
        final int positiveColor = getPositiveColor();
        final int negativeColor = getNegativeColor();

        // The axis labels count from the first value's date.
        ((ChartXAxisRenderer) chart.getRendererXAxis()).setStartDate(values.get(0).getDate());
        ((ChartYAxisRenderer) chart.getRendererLeftYAxis()).setFillColors(positiveColor, negativeColor);
        chart.setData(ChartUtils.createBarData(values, positiveColor, negativeColor));
        chart.invalidate();
    }

    /**
     * Shows the no-data text; the next bind tries again.
     */
    @Override
    public void onChartValuesError(String error) {
        Timber.w("onChartValuesError: %s", error);
        requestedModule = null;
        values = null;
        chart.setNoDataText(context.getString(R.string.msg_check_network));
        chart.clear();
    }

    @Override
    public void onClick(View view) {
        if (values == null) {
            return;
        }
        Intent intent = new Intent(context, ChartActivity.class);
        intent.putExtra(ChartActivity.EXTRA_TITLE, context.getString(module.stringResId));
        intent.putExtra(ChartActivity.EXTRA_SCREEN_NAME, module == Module.SOI_GRAPH ? "SOI Graph" : "Nino Graph");
        intent.putExtra(ChartActivity.EXTRA_NO_DATA_TEXT, context.getString(R.string.msg_check_network));
        intent.putParcelableArrayListExtra(ChartActivity.EXTRA_VALUES, values);
        intent.putExtra(ChartActivity.EXTRA_POSITIVE_COLOR, getPositiveColor());
        intent.putExtra(ChartActivity.EXTRA_NEGATIVE_COLOR, getNegativeColor());
        context.startActivity(intent);
    }

    /**
     * A positive SOI (La Nina, wetter) is blue, while a positive Nino3.4 anomaly (El Nino, drier)
     * is red.
     */
    private int getPositiveColor() {
        return module == Module.SOI_GRAPH ? ChartUtils.COLOR_BLUE : ChartUtils.COLOR_RED;
    }

    private int getNegativeColor() {
        return module == Module.SOI_GRAPH ? ChartUtils.COLOR_RED : ChartUtils.COLOR_BLUE;
    }
}
