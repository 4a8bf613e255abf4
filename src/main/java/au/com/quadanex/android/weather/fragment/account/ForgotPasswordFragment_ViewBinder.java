/*
 * Creates the ForgotPasswordFragment_ViewBinding that wires the fragment's views and returns it as
 * the Unbinder.
 */
package au.com.quadanex.android.weather.fragment.account;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForgotPasswordFragment_ViewBinder implements ViewBinder<ForgotPasswordFragment> {
	@Override
	public Unbinder bind(Finder finder, ForgotPasswordFragment target, Object source) {
		return new ForgotPasswordFragment_ViewBinding(target, finder, source);
	}
}
