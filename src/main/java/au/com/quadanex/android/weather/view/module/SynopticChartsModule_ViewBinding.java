/*
 * Fills the module's coachContainer and pager from the inflated layout, and clears both again on
 * unbind.
 */
package au.com.quadanex.android.weather.view.module;

import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class SynopticChartsModule_ViewBinding implements Unbinder {
  private SynopticChartsModule target;

  @UiThread
  public SynopticChartsModule_ViewBinding(SynopticChartsModule target, Finder finder,
      Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so
    // construction fails early.
    target.coachContainer = finder.findRequiredViewAsType(source, R.id.coach_container, "field 'coachContainer'", ViewGroup.class);
    target.pager = finder.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SynopticChartsModule target = this.target;
    // Clearing target first means a repeated unbind throws instead of running a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coachContainer = null;
    target.pager = null;
  }
}
