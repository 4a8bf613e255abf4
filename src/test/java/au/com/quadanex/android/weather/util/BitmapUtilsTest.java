/*
 * Checks BitmapUtils.canUseForInBitmap against bitmaps of two pixel formats, with decode options
 * filled in by hand instead of by a real decode, so each case sets only the reported size and the
 * sample size.
 */
package au.com.quadanex.android.weather.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reuse check that decides whether a radar frame may decode into an earlier bitmap.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void reusableOnlyWhenTheSampledImageFitsTheBitmapsBytes() {
        Bitmap argb = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // A 100x100 ARGB_8888 bitmap holds 40,000 bytes; 200x200 sampled by 2 decodes to 100x100
        // at four bytes a pixel, exactly 40,000, so it fits, while sample 1 needs 160,000 and
        // 101x100 needs 40,400.
        assertTrue(BitmapUtils.canUseForInBitmap(argb, options(200, 200, 2)));
        assertFalse(BitmapUtils.canUseForInBitmap(argb, options(200, 200, 1)));
        assertFalse(BitmapUtils.canUseForInBitmap(argb, options(101, 100, 1)));

        // RGB_565 holds two bytes a pixel.
        Bitmap rgb565 = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
        assertTrue(BitmapUtils.canUseForInBitmap(rgb565, options(100, 100, 1)));
        assertFalse(BitmapUtils.canUseForInBitmap(rgb565, options(100, 101, 1)));
    }

    private static BitmapFactory.Options options(int width, int height, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        options.inSampleSize = sampleSize;
        return options;
    }
}
