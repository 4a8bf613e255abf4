/*
 * Connects a ChartActivity to its views. The constructor fills the title and chart fields with
 * required views of the expected types. It also gives the share and close buttons debounced click
 * listeners that call share() and close(). Both button views are kept so unbind can remove those
 * listeners. unbind also nulls the two fields and the target, so calling it again throws
 * IllegalStateException.
 */
package au.com.quadanex.android.weather.activity;

import android.view.View;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.github.mikephil.charting.charts.BarChart;

public final class ChartActivity_ViewBinding implements Unbinder {
  private ChartActivity target;

  /**
   * Held only so unbind can detach this button's listener; the next field does the same for the
   * close button.
   */
  private View view2131362488;

  private View view2131361982;

  public ChartActivity_ViewBinding(final ChartActivity target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.chart = finder.findRequiredViewAsType(source, R.id.chart, "field 'chart'", BarChart.class);
    view = finder.findRequiredView(source, R.id.share_button, "method 'share'");
    view2131362488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.close_button, "method 'close'");
    view2131361982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    ChartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.chart = null;

    view2131362488.setOnClickListener(null);
    view2131362488 = null;
    view2131361982.setOnClickListener(null);
    view2131361982 = null;

    this.target = null;
  }
}
