/*
 * Tests of the sizing types behind sketch layout: DiscreteMetric arithmetic and conversion to
 * pixels, RelativePosition resolved against a parent size in pixels, EdgePadding, and ResizeRule
 * applied to LayoutParams. place turns a RelativePosition into an AbsolutePosition for a given
 * parent width and height, and assertFrame compares its four fields. Expected values are worked
 * from 2.625 px per dp, with each edge rounded or truncated as the test names say.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;
import au.com.quadanex.android.weather.frameworks.uisketcher.sketches.ToggleSketch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sizing rules the intro pages are placed by, on a 420 dpi display (2.625 px per dp). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "420dpi")
public class PositionRulesTest {

    /**
     * UISketchingContext is written as a lambda that supplies the application context used for
     * density.
     */
    private final UISketchingContext context = RuntimeEnvironment::getApplication;

    private static DiscreteMetric dp(float value) {
        return DiscreteMetric.inDP(value);
    }

    private AbsolutePosition place(RelativePosition position, int parentWidth, int parentHeight) {
        return position.calculateAbsolutePositionWithSketchingContextAndParentWidthAndHeight(context, parentWidth, parentHeight);
    }

    private static void assertFrame(AbsolutePosition p, int left, int top, int width, int height) {
        assertEquals("left", left, p.absoluteLeftMargin);
        assertEquals("top", top, p.absoluteTopMargin);
        assertEquals("width", width, p.absoluteWidth);
        assertEquals("height", height, p.absoluteHeight);
    }

    @Test
    public void metricsBecomePixelsByDensityAndRatioPositionsTruncateEachEdgeAndRejectInvertedSizes() {
        // 41 dp × 2.625 = 107.625 px.
        assertEquals(107.625f, dp(41).getMetricInPixelsWithSketchingContext(context), 0.0001f);
        // 25 − 37 = −12 dp, which is −31.5 px. Negative metrics are allowed here, while zero does
        // not count as negative.
        DiscreteMetric difference = dp(25).subtracting(dp(37));
        assertTrue(difference.isNegative());
        assertFalse(DiscreteMetric.ZERO.isNegative());
        assertEquals(-31.5f, difference.getMetricInPixelsWithSketchingContext(context), 0.0001f);
        // (24 + 16) × 0.5 = 20 dp, which is 52.5 px.
        assertEquals(52.5f, dp(24).addingTo(dp(16)).multiplyingByRatio(0.5f).getMetricInPixelsWithSketchingContext(context), 0.0001f);

        // On a 101 × 200 parent, the left edge 0.5 × 101 = 50.5 truncates to 50 and the right edge
        // is 101, giving a width of 51. The bottom edge 0.5 × 200 = 100 gives a height of 100.
        assertFrame(place(RelativePosition.positionWithLeftTopRightBottomBoundariesAsRatioOfParentSize(0.5f, 0, 1, 0.5f), 101, 200), 50, 0, 51, 100);
        // Left at 0.6 past right at 0.4 is rejected.
        assertThrows(InvalidConstructionException.class,
                () -> RelativePosition.positionWithLeftTopRightBottomBoundariesAsRatioOfParentSize(0.6f, 0, 0.4f, 1));
        // Top at 1 below bottom at 0.5 is rejected.
        assertThrows(InvalidConstructionException.class,
                () -> RelativePosition.positionWithLeftTopRightBottomBoundariesAsRatioOfParentSize(0, 1, 1, 0.5f));
        // A height of 10 − 11 = −1 dp is rejected.
        assertThrows(InvalidConstructionException.class,
                () -> RelativePosition.centeredPositionWithWidthAndHeight(dp(10), dp(10).subtracting(dp(11))));
    }

    @Test
    public void compressingKeepsTheNamedSideAndPaddingNeverCrossesEdges() {
        RelativePosition all = RelativePosition.positionExpandingToFitParent();
        // 30 dp is 78.75 px, rounded to 79; 20 dp is 52.5 px, rounded to 53.
        assertFrame(place(all.byCompressingToSize(RelativePosition.Direction.RIGHT, dp(30)), 300, 200), 221, 0, 79, 200);
        // The horizontal centre gives left = (300 − 79) / 2 = 110.5, which truncates to 110.
        assertFrame(place(all.byCompressingToSize(RelativePosition.Direction.HORIZONTAL_CENTER, dp(30)), 300, 200), 110, 0, 79, 200);
        // The vertical centre gives top = (200 − 53) / 2 = 73.5, which truncates to 73.
        assertFrame(place(all.byCompressingToSize(RelativePosition.Direction.VERTICAL_CENTER, dp(20)), 300, 200), 0, 73, 300, 53);
        // 200 dp is 525 px, wider than the 300 px parent. The frame stays 300 × 200, so
        // compressing never enlarges it.
        assertFrame(place(all.byCompressingToSize(RelativePosition.Direction.LEFT, dp(200)), 300, 200), 0, 0, 300, 200);

        // The intro's Next button: 24 dp in from each side, 41 dp high, 48 dp above the bottom.
        RelativePosition nextButton = all
                .byPadding(EdgePadding.edgePaddingWithDistanceFromLeftTopRightBottom(dp(24), DiscreteMetric.ZERO, dp(24), DiscreteMetric.ZERO))
                .byCompressingToSize(RelativePosition.Direction.DOWN, dp(48).addingTo(dp(41)))
                .byCompressingToSize(RelativePosition.Direction.UP, dp(41));
        // Padding of 24 dp is 63 px a side, so the width is 1080 − 126. Keeping the bottom at 89
        // dp (about 234 px) and then the top at 41 dp (about 108 px) puts the button's top 234 px
        // above the parent's bottom.
        assertFrame(place(nextButton, 1080, 1920), 63, 1920 - 234, 1080 - 126, 108);

        // Padding of 79 px on a 40 px parent would invert the frame. Instead left and top stop at
        // 40 and the size becomes 0 × 0.
        assertFrame(place(all.byPadding(EdgePadding.edgePaddingWithDistanceFromEdges(dp(30))), 40, 40), 40, 40, 0, 0);
    }

    @Test
    public void resizeRulesKeepUnnamedAxesAndExpandingOutweighsInherentSize() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(7, 9);
        // 2 dp is 5.25 px, which becomes 5. The width has no rule, so it keeps its 7.
        ResizeRule.useInherentWidthAndChangeHeightTo(dp(2)).applyResizeRuleToAndroidLayoutParamsWithSketchingContext(params, context);
        assertEquals(7, params.width);
        assertEquals(5, params.height);

        UISketch blank = UISketch.blankSketch();
        UISketch toggle = new ToggleSketch(true);
        ResizeRule widthOnly = ResizeRule.useInherentHeightAndChangeWidthTo(dp(10));
        // With a blank sketch, the width-only rule reports inherent width as kept and inherent
        // height as not.
        assertTrue(widthOnly._givenSketchHasInherentWidthAfterResizeRuleHasBeenApplied(blank));
        assertFalse(widthOnly._givenSketchHasInherentHeightAfterResizeRuleHasBeenApplied(blank));
        ResizeRule expand = ResizeRule.expandWidthAndHeightIntoParent();
        // The expand rule reports neither axis as inherent, even for a toggle sketch.
        assertFalse(expand._givenSketchHasInherentWidthAfterResizeRuleHasBeenApplied(toggle));
        assertFalse(expand._givenSketchHasInherentHeightAfterResizeRuleHasBeenApplied(toggle));
    }
}
