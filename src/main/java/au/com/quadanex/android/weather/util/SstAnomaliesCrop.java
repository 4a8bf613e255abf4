package au.com.quadanex.android.weather.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * A custom Glide transformation for SST anomalies maps.
 * Cuts away borders, fills top-left and top-right corners with white.
 * <p>
 * This class is a singleton.
 */
public final class SstAnomaliesCrop extends RectCrop {
    private static final String ID = "au.com.quadanex.android.weather.util.SstAnomaliesCrop";
    // Map area kept after cropping
    private static final Rect CROP_RECT = new Rect(47, 10, 569, 407);
    // Top-left area filled with white after cropping
    private static final Rect FILL_RECT_LEFT = new Rect(0, 0, 57, 8);
    // Top-right area filled with white after cropping
    private static final Rect FILL_RECT_RIGHT = new Rect(438, 0, 497, 3);

    /**
     * Created on the first call to with(). Later calls return the same instance and ignore the
     * Context they pass.
     */
    private static SstAnomaliesCrop instance;

    private final Paint paint;

    protected SstAnomaliesCrop(Context context) {
        super(context, CROP_RECT);
        // Opaque white, used to paint over the two corner areas.
        paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(0xffffffff);
    }

    public static SstAnomaliesCrop with(Context context) {
        if (instance == null) {
            instance = new SstAnomaliesCrop(context);
        }

        return instance;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Fill rects are in the cropped bitmap's coordinates, so they must be drawn after the
        // crop. CROP_RECT yields 522x397, with the origin at source point (47,10).
        toTransform = super.transform(pool, toTransform, outWidth, outHeight);
        // Canvas draws in place, so the bitmap returned by the crop must be mutable.
        Canvas canvas = new Canvas(toTransform);
        canvas.drawRect(FILL_RECT_LEFT, paint);
        canvas.drawRect(FILL_RECT_RIGHT, paint);
        return toTransform;
    }
}
