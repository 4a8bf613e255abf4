/*
 * Fills NewsActivity's toolbar and ad container fields from the source by id, failing if either
 * view is missing; unbind nulls both fields once.
 */
package au.com.quadanex.android.weather.activity;

import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  public NewsActivity_ViewBinding(NewsActivity target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adViewContainer = finder.findRequiredViewAsType(source, R.id.banner_ad_container, "field 'adViewContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NewsActivity target = this.target;
    // Because the target is cleared at the end of unbind, a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.adViewContainer = null;
    this.target = null;
  }
}
