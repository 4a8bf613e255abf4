package au.com.quadanex.android.weather.frameworks.uisketcher.sketches.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketcher;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.AlignmentPosition;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.Colour;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.DiscreteMetric;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.EdgePadding;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.Font;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.InvalidConstructionException;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.RelativePosition;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.ResizeRule;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String;
import au.com.quadanex.android.weather.frameworks.uisketcher.sketches.TextSketch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Where the layout sketches put their children, on a 420 dpi display (2.625 px per dp). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "420dpi")
public class LayoutSketchTest {

    private static DiscreteMetric dp(float value) {
        return DiscreteMetric.inDP(value);
    }

    private static TextSketch text(java.lang.String literal) {
        return TextSketch.textWithFontColourAlignmentString(Font.fontWithAndroidFontResourceIDAndSize(R.font.lato_regular, dp(10)),
                Colour.BLACK, TextSketch.TextAlignment.TOP_LEFT, String.stringWithLiteralString(literal));
    }

    /**
     * Lays the view out at the given size (height 0: its own) in a few passes, as a window does
     * for views that ask for a layout while one is running.
     */
    static View layOut(View view, int width, int height) {
        for (int pass = 0; pass < 3; pass++) {
            view.requestLayout();
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, height == 0 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height == 0 ? view.getMeasuredHeight() : height);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    static View draw(UISketch sketch) {
        return UISketcher.drawTangibleAndroidViewFromSketchWithAndroidContext(sketch, RuntimeEnvironment.getApplication());
    }

    static void assertBounds(View view, int left, int top, int width, int height) {
        assertEquals("left", left, view.getLeft());
        assertEquals("top", top, view.getTop());
        assertEquals("width", width, view.getWidth());
        assertEquals("height", height, view.getHeight());
    }

    @Test
    public void aggregatedChildrenLandWhereTheirPositionSaysAndFollowSizeChanges() {
        AggregatedSketch sketch = AggregatedSketch.newAggregatedSketch();
        sketch.addSketchWithRelativePosition(UISketch.blankSketch(),
                RelativePosition.positionWithLeftTopRightBottomBoundariesAsRatioOfParentSize(0.5f, 0, 1, 0.5f)
                        .byPadding(EdgePadding.edgePaddingWithDistanceFromEdges(dp(4))));
        sketch.addSketchWithRelativePosition(UISketch.blankSketch(), RelativePosition.centeredPositionWithWidthAndHeight(dp(50), dp(20)));
        ViewGroup view = (ViewGroup) layOut(draw(sketch), 300, 200);
        assertBounds(view.getChildAt(0), 161, 11, 128, 78);
        assertBounds(view.getChildAt(1), 84, 74, 131, 52);

        // Added once the container has its size: placed at once, against that size.
        sketch.addSketchWithRelativePosition(UISketch.blankSketch(),
                RelativePosition.positionExpandingToFitParent().byCompressingToSize(RelativePosition.Direction.DOWN, dp(20)));
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 200);
        assertBounds(view.getChildAt(2), 0, 147, 300, 53);

        layOut(view, 400, 100);
        assertBounds(view.getChildAt(0), 211, 11, 178, 28);
        assertBounds(view.getChildAt(1), 134, 24, 131, 52);
        assertBounds(view.getChildAt(2), 0, 47, 400, 53);
    }

    @Test
    public void paddedSizedSketchIsResizedThenAlignedInsideItsMargins() {
        ViewGroup sized = (ViewGroup) layOut(draw(PaddedSizedAndPositionedSketch.newSketchByAddingEdgePaddingAndResizeRuleAndAlignmentPositionToSketch(
                EdgePadding.edgePaddingWithDistanceFromEdges(dp(10)), ResizeRule.changeWidthAndHeightTo(dp(100), dp(40)),
                AlignmentPosition.withVerticalAndHorizontalAlignment(AlignmentPosition.VerticalAlignment.BOTTOM, AlignmentPosition.HorizontalAlignment.RIGHT),
                text("x"))), 600, 400);
        assertBounds(sized.getChildAt(0), 600 - 26 - 262, 400 - 26 - 105, 262, 105);

        PaddedSizedAndPositionedSketch filling = PaddedSizedAndPositionedSketch.newSketchByAddingEdgePaddingAndResizeRuleAndAlignmentPositionToSketch(
                EdgePadding.edgePaddingWithDistanceFromLeftTopRightBottom(dp(4), DiscreteMetric.ZERO, DiscreteMetric.ZERO, dp(8)),
                ResizeRule.useInherentSize(),
                AlignmentPosition.withVerticalAndHorizontalAlignment(AlignmentPosition.VerticalAlignment.TOP, AlignmentPosition.HorizontalAlignment.LEFT),
                UISketch.blankSketch());
        ViewGroup filled = (ViewGroup) layOut(draw(filling), 600, 400);
        assertBounds(filled.getChildAt(0), 11, 0, 589, 379);
    }

    @Test
    public void verticalSketchStacksFullWidthRowsAndSizesRowsFromTheirWidth() {
        VerticallyExpandingSketch sketch = VerticallyExpandingSketch.newVerticallyExpandingSketch();
        assertThrows(InvalidConstructionException.class, () -> sketch.addSketchToNextPositionInLayout(UISketch.blankSketch()));
        sketch.addSketchToNextPositionInLayoutWithEdgePadding(PaddedSizedAndPositionedSketch.newSketchByAddingEdgePaddingAndResizeRuleAndAlignmentPositionToSketch(
                EdgePadding.NO_PADDING, ResizeRule.expandWidthIntoParentAndChangeHeightTo(dp(20)), AlignmentPosition.CENTER, UISketch.blankSketch()),
                EdgePadding.edgePaddingWithDistanceFromLeftTopRightBottom(dp(4), dp(4), DiscreteMetric.ZERO, DiscreteMetric.ZERO));
        sketch.addSketchToNextPositionInLayoutWithEdgePaddingAndExplicitHeightDetermination(UISketch.blankSketch(), EdgePadding.NO_PADDING, width -> width / 2);
        ViewGroup view = (ViewGroup) layOut(draw(sketch), 300, 0);
        assertBounds(view.getChildAt(0), 11, 11, 289, 52);
        assertBounds(view.getChildAt(1), 0, 63, 300, 150);
        assertEquals(213, view.getHeight());

        layOut(view, 200, 0);
        assertBounds(view.getChildAt(1), 0, 63, 200, 100);
    }

    @Test
    public void horizontalSketchLinesUpChildrenLeftToRightAtFullHeight() {
        HorizontallyExpandingSketch sketch = HorizontallyExpandingSketch.newLeftToRightHorizontallyExpandingSketch();
        assertThrows(InvalidConstructionException.class, () -> sketch.addSketchToNextPositionInLayout(UISketch.blankSketch()));
        UISketch fixedWidth = PaddedSizedAndPositionedSketch.newSketchByAddingEdgePaddingAndResizeRuleAndAlignmentPositionToSketch(
                EdgePadding.NO_PADDING, ResizeRule.useInherentHeightAndChangeWidthTo(dp(40)), AlignmentPosition.CENTER, UISketch.blankSketch());
        sketch.addSketchToNextPositionInLayout(fixedWidth);
        sketch.addSketchToNextPositionInLayoutWithEdgePadding(fixedWidth, EdgePadding.edgePaddingWithDistanceFromLeftTopRightBottom(dp(8), DiscreteMetric.ZERO, DiscreteMetric.ZERO, dp(4)));
        ViewGroup view = (ViewGroup) layOut(draw(sketch), 400, 100);
        assertBounds(view.getChildAt(0), 0, 0, 105, 100);
        assertBounds(view.getChildAt(1), 126, 0, 105, 89);

        sketch.removeAllSketchesFromLayout();
        assertEquals(0, view.getChildCount());
    }
}
