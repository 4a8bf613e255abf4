/*
 * Wraps one sketch in a RelativeLayout and places it there according to an edge padding, a resize
 * rule and an alignment. The wrapped sketch is recorded as the only child at construction; when
 * the base view is created, its view is drawn and given RelativeLayout params whose base size
 * comes from its inherent width and height, then margins from the padding, then the resize rule,
 * then alignment rules. Whether the wrapper itself has an inherent width or height is left to the
 * resize rule, applied to the wrapped sketch.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.sketches.layout;

import android.view.View;
import android.widget.RelativeLayout;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.AlignmentPosition;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.EdgePadding;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.ResizeRule;

public class PaddedSizedAndPositionedSketch extends UISketch {
    private final EdgePadding _edgePadding;
    private final UISketch _originalSketch;
    private final ResizeRule _resizeRule;
    private final AlignmentPosition _alignmentPosition;

    /**
     * All four parts are fixed at construction, and the wrapped sketch is registered as a child
     * here rather than later.
     */
    private PaddedSizedAndPositionedSketch(UISketch originalSketch, EdgePadding edgePadding, ResizeRule resizeRule, AlignmentPosition alignmentPosition) {
        _edgePadding = edgePadding;
        _originalSketch = originalSketch;
        _resizeRule = resizeRule;
        _alignmentPosition = alignmentPosition;

        _addChildSketch(originalSketch);
    }

    /**
     * The factory takes the sketch last, after the three placement settings, while the private
     * constructor takes it first.
     */
    public static PaddedSizedAndPositionedSketch newSketchByAddingEdgePaddingAndResizeRuleAndAlignmentPositionToSketch(
            EdgePadding edgePadding, ResizeRule resizeRule, AlignmentPosition alignmentPosition, UISketch sketchToAddEdgePadding) {
        return new PaddedSizedAndPositionedSketch(sketchToAddEdgePadding, edgePadding, resizeRule, alignmentPosition);
    }

    /**
     * Unlike the other layout sketches, the child view is drawn and added while the base view is
     * built, not in a later sketching action.
     */
    @Override public View _createBaseAndroidViewRepresentationOfSketchWithSketchingContext(UISketchingContext sketchingContext) {
        RelativeLayout aggregatedSketch = new RelativeLayout(sketchingContext.getAndroidContext());

        View androidViewRepresentationOfOriginalSketchWithPadding =
            _originalSketch.drawTangibleAndroidViewRepresentationOfSketchWithSketchingContext(sketchingContext);
        _applyRelativeLayoutParametersBasedOnHowSketchShouldBePaddedAndResizedAndPositionedWithSketchingContext(androidViewRepresentationOfOriginalSketchWithPadding, sketchingContext);
        aggregatedSketch.addView(androidViewRepresentationOfOriginalSketchWithPadding);

        return aggregatedSketch;
    }

    private void _applyRelativeLayoutParametersBasedOnHowSketchShouldBePaddedAndResizedAndPositionedWithSketchingContext(View androidViewRepresentationOfSketch, UISketchingContext sketchingContext) {
        // An inherent size becomes WRAP_CONTENT and a missing one MATCH_PARENT; for example a
        // sketch with inherent width but no inherent height starts as WRAP_CONTENT wide and
        // MATCH_PARENT tall.
        int relativeLayoutWidth =
            _originalSketch._hasInherentWidth() ? RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.MATCH_PARENT;
        int relativeLayoutHeight =
            _originalSketch._hasInherentHeight() ? RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams androidLayoutParametersToLayoutOriginalSketchWithPadding =
                new RelativeLayout.LayoutParams(relativeLayoutWidth, relativeLayoutHeight);
                // Padding, resize rule and alignment all write into one params object in this
                // order, so the resize rule receives params that already carry the margins and the
                // base size.
                _edgePadding.applyEdgePaddingAsMarginOfAndroidLayoutParamsWithSketchingContext(androidLayoutParametersToLayoutOriginalSketchWithPadding, sketchingContext);
                _resizeRule.applyResizeRuleToAndroidLayoutParamsWithSketchingContext(androidLayoutParametersToLayoutOriginalSketchWithPadding, sketchingContext);
                _applyAlignmentPositionToRelativeLayoutParameters(androidLayoutParametersToLayoutOriginalSketchWithPadding);
                // The params take effect only once set on the view, and the layout request asks
                // the parent to lay the child out again with them.
                androidViewRepresentationOfSketch.setLayoutParams(androidLayoutParametersToLayoutOriginalSketchWithPadding);
                androidViewRepresentationOfSketch.requestLayout();
    }

    /**
     * Each alignment field holds one value, so at most one vertical and one horizontal rule is
     * added; if a value matches none of the checks here, no rule is added for that axis and
     * RelativeLayout leaves the child at its left or top edge.
     */
    private void _applyAlignmentPositionToRelativeLayoutParameters(RelativeLayout.LayoutParams androidLayoutParametersToLayoutOriginalSketchWithPadding) {
        // Asks RelativeLayout to use the parent as the anchor whenever a rule's anchor view cannot
        // be found.
        androidLayoutParametersToLayoutOriginalSketchWithPadding.alignWithParent = true;

        if (_alignmentPosition.verticalAlignment == AlignmentPosition.VerticalAlignment.TOP) {
            androidLayoutParametersToLayoutOriginalSketchWithPadding.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        if (_alignmentPosition.verticalAlignment == AlignmentPosition.VerticalAlignment.CENTER) {
            androidLayoutParametersToLayoutOriginalSketchWithPadding.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        if (_alignmentPosition.verticalAlignment == AlignmentPosition.VerticalAlignment.BOTTOM) {
            androidLayoutParametersToLayoutOriginalSketchWithPadding.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        if (_alignmentPosition.horizontalAlignment == AlignmentPosition.HorizontalAlignment.LEFT) {
            androidLayoutParametersToLayoutOriginalSketchWithPadding.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        if (_alignmentPosition.horizontalAlignment == AlignmentPosition.HorizontalAlignment.CENTER) {
            androidLayoutParametersToLayoutOriginalSketchWithPadding.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        if (_alignmentPosition.horizontalAlignment == AlignmentPosition.HorizontalAlignment.RIGHT) {
            androidLayoutParametersToLayoutOriginalSketchWithPadding.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
    }

    /**
     * Delegates to the resize rule so that a rule can give the wrapper an inherent height the
     * wrapped sketch lacks, or take one away.
     */
    @Override public boolean _hasInherentHeight() {
        return _resizeRule._givenSketchHasInherentHeightAfterResizeRuleHasBeenApplied(_originalSketch);
    }

    @Override public boolean _hasInherentWidth() {
        return _resizeRule._givenSketchHasInherentWidthAfterResizeRuleHasBeenApplied(_originalSketch);
    }
}
