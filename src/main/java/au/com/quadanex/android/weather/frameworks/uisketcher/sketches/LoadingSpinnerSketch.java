/*
 * Provides a sketch whose view is a small-style platform ProgressBar that reports its own height
 * and width.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.sketches;

import android.view.View;
import android.widget.ProgressBar;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;

public class LoadingSpinnerSketch extends UISketch {

    //
    // Setup
    protected LoadingSpinnerSketch() {
    }


    //
    // Creation
    public static LoadingSpinnerSketch newSpinningSpinner() {
        LoadingSpinnerSketch sketchToReturn = new LoadingSpinnerSketch();
        return sketchToReturn;
    }


    //
    // Private
    @Override
    public View _createBaseAndroidViewRepresentationOfSketchWithSketchingContext(UISketchingContext context) {
        // The null attribute set applies no XML attributes, and the small progress-bar style
        // attribute supplies the default look.
        ProgressBar progresBar = new ProgressBar(context.getAndroidContext(), null, android.R.attr.progressBarStyleSmall);
        return progresBar;
    }

    @Override
    public boolean _hasInherentHeight() {
        return true;
    }

    @Override
    public boolean _hasInherentWidth() {
        return true;
    }

}
