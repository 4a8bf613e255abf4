/*
 * Connects the warnings fragment to its layout. The constructor looks up the spinner container,
 * spinner, refresh container, list and empty label by id and assigns them to the fragment's
 * fields, failing if a view is missing or has another type. unbind sets these fields back to null,
 * so the fragment holds no views once its view is destroyed.
 */
package au.com.quadanex.android.weather.fragment.warnings;

import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class WarningListFragment_ViewBinding implements Unbinder {
  private WarningListFragment target;

  public WarningListFragment_ViewBinding(WarningListFragment target, Finder finder, Object source) {
    this.target = target;

    target.spinnerContainer = finder.findRequiredViewAsType(source, R.id.warnings_spinner_container, "field 'spinnerContainer'", FrameLayout.class);
    target.spinner = finder.findRequiredViewAsType(source, R.id.warnings_spinner, "field 'spinner'", Spinner.class);
    target.listContainer = finder.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", SwipeRefreshLayout.class);
    target.list = finder.findRequiredViewAsType(source, R.id.warnings_list, "field 'list'", RecyclerView.class);
    target.noWarnings = finder.findRequiredViewAsType(source, R.id.label_no_warnings, "field 'noWarnings'", TextView.class);
  }

  @Override
  public void unbind() {
    WarningListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of running a second time.
    this.target = null;

    target.spinnerContainer = null;
    target.spinner = null;
    target.listContainer = null;
    target.list = null;
    target.noWarnings = null;
  }
}
