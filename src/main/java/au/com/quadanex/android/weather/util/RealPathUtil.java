package au.com.quadanex.android.weather.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

import timber.log.Timber;

/**
 * Turns picked content into file paths, and names files for new captures.
 */
public final class RealPathUtil {

    private RealPathUtil() {
    }

    /**
     * A readable file path for uri: the file itself for file URIs, the media store's DATA path
     * when it is readable, else a copy of the content in the cache directory. Null on failure.
     */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = index >= 0 ? cursor.getString(index) : null;
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            Timber.w(e, "getRealPath: no media store path for %s", uri);
        }
        String name = uri.getLastPathSegment();
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis()
                + "_" + (TextUtils.isEmpty(name) ? "file" : new File(name).getName()));
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            FileUtils.copyInputStreamToFile(in, copy);
            return copy.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Timber.e(e, "getRealPath: cannot copy %s", uri);
            return null;
        }
    }

    /**
     * Path for a new file baseName.ext in the public envDir (e.g. Pictures), or in the app's own
     * external envDir when the public one is not writable. Null without external storage.
     */
    public static String getExternalFileOutputPath(Context context, String baseName, String mimeType,
                                                   String ext, String envDir) {
        File dir = Environment.getExternalStoragePublicDirectory(envDir);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            dir = context.getExternalFilesDir(envDir);
        }
        if (dir == null) {
            return null;
        }
        return new File(dir, baseName + "." + ext).getAbsolutePath();
    }
}
