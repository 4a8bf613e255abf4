/*
 * Looks up the four views the fragment uses and assigns them to its fields, and unbind later sets
 * those fields back to null. Each lookup is required and typed, so a missing id or a view of the
 * wrong class fails while the binding is constructed.
 */
package au.com.quadanex.android.weather.fragment.warnings;

import android.view.ViewGroup;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class WarningDetailFragment_ViewBinding implements Unbinder {
  private WarningDetailFragment target;

  public WarningDetailFragment_ViewBinding(WarningDetailFragment target, Finder finder,
      Object source) {
    this.target = target;

    target.contentContainer = finder.findRequiredViewAsType(source, R.id.container, "field 'contentContainer'", ViewGroup.class);
    target.title = finder.findRequiredViewAsType(source, R.id.warning_title, "field 'title'", TextView.class);
    target.issueTime = finder.findRequiredViewAsType(source, R.id.warning_issue_time, "field 'issueTime'", TextView.class);
    target.text = finder.findRequiredViewAsType(source, R.id.warning_text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    WarningDetailFragment target = this.target;
    // Because target is set to null below, a second unbind finds it null and throws, so each
    // binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentContainer = null;
    target.title = null;
    target.issueTime = null;
    target.text = null;
  }
}
