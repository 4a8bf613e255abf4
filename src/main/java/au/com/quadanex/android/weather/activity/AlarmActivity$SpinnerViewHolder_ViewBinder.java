/*
 * Builds the binding object that wires a SpinnerViewHolder's seven day checkboxes. The returned
 * Unbinder is what later detaches those click listeners.
 */
package au.com.quadanex.android.weather.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlarmActivity$SpinnerViewHolder_ViewBinder implements ViewBinder<AlarmActivity.SpinnerViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AlarmActivity.SpinnerViewHolder target, Object source) {
    return new AlarmActivity$SpinnerViewHolder_ViewBinding(target, finder, source);
  }
}
