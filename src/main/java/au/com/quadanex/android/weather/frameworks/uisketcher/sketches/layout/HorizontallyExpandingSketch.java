/*
 * Stacks child sketches left to right in a horizontal LinearLayout, each child as wide as its
 * content and as tall as the row. Adding checks that the child has an inherent width, records it
 * as a child sketch, then in a sketching action draws its view, applies the edge padding as
 * margins and appends it to the row. Removing all clears the child records and then the row's
 * views.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.sketches.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingAction;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.EdgePadding;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.InvalidConstructionException;

public class HorizontallyExpandingSketch extends UISketch {
    private HorizontallyExpandingSketch() {}

    /**
     * The name states the direction; the layout's orientation is set in the base view factory
     * below.
     */
    public static HorizontallyExpandingSketch newLeftToRightHorizontallyExpandingSketch() {
        return new HorizontallyExpandingSketch();
    }

    public void addSketchToNextPositionInLayout(UISketch sketchToAdd) {
        addSketchToNextPositionInLayoutWithEdgePadding(sketchToAdd, EdgePadding.NO_PADDING);
    }

    /**
     * Each call appends after the previously added child, so insertion order is the on-screen
     * left-to-right order.
     */
    public void addSketchToNextPositionInLayoutWithEdgePadding(final UISketch sketchToAdd, final EdgePadding givenEdgePadding) {
        // Children are given WRAP_CONTENT width, which needs content that can report a width; a
        // child such as an AggregatedSketch, whose width is not inherent, is rejected here before
        // anything is recorded.
        if (!sketchToAdd._hasInherentWidth()) {
            throw new InvalidConstructionException("sketch added to HorizontallyExpandingSketch must have an inherent width");
        }

        _addChildSketch(sketchToAdd);

        performSketchingAction(new UISketchingAction() {
            @Override public void doActionOnAndroidViewRepresentationWithSketchingContext(View androidViewRepresentation, UISketchingContext sketchingContext) {
                View androidViewRepresentationOfSketchToAdd =
                    sketchToAdd.drawTangibleAndroidViewRepresentationOfSketchWithSketchingContext(sketchingContext);

                // Width follows the child's content and height fills the row; the padding then
                // becomes the margins of this same params object.
                LinearLayout.LayoutParams androidLayoutParametersOfSketchToAdd = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                givenEdgePadding.applyEdgePaddingAsMarginOfAndroidLayoutParamsWithSketchingContext(androidLayoutParametersOfSketchToAdd, sketchingContext);
                androidViewRepresentationOfSketchToAdd.setLayoutParams(androidLayoutParametersOfSketchToAdd);
                androidViewRepresentationOfSketchToAdd.requestLayout();

                ((LinearLayout) androidViewRepresentation).addView(androidViewRepresentationOfSketchToAdd);
            }
        });
    }

    /**
     * Clears the recorded child sketches first, then in a sketching action removes every view from
     * the row.
     */
    public void removeAllSketchesFromLayout() {
        _removeAllChildSketches();

        performSketchingAction(new UISketchingAction() {
            @Override public void doActionOnAndroidViewRepresentationWithSketchingContext(View androidViewRepresentation, UISketchingContext sketchingContext) {
                ((LinearLayout) androidViewRepresentation).removeAllViews();
            }
        });
    }

    @Override public View _createBaseAndroidViewRepresentationOfSketchWithSketchingContext(UISketchingContext sketchingContext) {
        LinearLayout horizontallyExpandingSketch = new LinearLayout(sketchingContext.getAndroidContext());
        horizontallyExpandingSketch.setOrientation(LinearLayout.HORIZONTAL);

        return horizontallyExpandingSketch;
    }

    /**
     * The row reports an inherent width, since it is the sum of its content-sized children, but no
     * inherent height, since each child fills the row's height.
     */
    @Override public boolean _hasInherentHeight() { return false; }

    @Override public boolean _hasInherentWidth() { return true; }
}
