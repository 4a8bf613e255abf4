/*
 * Fills the charts module's coach container and pager fields from the source in the constructor,
 * failing if either view is missing or of the wrong type, and resets both to null in unbind; a
 * second unbind throws because the target is already cleared.
 */
package au.com.quadanex.android.weather.view.module;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class RainfallChartsModule_ViewBinding implements Unbinder {
  private RainfallChartsModule target;

  public RainfallChartsModule_ViewBinding(RainfallChartsModule target, Finder finder, Object source) {
    this.target = target;

    target.coachContainer = finder.findRequiredViewAsType(source, R.id.coach_container, "field 'coachContainer'", ViewGroup.class);
    target.pager = finder.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RainfallChartsModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coachContainer = null;
    target.pager = null;

    this.target = null;
  }
}
