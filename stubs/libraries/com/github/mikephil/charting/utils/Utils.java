// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Drawing helpers shared by the renderers.
 */
public final class Utils {

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Draws an x axis label at (x, y). The anchor tells which point of the text lies there, as
     * shares of its width and height: (0.5, 0) is the middle of its top edge.
     */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint,
                                      PointF anchor, float angleDegrees) {
        final Paint.Align savedAlign = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        final Paint.FontMetrics metrics = paint.getFontMetrics();
        final float drawX = x - paint.measureText(text) * anchor.x;
        final float drawY = y - metrics.ascent - (metrics.descent - metrics.ascent) * anchor.y;
        if (angleDegrees != 0f) {
            c.save();
            c.rotate(angleDegrees, x, y);
        }
        c.drawText(text, drawX, drawY, paint);
        if (angleDegrees != 0f) {
            c.restore();
        }
        paint.setTextAlign(savedAlign);
    }
}
