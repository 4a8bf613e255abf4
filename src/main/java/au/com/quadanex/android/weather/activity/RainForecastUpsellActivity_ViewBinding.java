/*
 * Connects RainForecastUpsellActivity to its layout. The constructor fills the toolbar field and
 * routes clicks on the buy-membership button to buyMembership. It keeps that button so unbind can
 * remove its listener. unbind clears both and sets the target to null, so a second call throws.
 */
package au.com.quadanex.android.weather.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public final class RainForecastUpsellActivity_ViewBinding implements Unbinder {
  private RainForecastUpsellActivity target;

  private View buyMembershipView;

  public RainForecastUpsellActivity_ViewBinding(final RainForecastUpsellActivity target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // Throws if the layout has no btn_buy_membership view; the description names the bound method
    // in that error.
    view = finder.findRequiredView(source, R.id.btn_buy_membership, "method 'buyMembership'");
    buyMembershipView = view;
    // Debounced: further clicks are ignored until the main thread has finished with the first, so
    // one tap starts one AccountActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buyMembership();
      }
    });
  }

  @Override
  public void unbind() {
    RainForecastUpsellActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    buyMembershipView.setOnClickListener(null);
    buyMembershipView = null;

    this.target = null;
  }
}
