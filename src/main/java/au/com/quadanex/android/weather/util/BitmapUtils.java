package au.com.quadanex.android.weather.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Provides generic, re-usable methods for working with {@link Bitmap} objects.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The cache bitmap is copied, so the result no longer depends on the view's cache once caching
     * is switched off.
     */
    public static Bitmap captureScreenshot(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Writes a PNG to the shared Pictures directory, overwriting any file of the same name. The
     * quality value has no effect on lossless PNG.
     */
    public static Uri savePublicImage(String fileName, Bitmap bitmap) throws
            IOException {
        return Uri.fromFile(savePublicImageFile(fileName, bitmap));
    }

    //returns the file instead of Uri
    public static File savePublicImageFile(String fileName, Bitmap bitmap) throws
            IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(pictures, fileName);
        FileOutputStream out = FileUtils.openOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Could not write image to " + file);
            }
            out.close();
        } finally {
            IOUtils.closeQuietly(out);
        }
        return file;
    }

    /**
     * Determines if an existing bitmap can meet the memory requirements for specified options.
     *
     * @param bitmap an existing {@link Bitmap} object
     * @param options the {@link BitmapFactory.Options} that we're checking
     * @return True if {@code bitmap} can be used for inBitmap reuse with {@code options}
     */
    public static boolean canUseForInBitmap(Bitmap bitmap, BitmapFactory.Options options) {
        // Compares the pixel data size of the decoded image with the reusable bitmap's allocation.
        int width = options.outWidth / options.inSampleSize;
        // Example: 4000x3000 with inSampleSize 2 gives 2000x1500, and ARGB_8888 makes that
        // 12,000,000 bytes. inSampleSize must be at least 1.
        int height = options.outHeight / options.inSampleSize;
        // Uses the reusable bitmap's config, not the config being decoded.
        int byteCount = width * height * getBytesPerPixel(bitmap.getConfig());
        return byteCount <= bitmap.getAllocationByteCount();
    }

    /**
     * A helper function to return the byte usage per pixel of a bitmap based on its configuration.
     */
    public static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        // Any other config, including null, is counted as 1 byte per pixel.
        return 1;
    }

}
