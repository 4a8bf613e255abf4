/*
 * Crops a fixed source rectangle out of each bitmap that Glide hands to transform and returns that
 * region as a new bitmap at the same pixel size, placed at the origin. Instances are shared
 * through a small cache keyed by the rectangle, so repeated calls to with for the same region
 * return one object.
 */
package au.com.quadanex.android.weather.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.LruCache;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RectCrop extends BitmapTransformation {

    /**
     * Holds at most two instances; a third distinct rectangle evicts the least recently used one,
     * and Rect compares by its four coordinates, so equal rectangles share an entry.
     */
    private static final LruCache<Rect, RectCrop> INSTANCES = new LruCache<>(2);
    private static final String ID = "au.com.quadanex.android.weather.util.RectCrop";

    private final Rect src, dst;
    private final Paint paint;

    protected RectCrop(Context context, Rect rect) {
        src = rect;
        // The output is the size of the crop, so a source of (100,50,400,250) gives a destination
        // of (0,0,300,200).
        dst = new Rect(0,0, src.width(), src.height());
        paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    }

    /**
     * Any Rect with the same coordinates returns the cached instance, even one created with a
     * different Context.
     */
    public static RectCrop with(Context context, Rect rect) {
        RectCrop t = INSTANCES.get(rect);
        if(t == null) {
            t = new RectCrop(context, rect);
            INSTANCES.put(rect, t);
        }
        return t;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, final Bitmap toTransform, int outWidth, int outHeight) {

        if (toTransform == null) {
            return null;
        }

        int width = dst.width();
        int height = dst.height();

        // An input that already matches the crop size is returned as it is, with no copy or
        // drawing.
        if (toTransform.getWidth() == width && toTransform.getHeight() == height) {
            return toTransform;
        }

        // Keeps the input's pixel format where it has one, and uses ARGB_8888 when getConfig
        // reports none.
        final Bitmap.Config config;
        if (toTransform.getConfig() != null) {
            config = toTransform.getConfig();
        } else {
            config = Bitmap.Config.ARGB_8888;
        }

        // Takes a bitmap of the right size and format from Glide's pool when one is available, and
        // allocates a new one otherwise.
        Bitmap toReuse = pool.get(width, height, config);
        Bitmap result;

        if (toReuse != null) {
            result = toReuse;
        } else {
            result = Bitmap.createBitmap(width, height, config);
        }

        TransformationUtils.setAlpha(toTransform, result);
        Canvas canvas = new Canvas(result);

        // Copies the src region onto the whole result; since both rectangles have the same width
        // and height, this is a one-to-one copy.
        canvas.drawBitmap(toTransform, src, dst, paint);
        return result;
    }

}
