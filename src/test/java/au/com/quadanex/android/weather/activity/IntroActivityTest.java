/*
 * Steps through IntroActivity's pages by finding buttons and labels by their text in the current
 * page fragment, then checks what the intro saved in Preferences and PushSettings and which
 * activity it starts next. The first test enters from MainActivity on a new install and follows
 * its started intent. The second builds IntroActivity directly and answers its location permission
 * request twice, once refused and once with only the coarse permission. The static helpers share
 * one path: page takes the fragment in intro_container, views walks its view tree, texts, button
 * and tappable search what views finds, and click asserts the click was handled before idling.
 */
package au.com.quadanex.android.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.model.User;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.PushSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * On a first run the main screen hands over to the intro; its pages save the
 * notification and location choices, and the intro is not shown again once dismissed.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.newInstall();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void firstRunGoesThroughTheIntroAndSavesTheChoices() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a first run the main screen finishes straight away after starting the intro.
        assertTrue(main.isFinishing());
        // Builds the activity from the intent that main started.
        Activity intro = AppTestSupport.followStartedActivity(main);
        assertEquals(IntroActivity.class, intro.getClass());

        assertTrue(texts(intro).contains("Welcome to Elders Weather"));
        // Each Next moves on exactly one page; the heading checks pin down the order, and four
        // presses reach the alerts page.
        click(button(intro, "Next"));
        assertTrue(texts(intro).contains("Notifications"));
        click(button(intro, "Next"));
        assertTrue(texts(intro).contains("View The Next 48 Hours"));
        click(button(intro, "Next"));
        assertTrue(texts(intro).contains("Saved Locations"));
        click(button(intro, "Next"));
        assertTrue(texts(intro).contains("BOM Warning Alerts"));
        // Both kinds of notification start on; the daily forecasts are turned off.
        List<Switch> toggles = views(page(intro), Switch.class);
        // Index 0 drives OPTION_WARNINGS and index 1 drives both forecast options, as the checks
        // after the intro show.
        assertEquals(2, toggles.size());
        assertTrue(toggles.get(0).isChecked() && toggles.get(1).isChecked());
        toggles.get(1).performClick();
        assertFalse(toggles.get(1).isChecked());
        click(button(intro, "Next"));
        // The fixed-location choice ends the intro with my-location left off.
        click(button(intro, "Or select a fixed location"));

        Preferences preferences = Preferences.from(app);
        assertTrue(preferences.isIntroDismissed());
        assertFalse(preferences.isMyLocationEnabled());
        PushSettings push = preferences.getPushSettings();
        assertTrue(push.isOptionEnabled(PushSettings.OPTION_WARNINGS));
        assertFalse(push.isOptionEnabled(PushSettings.OPTION_MORNING_FORECAST));
        assertFalse(push.isOptionEnabled(PushSettings.OPTION_EVENING_FORECAST));
        assertTrue(intro.isFinishing());

        Intent main2 = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main2.getComponent().getClassName());
        // Rebuilds the main screen from the intent the intro started, to check that the saved
        // dismissed flag stops a second redirect.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main2).setup();
        MainActivity back = controller.get();
        assertFalse(back.isFinishing());
        Intent next = shadowOf(back).getNextStartedActivity();
        // The screen may start nothing or start some other activity; only the intro is ruled out.
        assertTrue(next == null || !IntroActivity.class.getName().equals(next.getComponent().getClassName()));
        // The device session started with the screen ends before the next test.
        AppTestSupport.idleUntil(() -> User.get().hasId());
        controller.pause().stop().destroy();
    }

    @Test
    public void myLocationIsOnlyEnabledWhenALocationPermissionIsGranted() throws Exception {
        // An install updated from an old version (its intro flag is the old one) is greeted so.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("intro_dismissed", true).apply();
        Activity refused = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertTrue(texts(refused).contains("Elders Weather has been updated"));
        // Takes the same five presses as the first test to reach the location page.
        toLocationChoice(refused);
        click(tappable(refused, "Use My Location"));
        ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        assertNotNull(request);
        // The flag is already set when the request is made, before any answer arrives.
        assertTrue(Preferences.from(app).didSendUserToLocationPermissionSettingsFromIntro());
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppTestSupport.idleFor(50);
        assertFalse(Preferences.from(app).isMyLocationEnabled());
        // A refusal turns the settings flag back off as well as leaving my-location disabled.
        assertFalse(Preferences.from(app).didSendUserToLocationPermissionSettingsFromIntro());
        // The intro still finishes after a refusal.
        assertTrue(refused.isFinishing());

        // Approximate location alone is enough.
        Activity granted = toLocationChoice(Robolectric.buildActivity(IntroActivity.class).setup().get());
        click(tappable(granted, "Use My Location"));
        request = shadowOf(granted).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        granted.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AppTestSupport.idleFor(50);
        assertTrue(Preferences.from(app).isMyLocationEnabled());
        assertTrue(Preferences.from(app).isIntroDismissed());
        // On the granted path the intro hands over to the main screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(granted).getNextStartedActivity().getComponent().getClassName());
    }

    /** Moves the intro on to its last page, the location choice, with the default notifications. */
    private static Activity toLocationChoice(Activity intro) {
        // Four presses reach the alerts page, and the fifth reaches the location choice.
        for (int i = 0; i < 5; i++) {
            click(button(intro, "Next"));
        }
        assertTrue(texts(intro).contains("Use My Location"));
        return intro;
    }

    private static View page(Activity intro) {
        // The fragment currently held in intro_container is the visible page, so its view is the
        // root that every search starts from.
        return ((androidx.fragment.app.FragmentActivity) intro).getSupportFragmentManager()
                .findFragmentById(R.id.intro_container).getView();
    }

    private static List<String> texts(Activity intro) {
        return AppTestSupport.visibleTexts(page(intro));
    }

    private static Button button(Activity intro, String text) {
        for (Button button : views(page(intro), Button.class)) {
            if (text.equals(button.getText().toString())) {
                return button;
            }
        }
        // Listing the visible texts in the failure shows which page the intro was actually on.
        throw new AssertionError("No button " + text + " in " + texts(intro));
    }

    /** The tappable view around the text. */
    private static View tappable(Activity intro, String text) {
        for (TextView label : views(page(intro), TextView.class)) {
            if (text.equals(label.getText().toString())) {
                View view = label;
                // Climbs from the label through its parents until it finds a view with a click
                // listener; if the label has one itself, it is returned as is.
                while (!view.hasOnClickListeners()) {
                    view = (View) view.getParent();
                }
                return view;
            }
        }
        throw new AssertionError("No " + text + " in " + texts(intro));
    }

    private static void click(View view) {
        // performClick returns true only when a listener ran, so a button with no handler fails
        // here.
        assertTrue(view.performClick());
        AppTestSupport.idleFor(50);
    }

    /**
     * Depth-first, with each view ahead of its children, so the list follows the tree's order;
     * this is what gives the toggles their fixed indexes.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root itself is included when it matches the type.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
