/*
 * Signs a user in: it validates email and password, sends a login request, and on acceptance marks
 * the User as logged in, loads the user's subscriptions, and only then tells the host. login
 * disables the button and enqueues the request into currentCall. onResponse either starts the
 * subscriptions call or re-enables the button with a toast, and onFailure handles network errors
 * and cancellation. A host that implements OnEventListener hears of a finished login, a cancel, or
 * a request to show the password-reset screen.
 */
package au.com.quadanex.android.weather.fragment.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.fragment.dialog.AlertDialogFragment;
import au.com.quadanex.android.weather.model.User;
import au.com.quadanex.android.weather.network.ApiClient;
import au.com.quadanex.android.weather.network.ApiResponse;
import au.com.quadanex.android.weather.network.UserRequest;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.util.EldersEmailRule;
import au.com.quadanex.android.weather.util.EldersTextInputValidator;
import au.com.quadanex.android.weather.util.validation.EldersTextNotEmptyRule;
import au.com.quadanex.android.weather.util.validation.PasswordRule;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginFragment extends Fragment implements
		Callback<ApiResponse> {

	/**
	 * Host callbacks; onLoginFinished fires only after the subscriptions reply arrives, not when
	 * the login itself is accepted.
	 */
	public interface OnEventListener {
		void onLoginFinished();

		void onLoginCancelled();

		void onShowForgotPassword();
	}

	/**
	 * email and password are looked up in onCreateView; loginButton and registerText are set and
	 * cleared by LoginFragment_ViewBinding.
	 */
	EditText email;

	EditText password;

	Button loginButton;

	TextView registerText;

	private OnEventListener listener;

	private Unbinder unbinder;

	private EldersTextInputValidator inputValidator;

	/**
	 * The login request in flight, or null, which onStop cancels; the follow-up subscriptions call
	 * is not stored here, so onStop does not cancel it.
	 */
	private Call<ApiResponse> currentCall;

	private boolean mFromRestore;

	// /////////////////////////////////////////////////////////////////////////
	// //////////////////////// FRAGMENT LIFECYCLE METHODS //////////////////////
	// /////////////////////////////////////////////////////////////////////////

	public LoginFragment() {
		// required empty constructor
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnEventListener) {
			// Without this cast the listener stays null and every host callback is skipped.
			this.listener = (OnEventListener) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_account_login, container, false);
		unbinder = ButterKnife.bind(this, root);

		email = root.findViewById(R.id.email);
		password = root.findViewById(R.id.password);

		// One not-empty rule instance is shared by both fields, and each field also gets its own
		// format rule.
		final EldersTextNotEmptyRule notEmptyRule =
				new EldersTextNotEmptyRule(getString(R.string.msg_required_field));
		this.inputValidator = new EldersTextInputValidator.Builder()
				.addRule(email, notEmptyRule)
				.addRule(email, new EldersEmailRule(getString(R.string.msg_invalid_email)))
				.addRule(password, notEmptyRule)
				.addRule(password, new PasswordRule(getString(R.string.msg_password_error)))
				.build();

		// registerText is hidden each time the view is created.
		registerText.setVisibility(View.GONE);

		return root;
	}

	@Override
	public void onStop() {
		super.onStop();

		// A cancelled call ends in onFailure with isCanceled true, which re-enables the button
		// without a toast.
		if (this.currentCall != null) {
			this.currentCall.cancel();
			this.currentCall = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Clears loginButton and registerText and removes the click listeners; a second unbind
		// would throw.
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

	void forgotPassword() {
		if (this.listener != null) {
			this.listener.onShowForgotPassword();
		}
	}

	void login() {
		// Invalid input stops here with the button still enabled and no request sent.
		if (! this.inputValidator.validate()) {
			return;
		}

		// Stays disabled until the login fails or is rejected, or its subscriptions cannot be
		// loaded; after a success it is not re-enabled.
		this.loginButton.setEnabled(false);

		// The builder receives the raw field text; nothing here trims it.
		final UserRequest req = new UserRequest.Builder(email.getText().toString(),
				password.getText().toString()).build();

		this.currentCall = ApiClient.getInstance(getContext()).login(req);
		this.currentCall.enqueue(this);
	}

	void cancel() {
		if (this.listener != null) {
			this.listener.onLoginCancelled();
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// //////////////////////// RESPONSE LISTENERS //////////////////////////////
	// /////////////////////////////////////////////////////////////////////////

	@Override
	public void onResponse(Call<ApiResponse> call, final Response<ApiResponse> response) {
		this.currentCall = null;

		final ApiResponse body = response.body();

		// Acceptance needs a parsed body and isSuccess with code "700"; anything else, including
		// the null body of a non-2xx reply, goes to the error branch.
		if (body != null && body.isSuccess("700")) {
			// Read before the nested call so its reply can check for a pending service request.
			final Preferences preferences = Preferences.from(getContext());

			// This User instance is captured by the nested callback; its id and logged-in flag are
			// set before the subscriptions load.
			final User user = User.get();
			user.setId(body.getUserId());
			user.setLoggedIn(true);

			// The host hears of the login only once this reply arrives. If this request fails, a
			// toast is shown and loginButton is enabled again.
			ApiClient.getInstance(getContext()).getSubscriptions()
					.enqueue(new Callback<ApiResponse>() {
						@Override
						public void onResponse(Call<ApiResponse> c, Response<ApiResponse> r) {
							// A non-2xx reply has no body and leaves the subscriptions as they were.
							if (r.body() != null) {
								user.updateSubscriptions(r.body().getData());
							}

							// The expired-membership alert is skipped while a service request is
							// pending, or once the user has left this screen.
							if (user.hasExpiredSubscription()
									&& !preferences.hasPendingServiceRequest() && isResumed()) {
								// Shown through getFragmentManager, the manager this fragment
								// belongs to.
								AlertDialogFragment.newInstance(R.string.msg_membership_expired)
										.show(getFragmentManager(), null);
							}

							// The logged-in email is saved only when a listener is present, and it
							// is read from the field when the reply arrives, not when login was
							// pressed.
							if (listener != null) {
								Preferences.from(getContext()).edit()
										.setLoggedInEmail(email.getText().toString())
										.apply();

								listener.onLoginFinished();
							}
						}

						@Override
						public void onFailure(Call<ApiResponse> call, Throwable t) {
							// The view has been unbound, so there is nothing to update.
							if (loginButton == null) {
								return;
							}

							// The user is logged in but the host has not heard of it, so the
							// user may try again.
							loginButton.setEnabled(true);

							Toast.makeText(getContext(),
									R.string.msg_check_network,
									Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			// loginButton is null here when the view was unbound while the request ran.
			if (this.loginButton != null) {
				this.loginButton.setEnabled(true);
			}

			// Falls back to the network-check message when no body was parsed.
			final String message = body != null
					? body.getMessageDescription()
					: getString(R.string.msg_check_network);

			Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(Call<ApiResponse> call, Throwable t) {
		this.currentCall = null;

		if (this.loginButton == null) {
			return;
		}

		this.loginButton.setEnabled(true);

		// A call cancelled by onStop re-enables the button but shows no toast.
		if (call.isCanceled()) {
			return;
		}
		Toast.makeText(getContext(), R.string.msg_check_network, Toast.LENGTH_SHORT).show();
	}
}
