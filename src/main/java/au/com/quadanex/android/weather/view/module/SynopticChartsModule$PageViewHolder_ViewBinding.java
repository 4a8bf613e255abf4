/*
 * Wires a synoptic chart page holder to its inflated layout. The constructor looks up each
 * required view by id and stores it in the holder's fields, then routes the toggle button's
 * checked-change events to the holder's toggleText. unbind reverses this once, clearing the fields
 * and the listener.
 */
package au.com.quadanex.android.weather.view.module;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class SynopticChartsModule$PageViewHolder_ViewBinding implements Unbinder {
  private SynopticChartsModule.PageViewHolder target;

  /**
   * Keeps the toggle button view so unbind can detach the listener installed on it.
   */
  private View view2131362588;

  @UiThread
  public SynopticChartsModule$PageViewHolder_ViewBinding(final SynopticChartsModule.PageViewHolder target,
      final Finder finder, Object source) {
    this.target = target;

    View view;
    target.synopticImage = finder.findRequiredViewAsType(source, R.id.synoptic_image, "field 'synopticImage'", ImageView.class);
    target.textDay = finder.findRequiredViewAsType(source, R.id.text_day, "field 'textDay'", TextView.class);
    target.textTime = finder.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.synopticText = finder.findRequiredViewAsType(source, R.id.synoptic_text, "field 'synopticText'", TextView.class);
    view = finder.findRequiredView(source, R.id.toggle_button, "field 'toggleButton' and method 'toggleText'");
    target.toggleButton = finder.castView(view, R.id.toggle_button, "field 'toggleButton'", ToggleButton.class);
    view2131362588 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // castParam turns the callback's CompoundButton into the ToggleButton that toggleText
        // expects.
        target.toggleText(finder.<ToggleButton>castParam(button, "onCheckedChanged", 0, "toggleText", 0));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SynopticChartsModule.PageViewHolder target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.synopticImage = null;
    target.textDay = null;
    target.textTime = null;
    target.synopticText = null;
    target.toggleButton = null;

    ((CompoundButton) view2131362588).setOnCheckedChangeListener(null);
    view2131362588 = null;
  }
}
