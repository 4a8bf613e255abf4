/*
 * Passes when the text equals, case-sensitively, the reference field's current content, read at
 * each check rather than at construction.
 */
package com.github.solnetec.textinputvalidator;

import android.widget.EditText;

public final class TextEqualsRule extends Rule {

    private final EditText reference;

    public TextEqualsRule(EditText reference, String error) {
        super(error);
        this.reference = reference;
    }

    @Override
    public boolean isValid(String text) {
        return text.equals(reference.getText().toString());
    }
}
