/*
 * Creates the LoginFragment_ViewBinding that wires the fragment's views and returns it as the
 * Unbinder.
 */
package au.com.quadanex.android.weather.fragment.account;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginFragment_ViewBinder implements ViewBinder<LoginFragment> {
	@Override
	public Unbinder bind(Finder finder, LoginFragment target, Object source) {
		return new LoginFragment_ViewBinding(target, finder, source);
	}
}
