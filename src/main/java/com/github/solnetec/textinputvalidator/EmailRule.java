/*
 * Accepts text only when the whole string matches Android's built-in email address pattern.
 */
package com.github.solnetec.textinputvalidator;

import android.util.Patterns;

public final class EmailRule extends Rule {
    public EmailRule(String error) {
        super(error);
    }

    @Override
    public boolean isValid(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
