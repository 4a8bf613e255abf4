package au.com.quadanex.android.weather.util;

/**
 * A validation rule for text input, carrying the error to show when it fails.
 */
public abstract class EldersRule {
    /**
     * Package-visible so code in this package can read the message to show when isValid returns
     * false.
     */
    final String error;

    public EldersRule(String error) {
        this.error = error;
    }

    public abstract boolean isValid(String text);
}
