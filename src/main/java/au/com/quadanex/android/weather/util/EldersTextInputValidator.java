package au.com.quadanex.android.weather.util;

import android.widget.EditText;

import androidx.collection.SimpleArrayMap;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class which validates all ({@link EditText}, {@link EldersRule}) pairs in one shot. Such a pair
 * is created by adding EldersRule to EditText using {@link Builder#addRule(EditText, EldersRule)}
 * and then adding them to Validator with {@link Builder#build()}. {@link #validate()} validates all pairs
 * while stopping at the first invalid rule of each EditText. In that case error related to the rule will be shown to the user
 * under the EditText it is associated with, invoking {@link EldersRule#error} string defined per rule.
 *
 * Errors are not removed unless they are fixed by the user or unless {@link #clearErrors()} is invoked.
 */
public class EldersTextInputValidator {
    private final SimpleArrayMap<EditText, List<EldersRule>> rules;

    private EldersTextInputValidator(Builder builder) {
        this.rules = builder.rules;
    }

    /**
     * Disabling the error also removes the space the layout reserves for it, not only the text.
     */
    private static void clearError(TextInputLayout textInputLayout) {
        textInputLayout.setError(null);
        textInputLayout.setErrorEnabled(false);
    }

    private static boolean validateField(EditText editText, TextInputLayout textInputLayout, EldersRule rule) {
        final boolean valid = rule.isValid(editText.getText().toString());

        if (valid) {
            clearError(textInputLayout);
        } else {
            textInputLayout.setError(rule.error);
        }

        return valid;
    }

    public void clearErrors() {
        for (int i = 0, size = rules.size(); i < size; i++) {
            // Each EditText's grandparent must be a TextInputLayout, or the cast throws
            // ClassCastException.
            final TextInputLayout textInputLayout = ((TextInputLayout) rules.keyAt(i).getParent().getParent());
            clearError(textInputLayout);
        }
    }

    /**
     * Checks every field even after one fails, so all invalid fields show an error at once. Within
     * a field, only the first failing rule's error is shown. With no rules, returns true.
     */
    public boolean validate() {
        boolean valid = true;

        for (int i = 0, size = rules.size(); i < size; i++) {
            final EditText editText = rules.keyAt(i);
            final TextInputLayout textInputLayout = ((TextInputLayout) editText.getParent().getParent());
            final List<EldersRule> eldersRules = rules.valueAt(i);

            for (EldersRule rule : eldersRules) {
                if (!validateField(editText, textInputLayout, rule)) {
                    valid = false;
                    break;
                }
            }
        }

        return valid;
    }

    public static final class Builder {
        SimpleArrayMap<EditText, List<EldersRule>> rules;

        public Builder() {
            rules = new SimpleArrayMap<>();
        }

        public Builder addRule(EditText editText, EldersRule eldersRule) {
            List<EldersRule> list = rules.get(editText);

            if (list == null) {
                list = new ArrayList<>();
                rules.put(editText, list);
            }

            list.add(eldersRule);
            return this;
        }

        public EldersTextInputValidator build() {
            return new EldersTextInputValidator(this);
        }
    }
}
