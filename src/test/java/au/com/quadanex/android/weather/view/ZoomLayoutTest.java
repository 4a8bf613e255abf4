/*
 * Drives a ZoomLayout with synthetic touch events, one-finger drags to pan and two-finger pinches
 * to scale, and checks the scale and pan offsets it reports along with the scale and translation
 * it sets on its child. Each test starts from a fresh 1000x1000 layout whose content fills it, so
 * at 1x there is nothing to pan.
 */
package au.com.quadanex.android.weather.view;

import static org.junit.Assert.assertEquals;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pinch-zoom stays between 1x and 4x and panning never uncovers the view.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoomLayoutTest {

    private ZoomLayout zoom;
    private View content;
    /**
     * Shared by every event sent, so timestamps keep rising across gestures.
     */
    private long time;

    @Before
    public void setUp() {
        zoom = new ZoomLayout(RuntimeEnvironment.getApplication(), null);
        content = new View(RuntimeEnvironment.getApplication());
        zoom.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Measured and laid out as an exact 1000 px square so the pan limits have a size to work
        // from.
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        zoom.measure(size, size);
        zoom.layout(0, 0, 1000, 1000);
    }

    @Test
    public void scaleAndPanStayWithinLimits() {
        // Panning at 1x moves nothing.
        drag(-300);
        assertEquals(0, zoom.getCurrentPanOffsetX(), 0);

        // Spreading the fingers fivefold zooms to the 4x limit about the focus.
        pinch(200, 1000);
        assertEquals(4, zoom.getCurrentScale(), 0.001);
        assertEquals(4, content.getScaleX(), 0.001);
        // The focus stays at x = 500, and keeping that point fixed at 4x puts the offset at 500 −
        // 4 × 500 = −1500.
        assertEquals(-1500, zoom.getCurrentPanOffsetX(), 1);

        // The scaled content (4000 px) keeps covering the 1000 px view.
        drag(-5000);
        // At 4x the content is 4000 px wide, so the offset is held between −(4000 − 1000) = −3000
        // and 0.
        assertEquals(-3000, zoom.getCurrentPanOffsetX(), 0);
        assertEquals(-3000, content.getTranslationX(), 0);
        drag(5000);
        assertEquals(0, zoom.getCurrentPanOffsetX(), 0);

        // Pinching in stops at 1x.
        pinch(1000, 100);
        // Spans of 2000 to 200 ask for 0.1x, which is held at 1x, where no pan room remains.
        assertEquals(1, zoom.getCurrentScale(), 0.001);
        assertEquals(0, zoom.getCurrentPanOffsetY(), 0);
    }

    /** Two fingers on the middle row, from about the given half-span to the other. */
    private void pinch(float fromHalfSpan, float toHalfSpan) {
        send(MotionEvent.ACTION_DOWN, 500 - fromHalfSpan, 500);
        // The pointer index shifted into the action marks the second finger, index 1, as the one
        // going down.
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                500 - fromHalfSpan, 500, 500 + fromHalfSpan, 500);
        // The detector starts scaling once the span has moved past its slop.
        send(MotionEvent.ACTION_MOVE, 480 - fromHalfSpan, 500, 520 + fromHalfSpan, 500);
        for (int step = 1; step <= 4; step++) {
            // Four even steps of the half-span; from 200 to 1000 they are 400, 600, 800 and 1000.
            float half = fromHalfSpan + (toHalfSpan - fromHalfSpan) * step / 4;
            send(MotionEvent.ACTION_MOVE, 500 - half, 500, 500 + half, 500);
        }
        send(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                500 - toHalfSpan, 500, 500 + toHalfSpan, 500);
        send(MotionEvent.ACTION_UP, 500 - toHalfSpan, 500);
    }

    private void drag(float dx) {
        send(MotionEvent.ACTION_DOWN, 500, 500);
        send(MotionEvent.ACTION_MOVE, 500 + dx / 2, 500);
        send(MotionEvent.ACTION_MOVE, 500 + dx, 500);
        send(MotionEvent.ACTION_UP, 500 + dx, 500);
    }

    private void send(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Each event comes 20 ms after the last, while the down time stays 0.
        time += 20;
        MotionEvent event = MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        // Sent through dispatchTouchEvent, the path a real touch takes; the event is recycled
        // afterwards because obtain draws it from a pool.
        zoom.dispatchTouchEvent(event);
        event.recycle();
    }
}
