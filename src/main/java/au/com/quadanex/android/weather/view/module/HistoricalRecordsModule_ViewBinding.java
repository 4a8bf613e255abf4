/*
 * Connects a HistoricalRecordsModule to its inflated layout. The constructor looks up each view by
 * resource id and writes it into the module's package-private fields, attaches a chart touch
 * listener that forwards events to onTouchChart, and resolves three theme-aware colors. unbind
 * reverses this by nulling the view fields, removing the chart listener and dropping the target,
 * after which a second unbind throws. The module may use its view fields only between construction
 * and unbind, while the int color fields keep their values throughout.
 */
package au.com.quadanex.android.weather.view.module;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;

public final class HistoricalRecordsModule_ViewBinding implements Unbinder {
  /**
   * The module being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private HistoricalRecordsModule target;

  /**
   * The chart is kept here as a plain View so that unbind can remove its touch listener after
   * target.chart has been cleared.
   */
  private View chartTouchView;

  public HistoricalRecordsModule_ViewBinding(HistoricalRecordsModule target, Finder finder,
      Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field from the given text if the id
    // is missing or the view has the wrong type, so the layout must contain every id used here.
    target.locationName = finder.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
    target.lowestThisMonthValue = finder.findRequiredViewAsType(source, R.id.lowest_this_month_value, "field 'lowestThisMonthValue'", TextView.class);
    target.lowestThisMonthDate = finder.findRequiredViewAsType(source, R.id.lowest_this_month_date, "field 'lowestThisMonthDate'", TextView.class);
    target.highestThisMonthValue = finder.findRequiredViewAsType(source, R.id.highest_this_month_value, "field 'highestThisMonthValue'", TextView.class);
    target.highestThisMonthDate = finder.findRequiredViewAsType(source, R.id.highest_this_month_date, "field 'highestThisMonthDate'", TextView.class);
    target.wettestThisMonthValue = finder.findRequiredViewAsType(source, R.id.wettest_this_month_value, "field 'wettestThisMonthValue'", TextView.class);
    target.wettestThisMonthDate = finder.findRequiredViewAsType(source, R.id.wettest_this_month_date, "field 'wettestThisMonthDate'", TextView.class);
    target.lowestOnRecordValue = finder.findRequiredViewAsType(source, R.id.lowest_on_record_value, "field 'lowestOnRecordValue'", TextView.class);
    target.lowestOnRecordDate = finder.findRequiredViewAsType(source, R.id.lowest_on_record_date, "field 'lowestOnRecordDate'", TextView.class);
    target.highestOnRecordValue = finder.findRequiredViewAsType(source, R.id.highest_on_record_value, "field 'highestOnRecordValue'", TextView.class);
    target.highestOnRecordDate = finder.findRequiredViewAsType(source, R.id.highest_on_record_date, "field 'highestOnRecordDate'", TextView.class);
    target.lowAverageThisMonthValue = finder.findRequiredViewAsType(source, R.id.low_average_this_month_value, "field 'lowAverageThisMonthValue'", TextView.class);
    target.lowAverageThisMonthAnomaly = finder.findRequiredViewAsType(source, R.id.low_average_this_month_anomaly, "field 'lowAverageThisMonthAnomaly'", TextView.class);
    target.highAverageThisMonthValue = finder.findRequiredViewAsType(source, R.id.high_average_this_month_value, "field 'highAverageThisMonthValue'", TextView.class);
    target.highAverageThisMonthAnomaly = finder.findRequiredViewAsType(source, R.id.high_average_this_month_anomaly, "field 'highAverageThisMonthAnomaly'", TextView.class);
    target.wettestMonthlyTotalValue = finder.findRequiredViewAsType(source, R.id.wettest_monthly_total_value, "field 'wettestMonthlyTotalValue'", TextView.class);
    target.wettestMonthlyTotalYear = finder.findRequiredViewAsType(source, R.id.wettest_monthly_total_year, "field 'wettestMonthlyTotalYear'", TextView.class);
    target.lowLongTermAverageValue = finder.findRequiredViewAsType(source, R.id.low_long_term_average_value, "field 'lowLongTermAverageValue'", TextView.class);
    target.highLongTermAverageValue = finder.findRequiredViewAsType(source, R.id.high_long_term_average_value, "field 'highLongTermAverageValue'", TextView.class);
    target.totalThisMonthValue = finder.findRequiredViewAsType(source, R.id.total_this_month_value, "field 'totalThisMonthValue'", TextView.class);
    target.totalThisMonthDuration = finder.findRequiredViewAsType(source, R.id.total_this_month_duration, "field 'totalThisMonthDuration'", TextView.class);
    target.longTermAverageValue = finder.findRequiredViewAsType(source, R.id.long_term_average_value, "field 'longTermAverageValue'", TextView.class);
    target.longTermAverageDuration = finder.findRequiredViewAsType(source, R.id.long_term_average_duration, "field 'longTermAverageDuration'", TextView.class);
    // The chart is looked up once as a View because it serves two bindings, the chart field and
    // the onTouchChart listener, and the description names both.
    view = finder.findRequiredView(source, R.id.chart, "field 'chart' and method 'onTouchChart'");
    // The type is checked separately, so a wrong view type is reported against the chart field.
    target.chart = finder.castView(view, R.id.chart, "field 'chart'", CombinedChart.class);
    chartTouchView = view;
    // The listener returns onTouchChart's result, so that method decides whether the chart
    // consumes each event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.onTouchChart(event);
      }
    });
    target.selectedMonth = finder.findRequiredViewAsType(source, R.id.selected_month, "field 'selectedMonth'", TextView.class);
    target.meanMinValue = finder.findRequiredViewAsType(source, R.id.mean_min_value, "field 'meanMinValue'", TextView.class);
    target.meanMaxValue = finder.findRequiredViewAsType(source, R.id.mean_max_value, "field 'meanMaxValue'", TextView.class);
    target.meanRainfallValue = finder.findRequiredViewAsType(source, R.id.mean_rainfall_value, "field 'meanRainfallValue'", TextView.class);
    // The legend and the pointer are kept as plain Views because the module only tints, moves or
    // hides them.
    target.legendGradient = finder.findRequiredView(source, R.id.legend_gradient, "field 'legendGradient'");
    target.chartPointer = finder.findRequiredView(source, R.id.chart_pointer, "field 'chartPointer'");
    // Colors are resolved against the context's theme and written once, before the module's
    // constructor goes on to use them.
    target.redColor = Utils.getColor(res, theme, R.color.red_2);
    target.cyanColor = Utils.getColor(res, theme, R.color.cyan_3);
    target.lightBlueColor = Utils.getColor(res, theme, R.color.light_blue_1);
  }

  /**
   * Must be called at most once. The target is copied to a local first, so the null check and the
   * clearing both work on the same reference.
   */
  @Override
  public void unbind() {
    HistoricalRecordsModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the view fields are cleared; the int color fields keep their values.
    target.locationName = null;
    target.lowestThisMonthValue = null;
    target.lowestThisMonthDate = null;
    target.highestThisMonthValue = null;
    target.highestThisMonthDate = null;
    target.wettestThisMonthValue = null;
    target.wettestThisMonthDate = null;
    target.lowestOnRecordValue = null;
    target.lowestOnRecordDate = null;
    target.highestOnRecordValue = null;
    target.highestOnRecordDate = null;
    target.lowAverageThisMonthValue = null;
    target.lowAverageThisMonthAnomaly = null;
    target.highAverageThisMonthValue = null;
    target.highAverageThisMonthAnomaly = null;
    target.wettestMonthlyTotalValue = null;
    target.wettestMonthlyTotalYear = null;
    target.lowLongTermAverageValue = null;
    target.highLongTermAverageValue = null;
    target.totalThisMonthValue = null;
    target.totalThisMonthDuration = null;
    target.longTermAverageValue = null;
    target.longTermAverageDuration = null;
    target.chart = null;
    target.selectedMonth = null;
    target.meanMinValue = null;
    target.meanMaxValue = null;
    target.meanRainfallValue = null;
    target.legendGradient = null;
    target.chartPointer = null;

    // Removing the listener breaks the link from the chart view back to the module, and clearing
    // target last marks this binding as spent.
    chartTouchView.setOnTouchListener(null);
    chartTouchView = null;
    this.target = null;
  }
}
