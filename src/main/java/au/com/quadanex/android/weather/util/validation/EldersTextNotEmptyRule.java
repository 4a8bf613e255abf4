/*
 * A validation rule that rejects only zero-length text, so whitespace-only text passes.
 */
package au.com.quadanex.android.weather.util.validation;

import au.com.quadanex.android.weather.util.EldersRule;

public class EldersTextNotEmptyRule extends EldersRule {
    public EldersTextNotEmptyRule(String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean isValid(String text) {
        // A null text throws rather than failing the rule.
        return text.length() != 0;
    }
}
