/*
 * Robolectric tests, run at 420 dpi (2.625 px per dp), that turn a TextSketch into an Android
 * TextView through UISketcher and check its text, colour, size, gravity and tap action. They also
 * check that changes made to a sketch after drawing reach views already drawn and are applied
 * again on later draws.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.Colour;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.DiscreteMetric;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.Font;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific.String;
import au.com.quadanex.android.weather.frameworks.uisketcher.sketches.TextSketch;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "420dpi")
public class UISketchTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A 16 dp font, which at 2.625 px per dp is a 42 px text size.
     */
    private final Font font = Font.fontWithAndroidFontResourceIDAndSize(R.font.lato_regular, DiscreteMetric.inDP(16));

    private TextView draw(UISketch sketch) {
        // The cast throws ClassCastException if the sketch does not draw a TextView.
        return (TextView) UISketcher.drawTangibleAndroidViewFromSketchWithAndroidContext(sketch, context);
    }

    @Test
    public void actionsReachViewsAlreadyDrawnAndAreReplayedInOrderOnLaterDraws() {
        TextSketch sketch = TextSketch.textWithFontColourAlignmentString(font, Colour.BLACK,
                TextSketch.TextAlignment.LEFT_CENTER, String.stringWithLiteralString("first"));
        // Drawn before any of the changes below, so it shows whether later changes reach an
        // existing view.
        TextView early = draw(sketch);
        assertEquals("first", early.getText().toString());
        assertEquals(Color.BLACK, early.getCurrentTextColor());
        // 16 dp × 2.625 = 42 px.
        assertEquals(42f, early.getTextSize(), 0.001f);

        // These setters run after the first draw. Both the early view and the new one are expected
        // to reflect them, in the order they were called.
        sketch.setTextString(String.stringWithLiteralString("second"));
        sketch.setTextColour(Colour.WHITE);
        AtomicInteger taps = new AtomicInteger();
        sketch.setOnTapAction(taps::incrementAndGet);
        TextView late = draw(sketch);

        // Each view is clicked once, so a count of 2 shows the tap action is attached to both.
        for (TextView view : new TextView[] {early, late}) {
            assertEquals("second", view.getText().toString());
            assertEquals(Color.WHITE, view.getCurrentTextColor());
            assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, view.getGravity());
            view.performClick();
        }
        assertEquals(2, taps.get());
    }

    @Test
    public void textAlignmentsBecomeTheirGravity() {
        // The two arrays are paired by index: each alignment is expected to give the gravity at
        // the same index.
        TextSketch.TextAlignment[] alignments = {TextSketch.TextAlignment.TOP_LEFT, TextSketch.TextAlignment.TOP_CENTER,
                TextSketch.TextAlignment.LEFT_CENTER, TextSketch.TextAlignment.CENTER_CENTER};
        int[] gravities = {Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.CENTER};
        for (int i = 0; i < alignments.length; i++) {
            // Empty text is enough because only gravity is checked. The alignment name labels any
            // failure.
            TextView view = draw(TextSketch.textWithFontColourAlignmentString(font, Colour.BLACK, alignments[i], String.EMPTY_STRING));
            assertEquals(alignments[i].name(), gravities[i], view.getGravity());
        }
    }
}
