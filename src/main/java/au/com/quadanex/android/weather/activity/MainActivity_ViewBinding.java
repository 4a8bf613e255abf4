/*
 * Binds MainActivity to its layout. Each required view is looked up by id and stored in an
 * activity field. Five views get debounced click listeners that call activity methods: the drawer
 * button, the favorite button, the location header, the warnings button and the share button. The
 * views that carry listeners are also kept here so that unbind can detach them. Unbind nulls the
 * ten bound fields and the five listeners, and it is allowed to run once.
 */
package au.com.quadanex.android.weather.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public final class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * These five fields each hold one clickable view, so unbind can clear that view's click
   * listener.
   */
  private View drawerButtonView;

  private View favoriteButtonView;

  private View locationHeaderView;

  private View warningsButtonView;

  private View shareButtonView;

  public MainActivity_ViewBinding(final MainActivity target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView takes a description naming both the field and the click method, so a
    // missing id reports both users of the view.
    view = finder.findRequiredView(source, R.id.drawer_button, "field 'drawerButton' and method 'toggleDrawer'");
    target.drawerButton = finder.castView(view, R.id.drawer_button, "field 'drawerButton'", ImageButton.class);
    drawerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toggleDrawer();
      }
    });
    view = finder.findRequiredView(source, R.id.favorite_button, "field 'favoriteButton' and method 'addLocationToFavorites'");
    target.favoriteButton = finder.castView(view, R.id.favorite_button, "field 'favoriteButton'", ImageButton.class);
    favoriteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addLocationToFavorites();
      }
    });
    // The title label, location and territory names, progress bar, pager and ad container are
    // stored as fields only, with no listener, so unbind just nulls them.
    target.titleLabel = finder.findRequiredViewAsType(source, R.id.title_label, "field 'titleLabel'", TextView.class);
    view = finder.findRequiredView(source, R.id.location_header, "field 'locationHeader' and method 'showSearchDrawer'");
    target.locationHeader = finder.castView(view, R.id.location_header, "field 'locationHeader'", ViewGroup.class);
    locationHeaderView = view;
    // Tapping the whole location header opens the search drawer, not only the text inside it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showSearchDrawer();
      }
    });
    target.locationName = finder.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
    target.territoryName = finder.findRequiredViewAsType(source, R.id.territory_name, "field 'territoryName'", TextView.class);
    view = finder.findRequiredView(source, R.id.warnings_button, "field 'warningsButton' and method 'warningsButtonPressed'");
    target.warningsButton = finder.castView(view, R.id.warnings_button, "field 'warningsButton'", ImageButton.class);
    warningsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.warningsButtonPressed();
      }
    });
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.pager = finder.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.adViewContainer = finder.findRequiredViewAsType(source, R.id.banner_ad_container, "field 'adViewContainer'", FrameLayout.class);
    // The share button has only a click binding and no field, so this local reference is the only
    // handle unbind has on it.
    view = finder.findRequiredView(source, R.id.share_button, "method 'shareScreen'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareScreen();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.drawerButton = null;
    target.favoriteButton = null;
    target.titleLabel = null;
    target.locationHeader = null;
    target.locationName = null;
    target.territoryName = null;
    target.warningsButton = null;
    target.progressBar = null;
    target.pager = null;
    target.adViewContainer = null;

    // Listeners are removed before references are dropped, so a stale click cannot reach the
    // activity after unbinding.
    drawerButtonView.setOnClickListener(null);
    drawerButtonView = null;
    favoriteButtonView.setOnClickListener(null);
    favoriteButtonView = null;
    locationHeaderView.setOnClickListener(null);
    locationHeaderView = null;
    warningsButtonView.setOnClickListener(null);
    warningsButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    this.target = null;
  }
}
