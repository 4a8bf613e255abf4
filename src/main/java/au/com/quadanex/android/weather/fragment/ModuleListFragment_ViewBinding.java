/*
 * Looks up the list container, the list and the error layout in a view and assigns them to the
 * fragment's fields. unbind sets them back to null.
 */
package au.com.quadanex.android.weather.fragment;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class ModuleListFragment_ViewBinding implements Unbinder {
  private ModuleListFragment target;

  public ModuleListFragment_ViewBinding(ModuleListFragment target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required and typed, so a missing or wrong view fails here instead of leaving
    // a null field.
    target.listContainer = finder.findRequiredViewAsType(source, R.id.module_list_container, "field 'listContainer'", SwipeRefreshLayout.class);
    target.listView = finder.findRequiredViewAsType(source, R.id.home_module_list, "field 'listView'", RecyclerView.class);
    target.errorLayout = finder.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ModuleListFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listContainer = null;
    target.listView = null;
    target.errorLayout = null;
  }
}
