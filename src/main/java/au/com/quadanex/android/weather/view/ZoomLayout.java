package au.com.quadanex.android.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose first child can be pinch-zoomed and panned. The child is scaled about its
 * top-left corner and then moved by the pan offset, so a point at (x, y) in the unscaled child is
 * drawn at (panX + x * scale, panY + y * scale). Scale and pan are limited so the child always
 * covers the view.
 */
public class ZoomLayout extends FrameLayout {

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 4.0f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private float scale = MIN_SCALE;
    private float panX;
    private float panY;
    private ZoomLayoutListener zoomLayoutListener;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // The content point under the gesture's focus stays under it.
                float ratio = newScale / scale;
                panX = detector.getFocusX() - (detector.getFocusX() - panX) * ratio;
                panY = detector.getFocusY() - (detector.getFocusY() - panY) * ratio;
                scale = newScale;
                applyTransform();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                panX -= distanceX;
                panY -= distanceY;
                applyTransform();
                return true;
            }
        });
    }

    public void setZoomLayoutListener(ZoomLayoutListener zoomLayoutListener) {
        this.zoomLayoutListener = zoomLayoutListener;
    }

    public float getCurrentScale() {
        return scale;
    }

    /**
     * Horizontal offset of the child's left edge in px; 0 or less.
     */
    public float getCurrentPanOffsetX() {
        return panX;
    }

    /**
     * Vertical offset of the child's top edge in px; 0 or less.
     */
    public float getCurrentPanOffsetY() {
        return panY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A second finger always starts a zoom, even over a child that takes touches.
        return ev.getPointerCount() > 1 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // While zoomed or pinching, scrolling parents must not take over the gesture.
        ViewParent parent = getParent();
        if (parent != null && (scale > MIN_SCALE || event.getPointerCount() > 1)) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void applyTransform() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child != null) {
            // The pan stays between the far edge of the scaled child and 0, so no gap shows.
            panX = clamp(panX, getWidth() - child.getWidth() * scale);
            panY = clamp(panY, getHeight() - child.getHeight() * scale);
            child.setPivotX(0);
            child.setPivotY(0);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(panX);
            child.setTranslationY(panY);
        }
        if (zoomLayoutListener != null) {
            zoomLayoutListener.zoomLayoutDidPanOrScaleView();
        }
    }

    private static float clamp(float pan, float min) {
        return Math.max(Math.min(0, min), Math.min(0, pan));
    }
}
