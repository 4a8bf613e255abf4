package au.com.quadanex.android.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.preference.Preferences;

import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Job 12: the share button asks for the storage permission, then saves the screen as a PNG and
 * offers it to a share chooser through the app's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {

    @BeforeClass
    public static void startServers() {
        AppTestSupport.startServers();
    }

    @Test
    public void shareButtonOffersScreenshotPngAfterPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Preferences.from(app).edit().setIntroDismissed().apply();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        long t0 = System.currentTimeMillis();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        System.out.println("setup " + (System.currentTimeMillis() - t0));
        AppTestSupport.idleFor(500);

        activity.findViewById(R.id.share_button).performClick();
        AppTestSupport.idleFor(200);
        System.out.println("requested " + shadowOf(activity).getLastRequestedPermission());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(0xBEEF, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        controller.pause().resume();

        assertTrue(AppTestSupport.idleUntil(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
        }));
        System.out.println("chooser " + (System.currentTimeMillis() - t0));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        System.out.println("uri " + uri);
        assertEquals("au.com.quadanex.android.weather.provider", uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            Bitmap png = BitmapFactory.decodeStream(in);
            assertNotNull(png);
            System.out.println("png " + png.getWidth() + "x" + png.getHeight());
        }
    }
}
