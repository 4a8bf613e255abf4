/*
 * Gives ButterKnife the binder for CreateAccountFragment. It passes the Resources from the
 * source's Context so the binding can load the password-mismatch message.
 */
package au.com.quadanex.android.weather.fragment.account;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateAccountFragment_ViewBinder implements ViewBinder<CreateAccountFragment> {
    @Override
    public Unbinder bind(Finder finder, final CreateAccountFragment target, Object source) {
        Resources res = finder.getContext(source).getResources();
        return new CreateAccountFragment_ViewBinding(target, finder, source, res);
    }
}
