/*
 * Drives the main screen's share button through the storage permission request and its grant, then
 * checks the chooser intent and the PNG file its content URI names. The test answers the request
 * itself, by granting the permission in the shadow application and calling
 * onRequestPermissionsResult, then pauses and resumes the activity before waiting for the chooser.
 */
package au.com.quadanex.android.weather.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The share button asks for the storage permission, then saves the screen as a PNG and
 * offers it to a share chooser through the app's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {

    @Before
    public void setUp() {
        AppTestSupport.newInstall();
    }

    @Test
    public void shareButtonOffersScreenshotPngAfterPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.skipIntro();
        // As on a device, the public Pictures folder lies inside external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        activity.findViewById(R.id.share_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the write-storage permission is requested.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Only the permission dialog opens until the user answers.
        AppTestSupport.idleFor(100);
        // Robolectric records the permission request as a started activity with this action; the
        // null that follows shows the chooser is not started yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The user allows it; the share runs once the activity is back in front.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The request code is taken from the recorded request so the activity matches the answer
        // to its own request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        controller.pause().resume();

        // peek leaves the intent queued, so getNextStartedActivity below returns the same chooser.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.title_share_chooser), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the send intent that carries the image.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The read-grant flag lets the app the user picks open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is served by the app's FileProvider, whose authority is the package name plus
        // ".provider".
        assertEquals("au.com.quadanex.android.weather.provider", uri.getAuthority());
        // The last path segment is the file name, joined to the Pictures folder to reach the saved
        // file.
        File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                uri.getLastPathSegment());
        assertTrue(png.getName().endsWith(".png"));
        // decodeFile returns null unless the file holds a readable image.
        assertNotNull(BitmapFactory.decodeFile(png.getPath()));
    }
}
