/*
 * Collects an email address, checks that it is filled in and well formed, asks the user to
 * confirm, then sends a password-reset request and reports the outcome to the hosting context.
 * onCreateView binds the views and builds the validator, and submit opens the confirmation dialog.
 * onClick, on the positive button, disables the submit button, shows the progress bar and enqueues
 * the call, whose result returns through onResponse or onFailure. currentCall holds the single
 * pending request so that onStop can cancel it. The host hears of a finished or cancelled reset
 * only if it implements OnEventListener.
 */
package au.com.quadanex.android.weather.fragment.account;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.fragment.dialog.AlertDialogFragment;
import au.com.quadanex.android.weather.network.ApiClient;
import au.com.quadanex.android.weather.network.ApiResponse;
import au.com.quadanex.android.weather.network.PasswordRequest;
import au.com.quadanex.android.weather.util.EldersEmailRule;
import au.com.quadanex.android.weather.util.EldersTextInputValidator;
import au.com.quadanex.android.weather.util.validation.EldersTextNotEmptyRule;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public final class ForgotPasswordFragment extends Fragment implements
		Callback<ApiResponse>,
		DialogInterface.OnClickListener {

	/**
	 * Callbacks the hosting context implements to learn that a reset request succeeded or that the
	 * user backed out; onAttach keeps the context only when it implements this interface.
	 */
	public interface OnEventListener {
		void onForgotPasswordFinished();

		void onForgotPasswordCancelled();
	}

	/**
	 * Set and cleared by ForgotPasswordFragment_ViewBinding; it is null after onDestroyView, and
	 * the response handlers test that to tell whether the view still exists.
	 */
	Button submitButton;

	ProgressBar progressBar;

	/**
	 * Looked up in onCreateView rather than by the binding, so unbind does not clear it.
	 */
	EditText emailText;

	private OnEventListener listener;

	private Unbinder unbinder;

	private EldersTextInputValidator inputValidator;

	/**
	 * The request awaiting a reply, or null; both response handlers clear it and onStop cancels
	 * it.
	 */
	private Call<ApiResponse> currentCall;

	// /////////////////////////////////////////////////////////////////////////
	// //////////////////////// FRAGMENT LIFECYCLE METHODS //////////////////////
	// /////////////////////////////////////////////////////////////////////////

	public ForgotPasswordFragment() {
		// required empty constructor
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host that does not implement OnEventListener leaves listener null, and every call to
		// the listener is then skipped.
		if (context instanceof OnEventListener) {
			this.listener = (OnEventListener) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_account_forgot_password, container, false);
		unbinder = ButterKnife.bind(this, root);

		emailText = root.findViewById(R.id.email);

		// Hidden until a request is in flight.
		this.progressBar.setVisibility(View.GONE);

		// Rules are added in order, not-empty first and email format second, both on the same
		// field.
		this.inputValidator = new EldersTextInputValidator.Builder()
				.addRule(
						emailText,
						new EldersTextNotEmptyRule(getString(R.string.msg_required_field)))
				.addRule(
						emailText,
						new EldersEmailRule(getString(R.string.msg_invalid_email)))
				.build();

		return root;
	}

	@Override
	public void onStop() {
		super.onStop();

		// Cancelling makes Retrofit end the pending call in onFailure with isCanceled true, which
		// restores the button without a toast.
		if (this.currentCall != null) {
			this.currentCall.cancel();
			this.currentCall = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Clears submitButton and progressBar and drops the click listeners; a second unbind would
		// throw.
		unbinder.unbind();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		this.listener = null;
	}

	// /////////////////////////////////////////////////////////////////////////
	// ////////////////////////////// EVENT HANDLERS ////////////////////////////
	// /////////////////////////////////////////////////////////////////////////

	void submit() {
		// Nothing is sent here; a valid address only opens the confirmation dialog, and the
		// request starts from onClick.
		if (this.inputValidator.validate()) {
			AlertDialogFragment.newInstance(R.string.msg_confirm_password_reset)
					.show(getChildFragmentManager(), null);
		}
	}

	void cancel() {
		if (this.listener != null) {
			this.listener.onForgotPasswordCancelled();
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// //////////////////////// DialogInterface.OnClickListener /////////////////
	// /////////////////////////////////////////////////////////////////////////

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other button leaves the form as it is.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Disabled so a second request cannot start while one is pending; it is enabled again
			// on any failure but stays off after success.
			this.submitButton.setEnabled(false);
			this.progressBar.setVisibility(View.VISIBLE);

			final PasswordRequest req = new PasswordRequest(this.emailText.getText()
					.toString());

			this.currentCall = ApiClient.getInstance(getContext()).forgotPassword(req);
			this.currentCall.enqueue(this);
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// //////////////////////// RESPONSE LISTENERS //////////////////////////////
	// /////////////////////////////////////////////////////////////////////////

	@Override
	public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
		this.currentCall = null;

		this.progressBar.setVisibility(View.GONE);

		// A null submitButton means the view was unbound while the request ran, so the rest is
		// skipped.
		if (this.submitButton == null) {
			return;
		}

		final ApiResponse body = response.body();

		// Success needs both a parsed body and isSuccess with code "1001"; a non-2xx reply leaves
		// body null and takes the error branch.
		if (body != null && body.isSuccess("1001")) {
			Toast.makeText(getContext(),
					R.string.msg_password_request_sent,
					Toast.LENGTH_LONG)
					.show();

			if (this.listener != null) {
				this.listener.onForgotPasswordFinished();
			}
		} else {
			this.submitButton.setEnabled(true);

			// Prefers the server's own message; with no body, a generic communication error is
			// shown instead.
			final String message = body != null
					? body.getMessageDescription()
					: getString(R.string.msg_unable_to_communicate);
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Call<ApiResponse> call, Throwable t) {
		this.currentCall = null;

		if (this.submitButton == null) {
			return;
		}

		this.progressBar.setVisibility(View.GONE);
		this.submitButton.setEnabled(true);

		// A call cancelled by onStop still restores the controls but shows no toast and logs
		// nothing.
		if (call.isCanceled()) {
			return;
		}
		Toast.makeText(getContext(), R.string.msg_check_network, Toast.LENGTH_SHORT).show();

		Timber.e(t, "onFailure");
	}
}
