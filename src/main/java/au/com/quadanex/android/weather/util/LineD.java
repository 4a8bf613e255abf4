/*
 * A line segment with double end points, plus a test that returns where two segments cross as an
 * integer Point, or null.
 */
package au.com.quadanex.android.weather.util;

import android.graphics.Point;

public class LineD {
    public double x1, y1, x2, y2;

    public LineD(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public static Point intersect(LineD li1, LineD li2)
    {
        final double s1_x = li1.x2 - li1.x1;
        final double s1_y = li1.y2 - li1.y1;
        final double s2_x = li2.x2 - li2.x1;
        final double s2_y = li2.y2 - li2.y1;


        double t, u;

        // For parallel segments den is 0, so the divisions give infinity or NaN, every range test
        // fails and the result is null.
        final double den = -s2_x * s1_y + s1_x * s2_y;
        t = ( -s1_y * (li1.x1 - li2.x1) + s1_x * (li1.y1 - li2.y1)) / den;
        u = ( s2_x * (li1.y1 - li2.y1) - s2_y * (li1.x1 - li2.x1)) / den;


        if (t >= 0 && t <= 1 && u >= 0 && u <= 1)
        {
            // u is the position along li1; for (0,0)-(2,2) and (0,2)-(2,0) both parameters are
            // 0.5, giving (1,1).
            return new Point((int)(li1.x1 + u * s1_x), (int)(li1.y1 +u * s1_y));
        }

        return null; // No collision
    }

}
