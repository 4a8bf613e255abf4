/*
 * Fills and clears the two view fields of WarningsActivity. The constructor looks up the toolbar
 * and the ad container in that order, and unbind nulls both fields once.
 */
package au.com.quadanex.android.weather.activity;

import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class WarningsActivity_ViewBinding implements Unbinder {
  private WarningsActivity target;

  public WarningsActivity_ViewBinding(WarningsActivity target, Finder finder, Object source) {
    this.target = target;

    // Throws if the view is missing or has the wrong type, so a layout without these ids fails
    // inside ButterKnife.bind.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adViewContainer = finder.findRequiredViewAsType(source, R.id.banner_ad_container, "field 'adViewContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    WarningsActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.adViewContainer = null;
  }
}
