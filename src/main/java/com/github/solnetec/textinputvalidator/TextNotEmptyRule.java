/*
 * Passes any text with at least one character; whitespace alone still counts.
 */
package com.github.solnetec.textinputvalidator;

public final class TextNotEmptyRule extends Rule {
    public TextNotEmptyRule(String error) {
        super(error);
    }

    @Override
    public boolean isValid(String text) {
        return text.length() != 0;
    }
}
