// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library.
package com.github.mikephil.charting.utils;

/**
 * Converts between values (x index, y value) and pixels: the visible x window spans the content
 * width, and the axis range its height.
 */
public class Transformer {

    private final ViewPortHandler mViewPortHandler;
    private float mXMin;
    private float mDeltaX = 1f;
    private float mYMin;
    private float mDeltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Sets the visible x window and the y range. */
    public void prepare(float xMin, float deltaX, float yMin, float deltaY) {
        mXMin = xMin;
        mDeltaX = deltaX;
        mYMin = yMin;
        mDeltaY = deltaY;
    }

    /** Converts (x, y) value pairs into pixels, in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft()
                    + (pts[i] - mXMin) / mDeltaX * mViewPortHandler.contentWidth();
            pts[i + 1] = mViewPortHandler.contentBottom()
                    - (pts[i + 1] - mYMin) / mDeltaY * mViewPortHandler.contentHeight();
        }
    }

    /** Converts (x, y) pixel pairs into values, in place. */
    public void pixelsToValue(float[] pts) {
        final float width = Math.max(mViewPortHandler.contentWidth(), 1f);
        final float height = Math.max(mViewPortHandler.contentHeight(), 1f);
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mXMin + (pts[i] - mViewPortHandler.contentLeft()) / width * mDeltaX;
            pts[i + 1] = mYMin + (mViewPortHandler.contentBottom() - pts[i + 1]) / height * mDeltaY;
        }
    }
}
