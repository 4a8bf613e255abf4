/*
 * Connects the binding contract to this fragment: each bind call returns a new binding that looks
 * up the fragment's views from the given source.
 */
package au.com.quadanex.android.weather.fragment.warnings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WarningDetailFragment_ViewBinder implements ViewBinder<WarningDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, WarningDetailFragment target, Object source) {
    return new WarningDetailFragment_ViewBinding(target, finder, source);
  }
}
