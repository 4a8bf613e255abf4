/*
 * Checks that the whole text matches the platform's EMAIL_ADDRESS pattern; the base rule holds the
 * error message used when the check fails.
 */
package au.com.quadanex.android.weather.util;

import android.util.Patterns;

import java.util.regex.Pattern;

public class EldersEmailRule extends EldersRule {


    public EldersEmailRule(String error) {
        super(error);
    }

    @Override
    public boolean isValid(String text) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        return emailPattern.matcher(text).matches();
    }

}
