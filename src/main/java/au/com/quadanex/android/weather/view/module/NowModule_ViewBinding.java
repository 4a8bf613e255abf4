/*
 * Looks up NowModule's pager, page indicator and location heading by ID when constructed, and
 * nulls them on unbind. NowModule's constructor uses all three right after binding, so each lookup
 * must succeed or construction fails with an exception naming the field. A second unbind throws
 * because the target is already cleared.
 */
package au.com.quadanex.android.weather.view.module;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.viewpagerindicator.PageIndicator;

public final class NowModule_ViewBinding implements Unbinder {
  private NowModule target;

  public NowModule_ViewBinding(NowModule target, Finder finder,
      Object source) {
    this.target = target;

    target.pager = finder.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.pageIndicator = finder.findRequiredViewAsType(source, R.id.page_indicator, "field 'pageIndicator'", PageIndicator.class);
    target.locationName = finder.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
  }

  @Override
  public void unbind() {
    NowModule target = this.target;
    // After the first unbind the target is null, so a repeat call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.pageIndicator = null;
    target.locationName = null;
  }
}
