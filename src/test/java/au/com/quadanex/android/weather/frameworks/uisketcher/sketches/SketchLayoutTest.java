/*
 * Checks where the layout sketches and the table sketch put the child views they draw. Each sketch
 * is drawn through UISketcher into a real view tree under Robolectric at 420 dpi, and the bounds
 * of the views are then read back in pixels. The small helpers turn dp into metrics and shorten
 * the long factory names. layOut measures and lays out in repeated passes and drains the main
 * looper after each one, so that work posted during a pass takes effect before any bounds are
 * read. child walks down a path of child indexes, and assertBounds compares left, top, width and
 * height.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.sketches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketcher;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.AlignmentPosition;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.Colour;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.DiscreteMetric;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.EdgePadding;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.InvalidConstructionException;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.RelativePosition;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.ResizeRule;
import au.com.quadanex.android.weather.frameworks.uisketcher.sketches.layout.AggregatedSketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.sketches.layout.HorizontallyExpandingSketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.sketches.layout.PaddedSizedAndPositionedSketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.sketches.layout.VerticallyExpandingSketch;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Where the layout and table sketches put their children, at 420 dpi (2.625 px per dp). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "420dpi")
public class SketchLayoutTest {

    private static final EdgePadding NONE = EdgePadding.NO_PADDING;
    private static final DiscreteMetric ZERO = DiscreteMetric.ZERO;

    private static DiscreteMetric dp(float value) {
        return DiscreteMetric.inDP(value);
    }

    private static EdgePadding pad(DiscreteMetric left, DiscreteMetric top, DiscreteMetric right, DiscreteMetric bottom) {
        return EdgePadding.edgePaddingWithDistanceFromLeftTopRightBottom(left, top, right, bottom);
    }

    private static UISketch padded(EdgePadding padding, ResizeRule rule, AlignmentPosition alignment, UISketch sketch) {
        return PaddedSizedAndPositionedSketch.newSketchByAddingEdgePaddingAndResizeRuleAndAlignmentPositionToSketch(padding, rule, alignment, sketch);
    }

    /** Draws (if a sketch) and lays out at the size (height 0: own) in passes, as a window would. */
    private static ViewGroup layOut(Object sketchOrView, int width, int height) {
        // A view passed in is laid out again as it is, which lets a test resize a sketch it has
        // already drawn; anything else must be a UISketch and is drawn with the application as its
        // context.
        View view = sketchOrView instanceof View ? (View) sketchOrView
                : UISketcher.drawTangibleAndroidViewFromSketchWithAndroidContext((UISketch) sketchOrView, RuntimeEnvironment.getApplication());
        // Each of the three passes requests layout, measures with an exact width and with a height
        // that is exact or, for 0, unspecified, lays out, and then runs the pending main-looper
        // tasks, so work posted during one pass is laid out by the next.
        for (int pass = 0; pass < 3; pass++) {
            view.requestLayout();
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, height == 0 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY));
            // The bottom edge comes from the measured height rather than the requested one, so
            // with height 0 the view keeps its own height.
            view.layout(0, 0, width, view.getMeasuredHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (ViewGroup) view;
    }

    /**
     * Each index goes down one level; with no indexes the parent itself is returned.
     */
    private static View child(View parent, int... indexes) {
        for (int index : indexes) {
            parent = ((ViewGroup) parent).getChildAt(index);
        }
        return parent;
    }

    private static void assertBounds(View view, int left, int top, int width, int height) {
        assertEquals("left", left, view.getLeft());
        assertEquals("top", top, view.getTop());
        assertEquals("width", width, view.getWidth());
        assertEquals("height", height, view.getHeight());
    }

    @Test
    public void aggregatedChildrenLandWhereTheirPositionSaysAndFollowSizeChanges() {
        AggregatedSketch sketch = AggregatedSketch.newAggregatedSketch();
        // Child 0 takes the right half of the top half, inset by 4 dp on each side; at 300 x 200
        // that half is 150 x 100 and 4 dp comes out as 11 px, giving left 150 + 11 = 161, top 11,
        // width 150 - 22 = 128 and height 100 - 22 = 78.
        sketch.addSketchWithRelativePosition(UISketch.blankSketch(),
                RelativePosition.positionWithLeftTopRightBottomBoundariesAsRatioOfParentSize(0.5f, 0, 1, 0.5f)
                        .byPadding(EdgePadding.edgePaddingWithDistanceFromEdges(dp(4))));
        // The centred 50 x 20 dp child is 131 x 52 px here, so its left is (300 - 131) / 2 = 84
        // and its top is (200 - 52) / 2 = 74.
        sketch.addSketchWithRelativePosition(UISketch.blankSketch(), RelativePosition.centeredPositionWithWidthAndHeight(dp(50), dp(20)));
        ViewGroup view = layOut(sketch, 300, 200);
        assertBounds(child(view, 0), 161, 11, 128, 78);
        assertBounds(child(view, 1), 84, 74, 131, 52);

        // Added once the container has its size: placed at once, against that size.
        sketch.addSketchWithRelativePosition(UISketch.blankSketch(),
                RelativePosition.positionExpandingToFitParent().byCompressingToSize(RelativePosition.Direction.DOWN, dp(20)));
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 200);
        // The third child fills the width and is squeezed downward to 20 dp, which is 53 px here,
        // so it sits against the bottom edge at 200 - 53 = 147.
        assertBounds(child(view, 2), 0, 147, 300, 53);

        // At 400 x 100 child 0 becomes 200 - 22 = 178 wide and 50 - 22 = 28 high at left 200 + 11;
        // child 1 keeps 131 x 52 at (400 - 131) / 2 = 134 and (100 - 52) / 2 = 24; child 2 moves
        // to 100 - 53 = 47.
        layOut(view, 400, 100);
        assertBounds(child(view, 0), 211, 11, 178, 28);
        assertBounds(child(view, 1), 134, 24, 131, 52);
        assertBounds(child(view, 2), 0, 47, 400, 53);
    }

    @Test
    public void paddedSketchIsResizedThenAlignedInsideItsMargins() {
        // The 10 dp margins are 26 px and the 100 x 40 dp size is 262 x 105 px; bottom-right
        // alignment puts the child's far edges 26 px in from the container's edges, at left 312
        // and top 269.
        ViewGroup view = layOut(padded(EdgePadding.edgePaddingWithDistanceFromEdges(dp(10)), ResizeRule.changeWidthAndHeightTo(dp(100), dp(40)),
                AlignmentPosition.withVerticalAndHorizontalAlignment(AlignmentPosition.VerticalAlignment.BOTTOM, AlignmentPosition.HorizontalAlignment.RIGHT), UISketch.blankSketch()), 600, 400);
        assertBounds(child(view, 0), 600 - 26 - 262, 400 - 26 - 105, 262, 105);
    }

    @Test
    public void expandingSketchesStackTheirChildrenAndRefuseChildrenThatCannotBeSized() {
        VerticallyExpandingSketch vertical = VerticallyExpandingSketch.newVerticallyExpandingSketch();
        // A blank sketch added as it is gives the column no way to size it, so the add throws.
        assertThrows(InvalidConstructionException.class, () -> vertical.addSketchToNextPositionInLayout(UISketch.blankSketch()));
        // This child spans the width at a height of 20 dp (52 px); its 4 dp left and top padding
        // (11 px) puts it at 11, 11 and leaves it 300 - 11 = 289 px wide.
        vertical.addSketchToNextPositionInLayoutWithEdgePadding(padded(NONE, ResizeRule.expandWidthIntoParentAndChangeHeightTo(dp(20)),
                AlignmentPosition.CENTER, UISketch.blankSketch()), pad(dp(4), dp(4), ZERO, ZERO));
        // The lambda turns the width the child gets into its height: 300 px gives 150 px, stacked
        // directly below the first child at 11 + 52 = 63, so the column is 63 + 150 = 213 high.
        vertical.addSketchToNextPositionInLayoutWithEdgePaddingAndExplicitHeightDetermination(UISketch.blankSketch(), NONE, width -> width / 2);
        ViewGroup column = layOut(vertical, 300, 0);
        assertBounds(child(column, 0), 11, 11, 289, 52);
        assertBounds(child(column, 1), 0, 63, 300, 150);
        assertEquals(213, column.getHeight());
        // The same column view is laid out again at 200 px wide rather than redrawn, and the
        // lambda now gives a height of 100 px.
        layOut(column, 200, 0);
        assertBounds(child(column, 1), 0, 63, 200, 100);

        HorizontallyExpandingSketch horizontal = HorizontallyExpandingSketch.newLeftToRightHorizontallyExpandingSketch();
        assertThrows(InvalidConstructionException.class, () -> horizontal.addSketchToNextPositionInLayout(UISketch.blankSketch()));
        // 40 dp is 105 px; the height follows the row's 100 px.
        UISketch fixedWidth = padded(NONE, ResizeRule.useInherentHeightAndChangeWidthTo(dp(40)), AlignmentPosition.CENTER, UISketch.blankSketch());
        horizontal.addSketchToNextPositionInLayout(fixedWidth);
        // The same sketch object is added a second time, now with 8 dp (21 px) of left padding and
        // 4 dp (11 px) of bottom padding: left 105 + 21 = 126 and height 100 - 11 = 89.
        horizontal.addSketchToNextPositionInLayoutWithEdgePadding(fixedWidth, pad(dp(8), ZERO, ZERO, dp(4)));
        ViewGroup row = layOut(horizontal, 400, 100);
        assertBounds(child(row, 0), 0, 0, 105, 100);
        assertBounds(child(row, 1), 126, 0, 105, 89);
        // Removing the sketches from the sketch empties the row that is already drawn straight
        // away, with no further layout.
        horizontal.removeAllSketchesFromLayout();
        assertEquals(0, row.getChildCount());
    }

    /**
     * Builds a 40 dp row with one blank cell per weight, with its empty space in white.
     */
    private static TableSketch.TableRow tableRow(float... weights) {
        TableSketch.TableCell[] cells = new TableSketch.TableCell[weights.length];
        for (int i = 0; i < weights.length; i++) {
            cells[i] = TableSketch.TableCell.cellWithCellWidthWeightingAndSketchOfCellContent(weights[i], UISketch.blankSketch());
        }
        return TableSketch.TableRow.rowWithRowHeightAndCellsInRowAndColourOfEmptySpaceInTable(dp(40), Arrays.asList(cells), Colour.WHITE);
    }

    @Test
    public void tableBordersSeparateRowsAndCellsAndShorterRowsAlignWithTheirReferenceRow() {
        TableSketch.TableRow full = tableRow(1, 3);
        TableSketch.TableRow shorter = tableRow(1);
        // The one-cell row lines its cell up with the slots that the weights of the full row give.
        shorter.leftAlignBasedOnCellWeightingsWithCellsInAnotherTableRow(full);
        TableSketch table = TableSketch.tableSketchWithBorderColourThicknessAndHasBorderAroundEdgesAndAndTableRows(
                Colour.BLACK, dp(2), true, Arrays.asList(full, shorter));
        // In dp, two 40 dp rows plus three 2 dp borders (top, between and bottom) make 86, which
        // is then multiplied by 2.625 px per dp.
        assertEquals(86 * 2.625f, table.getTableHeight().getMetricInPixelsWithSketchingContext(RuntimeEnvironment::getApplication), 0.001f);

        // Border strips of 5 px around and between two 105 px rows, the border colour behind.
        ViewGroup view = layOut(table, 410, 0);
        assertEquals(5 + 105 + 5 + 105 + 5, view.getHeight());
        // The rows are children 1 and 3, and children 0, 2 and 4 fill the three 5 px border
        // positions.
        assertEquals(5, view.getChildCount());
        assertEquals(Color.BLACK, ((ColorDrawable) view.getBackground()).getColor());
        assertBounds(child(view, 1), 5, 5, 400, 105);
        // Weights 1 and 3 of 400 px, half a border (3 px) on each inner edge.
        assertBounds(child(view, 1, 0, 0, 0), 0, 0, 97, 105);
        assertBounds(child(view, 1, 0, 1), 100, 0, 300, 105);
        assertBounds(child(view, 1, 0, 1, 0), 3, 0, 297, 105);
        // The shorter row's cell takes the first slot; the space after it shows its own colour.
        assertEquals(2, ((ViewGroup) child(view, 3, 0)).getChildCount());
        assertBounds(child(view, 3, 0, 0, 0), 0, 0, 97, 105);
        assertBounds(child(view, 3, 0, 1), 102, 0, 298, 105);
        assertEquals(Color.WHITE, ((ColorDrawable) child(view, 3, 0, 1, 0).getBackground()).getColor());

        // With no outer border only the strip between the rows is left: 80 + 2 = 82 dp, and three
        // children.
        TableSketch unbordered = TableSketch.tableSketchWithBorderColourThicknessAndHasBorderAroundEdgesAndAndTableRows(
                Colour.BLACK, dp(2), false, Arrays.asList(tableRow(1), tableRow(1)));
        assertEquals(82 * 2.625f, unbordered.getTableHeight().getMetricInPixelsWithSketchingContext(RuntimeEnvironment::getApplication), 0.001f);
        assertEquals(3, layOut(unbordered, 410, 0).getChildCount());
    }
}
