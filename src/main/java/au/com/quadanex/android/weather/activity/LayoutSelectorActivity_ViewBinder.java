package au.com.quadanex.android.weather.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding that fills the layout selector's views and wires its toggles and edit button.
 */
public final class LayoutSelectorActivity_ViewBinder implements ViewBinder<LayoutSelectorActivity> {
  @Override
  public Unbinder bind(Finder finder, LayoutSelectorActivity target, Object source) {
    return new LayoutSelectorActivity_ViewBinding(target, finder, source);
  }
}
