/*
 * Stores LoginFragment's login button and register text in its package-private fields and routes
 * clicks on the login, forgot-password and cancel buttons to login, forgotPassword and cancel.
 * unbind nulls the two fields and removes the three click listeners, leaving email and password
 * alone because onCreateView sets those itself. The fragment's handlers test loginButton for null
 * to tell whether this unbind has happened.
 */
package au.com.quadanex.android.weather.fragment.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public final class LoginFragment_ViewBinding implements Unbinder {
	/**
	 * Becomes null in unbind, so a repeated unbind can be detected.
	 */
	private LoginFragment target;

	private View loginButtonView;

	private View forgotPasswordButtonView;

	private View cancelButtonView;

	public LoginFragment_ViewBinding(final LoginFragment target, Finder finder, Object source) {
		this.target = target;

		View view;
		// findRequiredView fails when the id is absent from the layout, and the description string
		// names the field and method in that error.
		view = finder.findRequiredView(
				source, R.id.btn_log_in, "field 'loginButton' and method 'login'");
		target.loginButton =
				finder.castView(view, R.id.btn_log_in, "field 'loginButton'", Button.class);
		loginButtonView = view;
		// Clicks pass through DebouncingOnClickListener, which filters repeated clicks before
		// calling login.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.login();
			}
		});
		// Only the field is bound; registerText gets no click listener.
		target.registerText =
				finder.findRequiredViewAsType(source, R.id.txt_register, "field 'registerText'",
						TextView.class);
		// The forgot-password and cancel buttons get no field, only a click handler, kept here so
		// unbind can remove it.
		view = finder.findRequiredView(
				source, R.id.btn_forgot_password, "method 'forgotPassword'");
		forgotPasswordButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.forgotPassword();
			}
		});
		view = finder.findRequiredView(
				source, R.id.btn_cancel, "method 'cancel'");
		cancelButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.cancel();
			}
		});
	}

	@Override
	public void unbind() {
		LoginFragment target = this.target;
		// The first unbind nulls target, so any later call throws.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// email and password are not cleared here because this class never set them.
		target.loginButton = null;
		target.registerText = null;

		loginButtonView.setOnClickListener(null);
		loginButtonView = null;
		forgotPasswordButtonView.setOnClickListener(null);
		forgotPasswordButtonView = null;
		cancelButtonView.setOnClickListener(null);
		cancelButtonView = null;
	}
}
