/*
 * Connects a warnings group header holder to its views. The constructor looks up the state-name
 * check text and the no-warnings label by id and stores them in the holder's fields, and unbind
 * clears them again. The binding keeps the holder until unbind, and unbind may run only once.
 */
package au.com.quadanex.android.weather.fragment.warnings;

import android.widget.CheckedTextView;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class WarningListFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private WarningListFragment.HeaderViewHolder target;

  public WarningListFragment$HeaderViewHolder_ViewBinding(WarningListFragment.HeaderViewHolder target, Finder finder, Object source) {
    this.target = target;

    target.stateName = finder.findRequiredViewAsType(source, R.id.state_name, "field 'stateName'", CheckedTextView.class);
    target.noWarnings = finder.findRequiredViewAsType(source, R.id.label_no_warnings, "field 'noWarnings'", TextView.class);
  }

  @Override
  public void unbind() {
    WarningListFragment.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateName = null;
    target.noWarnings = null;
  }
}
