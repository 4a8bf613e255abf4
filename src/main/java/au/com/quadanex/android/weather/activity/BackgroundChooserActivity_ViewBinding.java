/*
 * Sets the activity's toolbar field from the layout's toolbar view and clears it again on unbind;
 * unbind may run only once.
 */
package au.com.quadanex.android.weather.activity;

import androidx.appcompat.widget.Toolbar;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class BackgroundChooserActivity_ViewBinding<T extends BackgroundChooserActivity> implements Unbinder {
  protected T target;

  /**
   * The toolbar is required; a layout without it throws here.
   */
  public BackgroundChooserActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    // Marks the binding cleared and drops its hold on the activity.
    this.target = null;
  }
}
