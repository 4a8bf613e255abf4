/*
 * Connects CreateAccountFragment to its inflated layout. It stores the sign-up button and login
 * text, attaches debounced click listeners that call signUp, showDatePicker and clearForm, and
 * loads the mismatch message into the fragment. unbind nulls the two view fields and removes the
 * three listeners, and it throws if called a second time.
 */
package au.com.quadanex.android.weather.fragment.account;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public final class CreateAccountFragment_ViewBinding implements Unbinder {

    private CreateAccountFragment target;

    /**
     * These clickable views are kept only so unbind can remove their listeners.
     */
    private View view2131361923;
    private View view2131361877;
    private View view2131361893;

    public CreateAccountFragment_ViewBinding(final CreateAccountFragment target, Finder finder, Object source, Resources res) {
        this.target = target;

        View view;
        view = finder.findRequiredView(source, R.id.btn_sign_up, "field 'signUpButton' and method 'signUp'");
        target.signUpButton = finder.castView(view, R.id.btn_sign_up, "field 'signUpButton'", Button.class);
        view2131361923 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.signUp();
            }
        });
        target.loginText = finder.findRequiredViewAsType(source, R.id.txt_login, "field 'loginText'", TextView.class);

        // The birth date field gets only a click listener here; the fragment sets its own
        // reference to it with findViewById.
        view = finder.findRequiredView(source, R.id.birth_date, "method 'showDatePicker'");
        view2131361877 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDatePicker();
            }
        });

        view = finder.findRequiredView(source, R.id.btn_clear, "method 'clearForm'");
        view2131361893 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearForm();
            }
        });

        // Set at bind time so it is ready when onCreateView builds the validator; unbind leaves it
        // in place.
        target.mismatchPasswordsError = res.getString(R.string.msg_confirm_password_error);
    }

    @Override
    public void unbind() {
        CreateAccountFragment target = this.target;
        // A second call finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.signUpButton = null;
        target.loginText = null;

        view2131361923.setOnClickListener(null);
        view2131361923 = null;
        view2131361877.setOnClickListener(null);
        view2131361877 = null;
        view2131361893.setOnClickListener(null);
        view2131361893 = null;
    }
}
