/*
 * Gives Butter Knife the binding for the location search fragment; bind just builds the binding
 * that wires its views and listeners.
 */
package au.com.quadanex.android.weather.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LocationSearchFragment_ViewBinder implements ViewBinder<LocationSearchFragment> {
  @Override
  public Unbinder bind(Finder finder, final LocationSearchFragment target, Object source) {
    return new LocationSearchFragment_ViewBinding(target, finder, source);
  }
}
