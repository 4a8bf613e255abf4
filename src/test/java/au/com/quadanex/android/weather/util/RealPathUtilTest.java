/*
 * Resolves three picks in turn through RealPathUtil.getRealPath: a file URI, a content URI whose
 * media store row names a readable file, and the same URI once that row names a missing file. A
 * provider registered under the media.test authority plays the media store; its row comes from a
 * static field the test changes between calls, and the last case reads the bytes registered with
 * the shadow content resolver.
 */
package au.com.quadanex.android.weather.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The paths the gallery picks of jobs 19 and 20 turn into: the file itself, the media store's
 * readable path, else a copy of the content.
 */
@RunWith(RobolectricTestRunner.class)
public class RealPathUtilTest {

    /** A media store that answers each query with the path it was given. */
    public static final class MediaProvider extends ContentProvider {
        /**
         * Static because Robolectric, not the test, creates the provider instance; it must be set
         * before each query it should answer.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and arguments are ignored: every query gets one row holding
            // only the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedContentResolvesToFileMediaPathCopyOrNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getFilesDir(), "photo.png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // A file URI already names a path, so it comes back unchanged.
        assertEquals(photo.getPath(), RealPathUtil.getRealPath(context, Uri.fromFile(photo)));

        Robolectric.setupContentProvider(MediaProvider.class, "media.test");
        Uri picked = Uri.parse("content://media.test/images/9");
        MediaProvider.path = photo.getPath();
        assertEquals(photo.getPath(), RealPathUtil.getRealPath(context, picked));

        // The media store names a file the app cannot read: the content is copied instead.
        MediaProvider.path = "/nonexistent/photo.png";
        // These are the bytes the resolver serves for the picked URI, so the copy must hold
        // exactly them.
        byte[] bytes = "picked bytes".getBytes(StandardCharsets.US_ASCII);
        Shadows.shadowOf(context.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        String copy = RealPathUtil.getRealPath(context, picked);
        assertNotEquals(MediaProvider.path, copy);
        // The copy goes directly into the app's cache directory, under a path other than the
        // unreadable one.
        assertEquals(context.getCacheDir(), new File(copy).getParentFile());
        assertArrayEquals(bytes, Files.readAllBytes(new File(copy).toPath()));
    }
}
