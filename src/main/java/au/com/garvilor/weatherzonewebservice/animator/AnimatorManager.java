/*
 * Manages a wz_radar folder inside the app cache directory, where composited frames are written,
 * creating it on demand. Files can be deleted from it either when they are older than twelve hours
 * or all at once, and each cleanup returns how many deletions succeeded.
 */
package au.com.garvilor.weatherzonewebservice.animator;

import android.content.Context;

import java.io.File;
import java.util.Date;

public class AnimatorManager {
    private final Context mContext;

    private static final String CACHE_DIR = "wz_radar/";
    private static final long CACHE_KEEP_TIME_MS = 12 * 60 * 60 * 1000;

    public AnimatorManager(Context context) {
        // Keeps only the application context, so an Activity passed in is not retained.
        mContext = context.getApplicationContext();
    }

    public File getCacheDir() {
        File cacheDir = new File(mContext.getCacheDir(), CACHE_DIR);
        // mkdirs returns false when the folder already exists; that result is ignored, and the
        // path is returned either way.
        cacheDir.mkdirs();
        return cacheDir;
    }

    public int removeOldCachedFiles() {
        int numRemoved = 0;
        File cacheDir = this.getCacheDir();
        // The cutoff is now minus 43,200,000 ms: a file modified 13 hours ago is deleted, while
        // one modified 11 hours ago stays.
        long oldFileTime = new Date().getTime() - CACHE_KEEP_TIME_MS;

        if(cacheDir != null) {
            for (File file : cacheDir.listFiles()) {
                if (file != null && file.lastModified() < oldFileTime) {
                    // Only successful deletions are counted; a non-empty subfolder cannot be
                    // deleted and is passed over.
                    if (file.delete()) {
                        numRemoved += 1;
                    }
                }
            }
        }

        return numRemoved;
    }

    public int clearAllCachedFiles() {
        int numRemoved = 0;
        File cacheDir = this.getCacheDir();

        if(cacheDir != null) {
            // Deletes every entry regardless of age.
            for (File file : cacheDir.listFiles()) {
                if (file != null) {
                    if (file.delete()) {
                        numRemoved += 1;
                    }
                }
            }
        }

        return numRemoved;
    }
}
