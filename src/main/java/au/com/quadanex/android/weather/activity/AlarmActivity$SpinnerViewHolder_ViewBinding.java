/*
 * Wires the seven day rows of the day-picker popup to a SpinnerViewHolder. For each day it looks
 * up a required row from the source and keeps a reference to it. It attaches a click listener that
 * passes the row, cast to CheckedTextView, to toggleCheck. It then fills the holder's textViews
 * list from the same rows, in Sunday-to-Saturday order. unbind reverses all of this: it clears the
 * list and every listener, and it may run only once.
 */
package au.com.quadanex.android.weather.activity;

import android.view.View;
import android.widget.CheckedTextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

/**
 * Each view field keeps one clicked row so that unbind can remove that row's listener; the numeric
 * names are used only as field names.
 */
public final class AlarmActivity$SpinnerViewHolder_ViewBinding implements Unbinder {
  private AlarmActivity.SpinnerViewHolder target;

  private View view2131362524;

  private View view2131362296;

  private View view2131362601;

  private View view2131362641;

  private View view2131362577;

  private View view2131362104;

  private View view2131362448;

  /**
   * All lookups are required lookups, so a layout that lacks any of the seven day rows fails here
   * rather than later on a click.
   */
  public AlarmActivity$SpinnerViewHolder_ViewBinding(final AlarmActivity.SpinnerViewHolder target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.sunday, "method 'toggleCheck'");
    view2131362524 = view;
    // The debouncing listener keeps a quick double tap from toggling the same row twice in a row;
    // castParam turns the generic View back into the CheckedTextView that toggleCheck expects.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleCheck(finder.<CheckedTextView>castParam(p0, "doClick", 0, "toggleCheck", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.monday, "method 'toggleCheck'");
    view2131362296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleCheck(finder.<CheckedTextView>castParam(p0, "doClick", 0, "toggleCheck", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tuesday, "method 'toggleCheck'");
    view2131362601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleCheck(finder.<CheckedTextView>castParam(p0, "doClick", 0, "toggleCheck", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.wednesday, "method 'toggleCheck'");
    view2131362641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleCheck(finder.<CheckedTextView>castParam(p0, "doClick", 0, "toggleCheck", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.thursday, "method 'toggleCheck'");
    view2131362577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleCheck(finder.<CheckedTextView>castParam(p0, "doClick", 0, "toggleCheck", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.friday, "method 'toggleCheck'");
    view2131362104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleCheck(finder.<CheckedTextView>castParam(p0, "doClick", 0, "toggleCheck", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.saturday, "method 'toggleCheck'");
    view2131362448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleCheck(finder.<CheckedTextView>castParam(p0, "doClick", 0, "toggleCheck", 0));
      }
    });
    // The list order must stay Sunday through Saturday, because SpinnerViewHolder indexes it in
    // parallel with its DAY_LABELS and DAY_MASKS arrays. For example, index 1 must be the Monday
    // row so that it receives the "Every Monday" label and the MONDAY tag.
    target.textViews = Utils.listOf(
        finder.findRequiredViewAsType(source, R.id.sunday, "field 'textViews'", CheckedTextView.class), 
        finder.findRequiredViewAsType(source, R.id.monday, "field 'textViews'", CheckedTextView.class), 
        finder.findRequiredViewAsType(source, R.id.tuesday, "field 'textViews'", CheckedTextView.class), 
        finder.findRequiredViewAsType(source, R.id.wednesday, "field 'textViews'", CheckedTextView.class), 
        finder.findRequiredViewAsType(source, R.id.thursday, "field 'textViews'", CheckedTextView.class), 
        finder.findRequiredViewAsType(source, R.id.friday, "field 'textViews'", CheckedTextView.class), 
        finder.findRequiredViewAsType(source, R.id.saturday, "field 'textViews'", CheckedTextView.class));
  }

  @Override
  public void unbind() {
    AlarmActivity.SpinnerViewHolder target = this.target;
    // A null target means unbind has already run, so a second call fails fast instead of
    // dereferencing cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the list and each listener below means the rows no longer reference the holder
    // after the popup goes away.
    target.textViews = null;

    view2131362524.setOnClickListener(null);
    view2131362524 = null;
    view2131362296.setOnClickListener(null);
    view2131362296 = null;
    view2131362601.setOnClickListener(null);
    view2131362601 = null;
    view2131362641.setOnClickListener(null);
    view2131362641 = null;
    view2131362577.setOnClickListener(null);
    view2131362577 = null;
    view2131362104.setOnClickListener(null);
    view2131362104 = null;
    view2131362448.setOnClickListener(null);
    view2131362448 = null;

    // Nulling the target last marks this binding as spent for the check at the top of unbind.
    this.target = null;
  }
}
