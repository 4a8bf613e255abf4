package au.com.quadanex.android.weather.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.activity.MainActivity;
import au.com.quadanex.android.weather.preference.Preferences;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * With "my location" on, the device's fix is looked up by latitude and longitude and the
 * page for that place opens; a denied permission leaves the search drawer open instead.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationRequestHandlerFragmentTest {

    /** A new install; no location fix left from an earlier test. */
    @Before
    public void setUp() {
        AppTestSupport.newInstall();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void currentLocationOpensPageForThatPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.simulateFix(-32.25, 148.60);
        AppTestSupport.skipIntro();
        Preferences.from(app).edit().setMyLocationEnabled(true).apply();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.location_name);
        assertTrue(AppTestSupport.idleUntil(() -> "Dubbo".equals(name.getText().toString())));
        assertEquals("Dubbo", Preferences.from(app).getCurrentLocation().getName());
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(activity.getWindow().getDecorView())
                .contains("Now in Dubbo")));
    }

    @Test
    public void deniedPermissionOpensSearchDrawer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Notifications already allowed, so the location request is the only one asked for.
        AppTestSupport.skipIntro();
        Preferences.from(app).edit().setMyLocationEnabled(true).apply();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.location_search_container).getParent();
        // Opening is animated; the lock keeps the search drawer open until a place is chosen.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_OPEN, drawer.getDrawerLockMode(Gravity.RIGHT));
        assertFalse(Preferences.from(app).isMyLocationEnabled());
    }
}
