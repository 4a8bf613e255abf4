/*
 * Wraps an Android Switch as a sketch that keeps its own on/off flag in step with the view. The
 * flag sets the switch's state when the view is created, and a checked-change listener writes user
 * changes back, so isOn reports the latest state. setSwitchColour applies the colour through a
 * sketching action that tints both thumb and track with one state list.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.sketches;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingAction;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.Colour;

public class ToggleSketch extends UISketch {

    //
    // Data
    private boolean _isOn;


    //
    // Setup
    public ToggleSketch(boolean initialToggleValue) {
        _isOn = initialToggleValue;
    }


    //
    // Interface
    public boolean isOn() {
        return _isOn;
    }


    //
    // Private
    @Override
    public View _createBaseAndroidViewRepresentationOfSketchWithSketchingContext(UISketchingContext context) {
        Switch switchView = new Switch(context.getAndroidContext());
        // The checked state is set before the listener is attached, so setting up the view does
        // not fire the listener.
        switchView.setChecked(_isOn);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Runs on every user or programmatic toggle of the view, keeping isOn current
                // without reading the view.
                _isOn = isChecked;
            }
        });
        return switchView;
    }

    /**
     * The switch sizes itself, so both inherent-size flags are true.
     */
    @Override
    public boolean _hasInherentHeight() {
        return true;
    }

    @Override
    public boolean _hasInherentWidth() {
        return true;
    }


    //
    // Interface
    public void setSwitchColour(final Colour switchColour) {
        performSketchingAction(new UISketchingAction() {
            @Override
            public void doActionOnAndroidViewRepresentationWithSketchingContext(View view, UISketchingContext sketchingContext) {
                Switch switchView = (Switch) view;
                int switchColourInt = switchColour.getAndroidColourIntegerWithSketchingContext(sketchingContext);
                int disabledColor = Color.GRAY;
                // The first matching state set wins. A disabled or checked switch gets the chosen
                // colour, while an enabled, unchecked switch falls through to the empty set and
                // gets gray.
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_enabled},
                                new int[]{android.R.attr.state_checked},
                                new int[]{}
                        },
                        new int[] {
                                switchColourInt, switchColourInt, disabledColor
                        }
                );
                // Both drawables get the same list, so the thumb and track change colour together
                // as the state changes.
                switchView.getThumbDrawable().setTintList(colorStateList);
                switchView.getTrackDrawable().setTintList(colorStateList);
            }
        });
    }

}
