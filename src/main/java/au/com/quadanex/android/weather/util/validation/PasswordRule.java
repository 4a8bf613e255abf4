package au.com.quadanex.android.weather.util.validation;

import au.com.quadanex.android.weather.util.EldersRule;

/**
 * A rule requiring a password of at least 8 characters
 */
public final class PasswordRule extends EldersRule {
    public PasswordRule(String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean isValid(String text) {
        // Counts UTF-16 chars: 7 fails, 8 passes. The characters themselves aren't checked.
        return text.length() >= 8;
    }
}
