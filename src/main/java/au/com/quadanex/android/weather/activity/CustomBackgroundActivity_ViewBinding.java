/*
 * Connects a CustomBackgroundActivity to its views. The constructor fills the toolbar and
 * radio-group fields with required views and gives the continue button a debounced click listener
 * that calls continueOptions. unbind detaches that listener and nulls both fields and its target,
 * so a second call throws IllegalStateException.
 */
package au.com.quadanex.android.weather.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class CustomBackgroundActivity_ViewBinding<T extends CustomBackgroundActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can clear the continue button's click listener.
   */
  private View view2131362009;

  public CustomBackgroundActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.radioBackgroundOption = finder.findRequiredViewAsType(source, R.id.radio_background_option, "field 'radioBackgroundOption'", RadioGroup.class);
    view = finder.findRequiredView(source, R.id.continue_button, "method 'continueOptions'");
    view2131362009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueOptions(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.radioBackgroundOption = null;

    view2131362009.setOnClickListener(null);
    view2131362009 = null;

    this.target = null;
  }
}
