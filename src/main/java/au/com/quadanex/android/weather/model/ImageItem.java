package au.com.quadanex.android.weather.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * A gallery image: its decoded thumbnail and the file it came from.
 */
public final class ImageItem {

    private final Bitmap image;
    private final File file;

    public ImageItem(Bitmap image, File file) {
        this.image = image;
        this.file = file;
    }

    public Bitmap getImage() {
        return image;
    }

    public File getFile() {
        return file;
    }
}
