/*
 * Binds LayoutSelectorActivity to its layout: the constructor looks up views by id in the source,
 * stores them in the activity's fields, and attaches listeners that call the activity's toggle and
 * edit methods. It also keeps the views that carry listeners so that unbind can detach those
 * listeners. Unbind then nulls every bound field. It may run only once, because a second call
 * finds the target already cleared and throws.
 */
package au.com.quadanex.android.weather.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public final class LayoutSelectorActivity_ViewBinding implements Unbinder {
  private LayoutSelectorActivity target;

  /**
   * Each of these three fields holds a view that received a listener, so unbind can remove that
   * exact listener later.
   */
  private View workToggleButtonView;

  private View leisureToggleButtonView;

  private View editLayoutButtonView;

  public LayoutSelectorActivity_ViewBinding(final LayoutSelectorActivity target, final Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The description names both the field and the method that need this view, so a failed lookup
    // reports both.
    view = finder.findRequiredView(source, R.id.work_toggle_button, "field 'workButton' and method 'toggleWorkOptions'");
    target.workButton = finder.castView(view, R.id.work_toggle_button, "field 'workButton'", ToggleButton.class);
    workToggleButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          // The CompoundButton is cast to ToggleButton before the call, and isChecked is dropped,
          // so toggleWorkOptions must read the checked state from the button itself.
          target.toggleWorkOptions(finder.<ToggleButton>castParam(button, "onCheckedChanged", 0, "toggleWorkOptions", 0));
        }
      });
    target.workOptions = finder.findRequiredViewAsType(source, R.id.work_options_layout, "field 'workOptions'", ViewGroup.class);
    view = finder.findRequiredView(source, R.id.leisure_toggle_button, "field 'leisureButton' and method 'toggleLeisureOptions'");
    target.leisureButton = finder.castView(view, R.id.leisure_toggle_button, "field 'leisureButton'", ToggleButton.class);
    leisureToggleButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.toggleLeisureOptions(finder.<ToggleButton>castParam(button, "onCheckedChanged", 0, "toggleLeisureOptions", 0));
        }
      });
    target.leisureOptions = finder.findRequiredViewAsType(source, R.id.leisure_options_layout, "field 'leisureOptions'", ViewGroup.class);
    // This view has only a click binding and no activity field, so the reference kept here is the
    // only one unbind can use.
    view = finder.findRequiredView(source, R.id.edit_layout_button, "method 'editLayout'");
    editLayoutButtonView = view;
    // The debouncing listener stops rapid repeat taps from calling editLayout several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.editLayout();
      }
    });
  }

  @Override
  public void unbind() {
    LayoutSelectorActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of writing to
    // fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.workButton = null;
    target.workOptions = null;
    target.leisureButton = null;
    target.leisureOptions = null;

    ((CompoundButton) workToggleButtonView).setOnCheckedChangeListener(null);
    // Each listener is removed before its reference is dropped, so the detached button no longer
    // calls back into the activity.
    workToggleButtonView = null;
    ((CompoundButton) leisureToggleButtonView).setOnCheckedChangeListener(null);
    leisureToggleButtonView = null;
    editLayoutButtonView.setOnClickListener(null);
    editLayoutButtonView = null;
    // Clearing the target is what makes a later unbind hit the check above.
    this.target = null;
  }
}
