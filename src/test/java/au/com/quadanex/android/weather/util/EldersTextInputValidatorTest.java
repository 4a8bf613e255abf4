/*
 * Builds a validator over three fields, each inside a TextInputLayout, runs it on several sets of
 * text and reads the error each layout shows. It checks that validate returns false while any rule
 * fails, that a field's earlier rule wins over its later ones, and that clearErrors wipes what was
 * shown.
 */
package au.com.quadanex.android.weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.util.validation.EldersTextEqualsRule;
import au.com.quadanex.android.weather.util.validation.EldersTextNotEmptyRule;
import au.com.quadanex.android.weather.util.validation.PasswordRule;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account forms' validation: every field is checked, each shows its first failing rule.
 */
@RunWith(RobolectricTestRunner.class)
public class EldersTextInputValidatorTest {

    /**
     * TextInputLayout needs a Material-based theme in its context, so the application is wrapped
     * in the app theme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void eachFieldShowsItsFirstFailingRule() {
        EditText email = field();
        EditText password = field();
        EditText confirm = field();
        EldersTextInputValidator validator = new EldersTextInputValidator.Builder()
                .addRule(email, new EldersTextNotEmptyRule("required"))
                .addRule(email, new EldersEmailRule("email"))
                .addRule(password, new PasswordRule("short"))
                .addRule(confirm, new EldersTextEqualsRule(password, "mismatch"))
                .build();

        // All fields start empty: the email fails its not-empty rule first, so "required" shows
        // rather than "email", and confirm equals the empty password, so it shows nothing.
        assertFalse(validator.validate());
        assertEquals("required", error(email));
        assertEquals("short", error(password));
        assertNull(error(confirm));

        // The email lacks a dotted domain, the seven-character password is one short of the eight
        // characters that pass below, and confirm no longer matches it.
        email.setText("someone@example");
        password.setText("1234567");
        confirm.setText("12345678");
        assertFalse(validator.validate());
        assertEquals("email", error(email));
        assertEquals("short", error(password));
        assertEquals("mismatch", error(confirm));

        email.setText("someone@example.com");
        password.setText("12345678");
        assertTrue(validator.validate());
        assertNull(error(email));
        assertNull(error(password));
        assertNull(error(confirm));

        email.setText("");
        assertFalse(validator.validate());
        validator.clearErrors();
        assertNull(error(email));
    }

    private EditText field() {
        TextInputLayout layout = new TextInputLayout(context);
        EditText editText = new EditText(context);
        layout.addView(editText);
        return editText;
    }

    private static String error(EditText editText) {
        // TextInputLayout holds its EditText in an inner frame, so the layout is the field's
        // grandparent, not its parent.
        CharSequence error = ((TextInputLayout) editText.getParent().getParent()).getError();
        return error == null ? null : error.toString();
    }
}
