/*
 * Sets AccountActivity's toolbar field from the view with id R.id.toolbar when constructed, and
 * clears it on unbind, holding the target only until then.
 */
package au.com.quadanex.android.weather.activity;

import androidx.appcompat.widget.Toolbar;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  public AccountActivity_ViewBinding(AccountActivity target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    // A second unbind call throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
