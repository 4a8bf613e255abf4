/*
 * Base for text checks: pairs an isValid test with its error message.
 */
package com.github.solnetec.textinputvalidator;

public abstract class Rule {
    final String error;

    public Rule(String error) {
        this.error = error;
    }

    public abstract boolean isValid(String text);
}
