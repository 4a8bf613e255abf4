/*
 * A validation rule that passes only when the given text equals the current text of a reference
 * field.
 */
package au.com.quadanex.android.weather.util.validation;

import android.widget.EditText;

import au.com.quadanex.android.weather.util.EldersRule;

public class EldersTextEqualsRule extends EldersRule {
    private final EditText reference;

    public EldersTextEqualsRule(EditText reference, String errorMessage) {
        super(errorMessage);
        this.reference = reference;
    }

    @Override
    public boolean isValid(String text) {
        // The reference is read at check time, so later edits to it count; the comparison is
        // case-sensitive, and a null text throws.
        return text.equals(reference.getText().toString());
    }
}
