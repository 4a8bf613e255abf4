/*
 * Holds a rectangle as double-precision x, y, width and height with plain setters. Its static
 * helpers work on integer Rects: one centres the largest area of a chosen aspect ratio inside a
 * given size, and the other finds where a line crosses a rectangle's edges.
 */
package au.com.quadanex.android.weather.util;

import android.graphics.Point;
import android.graphics.Rect;

public class RectD {

    public double x, y, w,  h;

    public void set(double x, double y, double w, double h) {
        this.x = x; this.y = y;
        this.w = w; this.h = h;
    }

    public void setX(double x) { this.x = x;}

    public void setY(double y) { this.y = y;}

    public void setW(double w) { this.w = w;}

    public void setH(double h) { this.h = h;}

    /**
     * Shrinks only one side. For a 400x200 area and an aspect of 1, srcAspect is 2, so w becomes
     * 200 and the result is (100,0,300,200). When the aspects are equal, the full size is kept.
     */
    public static Rect getRectByFittingAspect(double desiredAspect, Rect dimen) {

        Rect out;
        double srcAspect = (double) dimen.width() / (double) dimen.height(),
                w = dimen.width(), h = dimen.height();

        if (srcAspect > desiredAspect) {
            w = dimen.height() * desiredAspect;
        }

        if (srcAspect < desiredAspect) {
            h = dimen.width() * (1 / desiredAspect);
        }

        // Offsets start from zero rather than from dimen.left and dimen.top, so the result is
        // relative to dimen's own origin.
        int x = (int)((dimen.width() - w) / 2),
            y = (int)((dimen.height() - h) / 2);
        out = new Rect(x, y, x + (int)w, y + (int)h);

        return out;
    }

    /**
     * Find intersect point between line and rect
     * @param l the line
     * @param r the rect
     * @return the first intersection found, or null
     */
    public static Point intersect(LineD l, Rect r) {
        // Edges are tried in the order top, right, left, bottom, and the first hit is returned, so
        // a line that crosses two edges yields the one earlier in this order.
        Point res;
        LineD t0 = new LineD(r.left, r.top, r.right, r.top),
                t1 = new LineD(r.right, r.top, r.right, r.bottom),
                t2 = new LineD(r.left, r.top, r.left, r.bottom),
                t3 = new LineD(r.left, r.bottom, r.right, r.bottom);

        res = LineD.intersect(l, t0);
        if(res != null) return res;
        res = LineD.intersect(l, t1);
        if(res != null) return res;
        res = LineD.intersect(l, t2);
        if(res != null) return res;
        return LineD.intersect(l, t3);
    }


}
