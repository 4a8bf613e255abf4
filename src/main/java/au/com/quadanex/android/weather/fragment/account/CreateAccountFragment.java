/*
 * Runs the sign-up form. onCreateView binds the views, builds a validator over the name, email and
 * password fields, and makes part of the login prompt a link back to login. Sign-up goes from
 * validation to a confirmation dialog, and a positive answer reaching onClick sends a registerUser
 * request. In onResponse, a success code marks the shared User as logged in, saves the email and
 * notifies the host; other codes re-enable the button and show a message. The birth date comes
 * from a child date picker, survives recreation through saved state, and is sent with the request.
 */
package au.com.quadanex.android.weather.fragment.account;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.fragment.dialog.AlertDialogFragment;
import au.com.quadanex.android.weather.fragment.dialog.DatePickerDialogFragment;
import au.com.quadanex.android.weather.model.User;
import au.com.quadanex.android.weather.network.ApiClient;
import au.com.quadanex.android.weather.network.ApiResponse;
import au.com.quadanex.android.weather.network.UserRequest;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.util.EldersEmailRule;
import au.com.quadanex.android.weather.util.EldersTextInputValidator;
import au.com.quadanex.android.weather.util.Utils;
import au.com.quadanex.android.weather.util.validation.EldersTextEqualsRule;
import au.com.quadanex.android.weather.util.validation.EldersTextNotEmptyRule;
import au.com.quadanex.android.weather.util.validation.PasswordRule;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CreateAccountFragment extends Fragment implements Callback<ApiResponse>,
        DatePickerDialogFragment.OnDateChangedListener, DialogInterface.OnClickListener {

    /**
     * The host implements this. The login link calls onLoginClicked with true; onSignUpFinished
     * follows a successful registration.
     */
    public interface OnEventListener {
        void onLoginClicked(boolean replace);

        void onSignUpFinished();
    }

    private static final String STATE_BIRTH_DATE = "birth_date";
    /**
     * Display format for the picked date: day without a leading zero, short month name, four-digit
     * year.
     */
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("d MMM yyyy");

    Button signUpButton;
    TextView loginText;

    /**
     * CreateAccountFragment_ViewBinding fills this from a string resource. It must be set before
     * onCreateView builds the validator, which is why ButterKnife.bind runs first there.
     */
    String mismatchPasswordsError;

    private Unbinder unbinder;
    private EldersTextInputValidator inputValidator;
    /**
     * Null until a date is picked or after clearForm, and passed to the request as it stands.
     */
    private LocalDate birthDate;
    private OnEventListener listener;
    /**
     * The pending registration request; onStop cancels it.
     */
    private Call<ApiResponse> currentCall;
    private boolean resumed;

    /**
     * These fields are found with findViewById rather than by the binding, so unbind leaves them
     * in place.
     */
    EditText firstName;
    EditText lastName;
    EditText email;
    EditText password;
    EditText confirmPassword;
    EditText birthDateText;
    EditText postcode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEventListener) {
            listener = (OnEventListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_create, container, false);
        // Binding must run before the validator and initLogin, because it sets
        // mismatchPasswordsError and loginText.
        unbinder = ButterKnife.bind(this, rootView);
        firstName = rootView.findViewById(R.id.first_name);
        lastName = rootView.findViewById(R.id.last_name);
        email = rootView.findViewById(R.id.email);
        password = rootView.findViewById(R.id.password);
        confirmPassword = rootView.findViewById(R.id.confirm_password);
        birthDateText = rootView.findViewById(R.id.birth_date);
        postcode = rootView.findViewById(R.id.postcode);
        TextView linksText = rootView.findViewById(R.id.text_with_url_links);
        linksText.setMovementMethod(LinkMovementMethod.getInstance());

        // Restores the date saved by onSaveInstanceState; on first creation birthDate stays null.
        if (savedInstanceState != null) {
            birthDate = (LocalDate) savedInstanceState.getSerializable(STATE_BIRTH_DATE);
        }

        // Set up form validation
        EldersTextNotEmptyRule notEmptyRule = new EldersTextNotEmptyRule(getString(R.string.msg_required_field));
        // Rules attach per field, and a field may carry several. The confirm field must be
        // non-empty and equal to the password field's text. Last name, birth date and postcode
        // have no rules and may be left empty.
        inputValidator = new EldersTextInputValidator.Builder()
                .addRule(firstName, notEmptyRule)
                .addRule(email, notEmptyRule)
                .addRule(email, new EldersEmailRule(getString(R.string.msg_invalid_email)))
                .addRule(password, notEmptyRule)
                .addRule(password, new PasswordRule(getString(R.string.msg_password_error)))
                .addRule(confirmPassword, notEmptyRule)
                .addRule(confirmPassword, new EldersTextEqualsRule(password, mismatchPasswordsError))
                .build();
        initLogin();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the date lets it survive recreation; Joda LocalDate is Serializable.
        outState.putSerializable(STATE_BIRTH_DATE, birthDate);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Canceling a pending registration sends it to onFailure, where isCanceled() skips the
        // toast.
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @SuppressWarnings("unused")
    void showDatePicker() {
        DatePickerDialogFragment.newInstance(birthDate)
                .show(getChildFragmentManager(), null);
    }

    @Override
    public void onDateChanged(DatePickerDialogFragment dialog, LocalDate date) {
        // birthDate and the text field are kept in step: the field shows the formatted text, while
        // the request uses the LocalDate.
        birthDate = date;
        birthDateText.setText(date.toString(DATE_FORMATTER));
    }

    @SuppressWarnings("unused")
    void clearForm() {
        // Every field and the stored date are reset, then validator errors are cleared so no stale
        // messages stay on the emptied fields.
        firstName.setText("");
        lastName.setText("");
        email.setText("");
        password.setText("");
        confirmPassword.setText("");
        birthDateText.setText("");
        birthDate = null;
        postcode.setText("");
        inputValidator.clearErrors();
    }

    @SuppressWarnings("unused")
    void signUp() {
        // Nothing is sent here. The request goes out only after the user confirms the dialog.
        boolean validationPassed = inputValidator.validate();

        // Validation passed, show dialog to confirm the sign up
        if (validationPassed) {
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(R.string.msg_confirm_signup);
            dialog.show(getChildFragmentManager(), null);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button proceeds; any other button leaves the form as it is.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The button stays disabled until the error branch of onResponse or onFailure
            // re-enables it; after a success it stays disabled.
            signUpButton.setEnabled(false);

            UserRequest request = new UserRequest.Builder(email.getText().toString(),
                    password.getText().toString())
                    .setFirstName(firstName.getText().toString())
                    .setLastName(lastName.getText().toString())
                    .setDob(birthDate)
                    .setPostcode(postcode.getText().toString())
                    .build();

            currentCall = ApiClient.getInstance(getContext()).registerUser(request);
            currentCall.enqueue(this);

            // The flag is set as soon as the request is queued, before any result.
            Preferences.from(getContext()).edit().setPendingServiceRequest(true).apply();
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        currentCall = null;
        ApiResponse apiResponse = response.body();
        // Only message code "600" counts as success. Any other code, or a null body such as from a
        // response Retrofit did not parse, goes to the error branch.
        if (apiResponse != null && apiResponse.isSuccess("600")){
            User user = User.get();
            user.setId(apiResponse.getUserId());
            user.setLoggedIn(true);
            Toast.makeText(getContext(), R.string.msg_signup_success, Toast.LENGTH_SHORT).show();

            // The User is updated either way, but the email is saved and the host notified only
            // when a listener is attached.
            if (listener != null) {
                Preferences.from(getContext()).edit()
                        .setLoggedInEmail(email.getText().toString())
                        .apply();
                listener.onSignUpFinished();
            }
        } else {
            // signUpButton is null once unbind has run, so the check prevents a crash on a late
            // response.
            if (signUpButton != null){
                signUpButton.setEnabled(true);
            }
            String message;
            if (apiResponse != null) {
                // Code "608" gets a local message, any other code shows the server's description,
                // and a missing body shows the network message. Example: code "604" shows the
                // server description, then the device is registered again below.
                message = apiResponse.getMessageCode().equals("608")
                        ? getString(R.string.msg_logout_before_registering)
                        : apiResponse.getMessageDescription();
            } else {
                message = getString(R.string.msg_check_network);
            }

            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            // On "604", the device is registered again and the new user id stored; a null body or
            // a failure is ignored.
            if (apiResponse != null && apiResponse.getMessageCode().equals("604")) {
                ApiClient.getInstance(getContext()).registerDevice().enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        ApiResponse body = response.body();
                        if (body != null) {
                            User.get().setId(body.getUserId());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                    }
                });
            }
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        currentCall = null;
        if (signUpButton != null){
            signUpButton.setEnabled(true);
        }

        // The button is re-enabled even for a cancel. The toast is skipped when the call was
        // canceled or the fragment has no context.
        if (call.isCanceled() || getContext() == null) {
            return;
        }
        Toast.makeText(getContext(), R.string.msg_check_network, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads loginText, so it must run after binding. It passes the full prompt, the part to make
     * clickable, and the span to Utils.createLink.
     */
    private void initLogin(){
        final String login = getContext().getResources().getString(R.string.mesg_login);
        final String clickableLink = getContext().getResources().getString(R.string.mesg_login_clickable);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onLoginClicked(true);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link text is drawn red, without underline.
                ds.setColor(ContextCompat.getColor(getContext(), R.color.red));
                ds.setUnderlineText(false);
            }
        };

        Utils.createLink(loginText, login, clickableLink, clickableSpan);
    }

}
