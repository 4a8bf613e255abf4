/*
 * Fills and clears the view field of UnitSettingsActivity. The constructor looks up the ad
 * container, and unbind nulls the field once.
 */
package au.com.quadanex.android.weather.activity;

import android.widget.FrameLayout;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class UnitSettingsActivity_ViewBinding implements Unbinder {
  private UnitSettingsActivity target;

  public UnitSettingsActivity_ViewBinding(UnitSettingsActivity target, Finder finder,
      Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no banner_ad_container or if it is not a
    // FrameLayout.
    target.adViewContainer = finder.findRequiredViewAsType(source, R.id.banner_ad_container, "field 'adViewContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UnitSettingsActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adViewContainer = null;
  }
}
