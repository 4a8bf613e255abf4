/*
 * Provides a sketch whose Android view is a Button and reuses the text handling inherited from
 * TextSketch; the private constructor means instances come only from the static factory. A click
 * action goes through the inherited tap-action mechanism, and the base view starts with empty text
 * that is black, centred and in bold monospace.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.sketches;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.Action;

public class ButtonSketch extends TextSketch {

    //
    // Setup
    private ButtonSketch() {
    }


    //
    // Creation
    public static ButtonSketch newButtonSketch() {
        return new ButtonSketch();
    }


    //
    // Interface
    public void setOnClickButtonAction(Action buttonAction) {
        // A button click is treated as the sketch's tap, so the action is stored wherever
        // TextSketch keeps tap actions.
        setOnTapAction(buttonAction);
    }


    //
    // Private
    @Override
    public View _createBaseAndroidViewRepresentationOfSketchWithSketchingContext(UISketchingContext context) {
        Button androidViewRepresentationOfButton = new Button(context.getAndroidContext());
        androidViewRepresentationOfButton.setTextColor(Color.BLACK);
        androidViewRepresentationOfButton.setGravity(Gravity.CENTER);
        androidViewRepresentationOfButton.setText("");
        androidViewRepresentationOfButton.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        // Turning off all-caps shows label text in the case it is given, instead of a button style
        // that may capitalise it.
        androidViewRepresentationOfButton.setAllCaps(false);
        return androidViewRepresentationOfButton;
    }

}
