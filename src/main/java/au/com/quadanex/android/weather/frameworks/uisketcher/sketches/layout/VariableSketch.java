/*
 * Holds at most one replaceable child sketch in a RelativeLayout, starting with none. Switching to
 * a new sketch replaces the recorded child, then in a sketching action clears the container and
 * adds the new sketch's view, sized WRAP_CONTENT on each axis where the sketch has an inherent
 * size and MATCH_PARENT otherwise. Switching to nothing clears both the record and the views.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.sketches.layout;

import android.view.View;
import android.widget.RelativeLayout;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingAction;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;

public class VariableSketch extends UISketch {
    private VariableSketch() {}

    public static VariableSketch newVariableSketchAsNothing() {
        return new VariableSketch();
    }

    /**
     * Records come first and views second, here and in the method below, so that the child records
     * already reflect the change when the sketching action is handed over.
     */
    public void changeSketchToBeNothing() {
        _removeAllChildSketches();
        performSketchingAction(new UISketchingAction() {
            @Override
            public void doActionOnAndroidViewRepresentationWithSketchingContext(View androidViewRepresentation, UISketchingContext sketchingContext) {
                ((RelativeLayout) androidViewRepresentation).removeAllViews();
            }
        });
    }

    public void changeSketchToBeSketch(final UISketch sketchToBe) {
        _removeAllChildSketches();
        _addChildSketch(sketchToBe);
        performSketchingAction(new UISketchingAction() {
            @Override
            public void doActionOnAndroidViewRepresentationWithSketchingContext(View androidViewRepresentation, UISketchingContext sketchingContext) {
                RelativeLayout relativeLayoutContainingSketch = (RelativeLayout) androidViewRepresentation;
                // Clearing before adding leaves the container with just the new sketch's view
                // after this action.
                relativeLayoutContainingSketch.removeAllViews();

                View androidViewRepresentationOfSketchToAdd =
                    sketchToBe.drawTangibleAndroidViewRepresentationOfSketchWithSketchingContext(sketchingContext);
                androidViewRepresentationOfSketchToAdd.setLayoutParams(_getRelativeLayoutParametersBasedOnHowSketchShouldFitWithSketchingContext(sketchToBe, sketchingContext));
                androidViewRepresentationOfSketchToAdd.requestLayout();

                relativeLayoutContainingSketch.addView(androidViewRepresentationOfSketchToAdd);
            }
        });
    }

    private RelativeLayout.LayoutParams _getRelativeLayoutParametersBasedOnHowSketchShouldFitWithSketchingContext(UISketch sketch, UISketchingContext sketchingContext) {
        // For example a VerticallyExpandingSketch, inherent in height but not in width, gets
        // MATCH_PARENT width and WRAP_CONTENT height.
        int relativeLayoutParametersWidth = sketch._hasInherentWidth() ? RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.MATCH_PARENT;
        int relativeLayoutParametersHeight = sketch._hasInherentHeight() ? RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.MATCH_PARENT;
        return new RelativeLayout.LayoutParams(relativeLayoutParametersWidth, relativeLayoutParametersHeight);
    }

    @Override
    public View _createBaseAndroidViewRepresentationOfSketchWithSketchingContext(UISketchingContext sketchingContext) {
        return new RelativeLayout(sketchingContext.getAndroidContext());
    }

    /**
     * Since the content can change at any time, the container claims no inherent size and takes
     * whatever its parent gives it.
     */
    @Override public boolean _hasInherentHeight() { return false; }

    @Override public boolean _hasInherentWidth() { return false; }
}
