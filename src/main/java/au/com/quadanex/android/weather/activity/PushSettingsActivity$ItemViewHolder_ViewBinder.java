/*
 * Gives ButterKnife the binder for PushSettingsActivity.ItemViewHolder. Each bind call returns a
 * new ItemViewHolder binding, which looks up the row's views under the given source and serves as
 * the Unbinder.
 */
package au.com.quadanex.android.weather.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PushSettingsActivity$ItemViewHolder_ViewBinder implements ViewBinder<PushSettingsActivity.ItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, PushSettingsActivity.ItemViewHolder target, Object source) {
    return new PushSettingsActivity$ItemViewHolder_ViewBinding(target, finder, source);
  }
}
