/*
 * Pairs a check with a request for each of three needs: reading storage, the camera and sharing.
 * Every check goes through isGranted. The request methods only start the system dialog, and the
 * answer arrives later in the activity's onRequestPermissionsResult under the matching request
 * code. The camera check needs every permission in CAMERA_PERMISSIONS.
 */
package au.com.quadanex.android.weather.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests. The request codes are the ones the activities'
 * onRequestPermissionsResult handlers expect.
 */
public final class CommonPermissions {

    /**
     * The three codes differ from one another, so a result handler can tell which request it is
     * answering.
     */
    private static final int REQUEST_READ_EXTERNAL_STORAGE = 7002;
    private static final int REQUEST_CAMERA = 200;
    private static final int REQUEST_SHARE = 0xBEEF;

    /**
     * The camera request's first result decides, so CAMERA comes first; captures are written to
     * external storage.
     */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private CommonPermissions() {
    }

    public static boolean checkPermissionForReadExternalStorage(Activity activity) {
        return isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void requestPermissionForReadExternalStorage(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_EXTERNAL_STORAGE);
    }

    /**
     * Stops at the first permission that is not granted, so true means all three are granted; with
     * the camera granted but storage denied, the result is false.
     */
    public static boolean checkPermissionForCamera(Activity activity) {
        for (String permission : CAMERA_PERMISSIONS) {
            if (!isGranted(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissionForCamera(Activity activity) {
        ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CAMERA);
    }

    /**
     * Sharing needs write access to external storage only.
     */
    public static boolean checkPermissionForShare(Activity activity) {
        return isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestPermissionForShare(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SHARE);
    }

    /**
     * Any state other than PERMISSION_GRANTED, including denied, gives false.
     */
    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
