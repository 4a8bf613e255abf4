/*
 * Gives ButterKnife the binder for AccountStatusFragment: bind builds an
 * AccountStatusFragment_ViewBinding, which fills the fragment's views and is later used to unbind
 * them.
 */
package au.com.quadanex.android.weather.fragment.account;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountStatusFragment_ViewBinder implements ViewBinder<AccountStatusFragment> {

    @Override
    public Unbinder bind(Finder finder, final AccountStatusFragment target, Object source) {
        return new AccountStatusFragment_ViewBinding(target, finder, source);
    }
}
