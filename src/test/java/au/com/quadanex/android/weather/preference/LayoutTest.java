/*
 * Checks which home-screen modules Preferences.getModules returns for the saved layout choice: the
 * default layout's list, a preset layout's own list, and a custom list that falls back to the
 * default when it is unset or empty. Each test starts from a fresh install, and tearDown clears
 * the static Preferences instance so that the next test builds a new one.
 */
package au.com.quadanex.android.weather.preference;

import static org.junit.Assert.assertEquals;

import au.com.quadanex.android.weather.AppTestSupport;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The modules of the home screen for each saved layout.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutTest {

    private Preferences preferences;

    @Before
    public void setUp() {
        AppTestSupport.newInstall();
        preferences = Preferences.from(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppTestSupport.resetStatic(Preferences.class, "instance", null);
    }

    @Test
    public void savedLayoutGivesItsModulesAndCustomFallsBackToDefault() {
        // A fresh install has saved no choice, so DEFAULT comes back with these five modules in
        // this order.
        assertEquals(Layout.DEFAULT, preferences.getLayout());
        assertEquals(Arrays.asList(Module.TODAY, Module.NOW, Module.NEXT_48_HOURS, Module.NEXT_7_DAYS,
                Module.SYNOPTIC_CHART), preferences.getModules());

        preferences.edit().setLayout(Layout.MARINE).apply();
        assertEquals(Layout.MARINE.modules, preferences.getModules());
        // TIDES is the sixth of MARINE's modules, at index 5.
        assertEquals(Module.TIDES, preferences.getModules().get(5));

        // A custom layout with nothing saved, or an empty list saved, shows the default modules.
        preferences.edit().setLayout(Layout.CUSTOM).apply();
        assertEquals(Layout.DEFAULT.modules, preferences.getModules());
        // An empty saved list is treated the same as nothing saved.
        preferences.edit().setCustomLayoutModules(Collections.<Module>emptyList()).apply();
        assertEquals(Layout.DEFAULT.modules, preferences.getModules());
        preferences.edit().setCustomLayoutModules(Arrays.asList(Module.MOON, Module.TODAY)).apply();
        assertEquals(Arrays.asList(Module.MOON, Module.TODAY), preferences.getModules());
    }
}
