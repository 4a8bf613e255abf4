package au.com.quadanex.android.weather;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quadanex.android.weather.network.ApiClient;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.stubs.server.StubServers;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared by the tests and the start: starts the stand-in servers (which point the app at them),
 * makes each test a new install and runs the main looper while the app's background work comes back.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stand-in servers once and points the app's shared client at them. */
    public static void startServers() {
        StubServers.start();
    }

    /**
     * Makes the test a new install against the stand-in servers: starts them, and forgets what the
     * process keeps from earlier tests. Preferences and ApiClient hold the context of their first
     * use; ButterKnife ignores clicks until a click posted earlier has run, which a test may end before;
     * Material's SnackbarManager keeps an earlier test's snackbar as current, so new ones would wait;
     * FileProvider keeps the storage folders of its first use, an earlier test's temporary ones.
     */
    public static void newInstall() {
        startServers();
        resetStatic(Preferences.class, "instance", null);
        resetStatic(FileProvider.class, "sCache", new HashMap<>());
        resetStatic(ApiClient.class, "instance", null);
        resetStatic(DebouncingOnClickListener.class, "enabled", true);
        try {
            resetStatic(Class.forName("com.google.android.material.snackbar.SnackbarManager"),
                    "snackbarManager", null);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A new install on a device of its own: a unique ANDROID_ID, the account API's key; returns it. */
    public static String newDevice() {
        newInstall();
        String device = "device-" + UUID.randomUUID();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, device);
        return device;
    }

    /**
     * A user past the intro: notifications allowed and the intro dismissed through the app's
     * Preferences, so MainActivity opens on the main screen and asks for nothing.
     */
    public static void skipIntro() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Preferences.from(app).edit().setIntroDismissed().apply();
    }

    /** Sets a static field that the app or a library keeps for the whole process. */
    public static void resetStatic(Class<?> type, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds or ten seconds pass; returns the condition. */
    public static boolean idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call()) || System.currentTimeMillis() > end) {
                    return Boolean.TRUE.equals(condition.call());
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until none of the app's requests (all made through the shared client) is
     * out and their answers are handled; returns whether that happened within ten seconds.
     */
    public static boolean idleUntilRequestsDone() {
        okhttp3.Dispatcher requests = EldersApplication.getSharedHttpClient().dispatcher();
        boolean done = idleUntil(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        return done;
    }

    /** Runs the main looper for the given time, letting network answers arrive. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Starts the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity followStartedActivity(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The texts of the visible TextViews under the view, top to bottom. */
    public static List<String> visibleTexts(View view) {
        List<TextView> views = new ArrayList<>();
        collectTexts(view, views);
        views.sort((a, b) -> Integer.compare(top(a), top(b)));
        List<String> texts = new ArrayList<>();
        for (TextView textView : views) {
            texts.add(textView.getText().toString().trim());
        }
        return texts;
    }

    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    private static void collectTexts(View view, List<TextView> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add((TextView) view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Grants location, turns GPS on and makes the given place the device's current fix. */
    public static void simulateFix(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /** Opens the main screen's drawer and taps the item with that title. */
    public static void clickDrawerItem(Activity activity, int titleRes) {
        String title = activity.getString(titleRes);
        activity.findViewById(R.id.drawer_button).performClick();
        idleFor(50);
        RecyclerView list = activity.findViewById(R.id.material_drawer_recycler_view);
        list.scrollBy(0, -100_000);
        for (int tries = 0; tries < 20; tries++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView name = list.getChildAt(c).findViewById(R.id.material_drawer_name);
                if (name != null && title.equals(name.getText().toString())) {
                    list.getChildAt(c).performClick();
                    idleFor(50);
                    return;
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
        }
        throw new AssertionError("No drawer item " + title);
    }
}
