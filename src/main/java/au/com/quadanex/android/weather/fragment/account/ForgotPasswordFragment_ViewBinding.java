/*
 * Finds the submit button and progress bar in the inflated view, stores them in the fragment's
 * package-private fields, and routes clicks on the submit and cancel buttons to submit and cancel.
 * The view references it keeps let unbind null those fields and remove the listeners, after which
 * the fragment's handlers see a null submitButton.
 */
package au.com.quadanex.android.weather.fragment.account;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public final class ForgotPasswordFragment_ViewBinding implements Unbinder {
	/**
	 * Becomes null in unbind, which is how a repeated unbind is detected.
	 */
	private ForgotPasswordFragment target;

	private View submitButtonView;

	private View cancelButtonView;

	public ForgotPasswordFragment_ViewBinding(
			final ForgotPasswordFragment target, Finder finder, Object source) {
		this.target = target;

		View view;
		// findRequiredView fails when the id is absent from the layout, and the description string
		// names the field and method in that error.
		view = finder.findRequiredView(
				source, R.id.btn_submit, "field 'submitButton' and method 'submit'");
		target.submitButton =
				finder.castView(view, R.id.btn_submit, "field 'submitButton'",
						Button.class);
		submitButtonView = view;
		// Clicks pass through DebouncingOnClickListener, which filters repeated clicks before
		// calling submit.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.submit();
			}
		});
		target.progressBar =
				finder.findRequiredViewAsType(source, R.id.progress_bar,
						"field 'progressBar'",
						ProgressBar.class);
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
		ForgotPasswordFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// Only the two bound fields are cleared; emailText is not set here and keeps its value.
		target.submitButton = null;
		target.progressBar = null;

		submitButtonView.setOnClickListener(null);
		submitButtonView = null;
		cancelButtonView.setOnClickListener(null);
		cancelButtonView = null;
	}
}
