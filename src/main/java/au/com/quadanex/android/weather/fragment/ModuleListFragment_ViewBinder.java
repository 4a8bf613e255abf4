/*
 * Supplies the binding for a fragment by creating a ModuleListFragment_ViewBinding for the given
 * target and source.
 */
package au.com.quadanex.android.weather.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModuleListFragment_ViewBinder implements ViewBinder<ModuleListFragment> {
  @Override public Unbinder bind(Finder finder, ModuleListFragment target, Object source) {
    return new ModuleListFragment_ViewBinding(target, finder, source);
  }
}
