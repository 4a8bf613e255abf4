/*
 * Adapts AccountActivity to ViewBinder: bind passes target, finder and source to a new
 * AccountActivity_ViewBinding, whose constructor sets the toolbar field.
 */
package au.com.quadanex.android.weather.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountActivity_ViewBinder implements ViewBinder<AccountActivity> {
  @Override
  public Unbinder bind(Finder finder, AccountActivity target, Object source) {
    return new AccountActivity_ViewBinding(target, finder, source);
  }
}
