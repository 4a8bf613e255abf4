/*
 * Drives the main screen and two settings screens under Robolectric, and checks that what each
 * settings screen saves reaches the main screen's module list once that screen returns to the
 * front. setUp starts from a new install, skips the intro, saves one favourite location and waits
 * until the page's adapter holds local weather. Each test opens a settings screen with open, acts
 * on it, then calls backToMain before reading the page. list, adapter, modules and texts look up
 * the module list afresh on every call, so they see the page as it is after the return.
 */
package au.com.quadanex.android.weather.activity;

import static au.com.quadanex.android.weather.preference.Module.AD_VIEW_FORECAST_TOP;
import static au.com.quadanex.android.weather.preference.Module.AD_VIEW_MREC;
import static au.com.quadanex.android.weather.preference.Module.LOCAL_RADAR;
import static au.com.quadanex.android.weather.preference.Module.MONTH_TO_DATE_OBS;
import static au.com.quadanex.android.weather.preference.Module.NEXT_48_HOURS;
import static au.com.quadanex.android.weather.preference.Module.NEXT_7_DAYS;
import static au.com.quadanex.android.weather.preference.Module.NOW;
import static au.com.quadanex.android.weather.preference.Module.PAST_24_HOURS_OBS;
import static au.com.quadanex.android.weather.preference.Module.RAINFALL_CHART;
import static au.com.quadanex.android.weather.preference.Module.TIDES;
import static au.com.quadanex.android.weather.preference.Module.TODAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import au.com.garvilor.weatherzonewebservice.model.Condition;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.fragment.ModuleListFragment;
import au.com.quadanex.android.weather.preference.Layout;
import au.com.quadanex.android.weather.preference.Module;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.RainfallUnit;
import au.com.quadanex.android.weather.preference.SpeedUnit;
import au.com.quadanex.android.weather.preference.TemperatureUnit;
import au.com.quadanex.android.weather.view.adapter.ModuleListAdapter;
import au.com.quadanex.android.weather.view.module.NowModule;
import au.com.quadanex.android.weather.view.module.TodayModule;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * UnitSettingsActivity and LayoutSelectorActivity: what these settings screens save is what the
 * main screen's modules show when it comes back to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleSettingsTest {

    private Application app;
    /**
     * Drives the main activity's lifecycle; open and backToMain move it through pause, stop,
     * restart and resume around each settings screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.newInstall();
        AppTestSupport.skipIntro();
        // The favourite is saved before the main activity is built so that the main screen has a
        // location page whose ModuleListFragment list() can find.
        Location sydney = new Gson().fromJson("{\"type\":\"aploc\",\"code\":\"624\",\"name\":\"Sydney\","
                + "\"state\":\"NSW\",\"latitude\":-33.87,\"longitude\":151.21}", Location.class);
        Preferences.from(app).edit().setFavoriteLocations(Collections.singletonList(sydney)).apply();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Every test derives its expected texts from this LocalWeather, so setUp fails here if the
        // page's adapter never receives it while idling.
        assertTrue(AppTestSupport.idleUntil(() -> adapter().getLocalWeather() != null));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Sets Preferences' static instance field back to null so no Preferences object carries
        // over into the next test.
        AppTestSupport.resetStatic(Preferences.class, "instance", null);
    }

    @Test
    public void chosenUnitsAreSavedAndShownByTheModules() {
        // The expected texts below are computed from this object's raw values, so the check
        // compares the module's converted text with a conversion done here.
        LocalWeather weather = adapter().getLocalWeather();
        UnitSettingsActivity settings = open(UnitSettingsActivity.class);
        // Celsius is the checked choice on a new install.
        assertTrue(((CompoundButton) settings.findViewById(R.id.button_celsius)).isChecked());
        settings.findViewById(R.id.button_fahrenheit).performClick();
        settings.findViewById(R.id.button_knots).performClick();
        settings.findViewById(R.id.button_inches).performClick();
        // Each click is saved as it happens, while the screen is still open, not on finish.
        assertEquals(TemperatureUnit.FAHRENHEIT, Preferences.from(app).getTemperatureUnit());
        assertEquals(SpeedUnit.KNOTS, Preferences.from(app).getSpeedUnit());
        assertEquals(RainfallUnit.INCHES, Preferences.from(app).getRainfallUnit());
        // Choosing Fahrenheit unchecks Celsius, so the two buttons act as a single choice.
        assertFalse(((CompoundButton) settings.findViewById(R.id.button_celsius)).isChecked());
        settings.finish();
        backToMain();

        double max = weather.getLocalForecast(0).getMax();
        // Example: a maximum of 25 gives 25 × 1.8 + 32 = 77, so TodayModule must show the text
        // "77°".
        assertTrue(texts(TodayModule.class).contains(String.format(Locale.US, "%.0f°", max * 1.8 + 32)));
        Condition now = weather.getConditions(0);
        List<String> texts = texts(NowModule.class);
        // Wind speed is scaled by 0.539957 knots per km/h to one decimal, e.g. 20 gives "10.8 kn",
        // followed by the compass direction; texts.toString() is the failure message so a mismatch
        // prints what was on screen.
        assertTrue(texts.toString(), texts.contains(String.format(Locale.US, "%.1f kn %s",
                now.getWindSpeed() * 0.539957, now.getWindDirectionCompass())));
        // Rain since 9am is scaled by 0.0393701 inches per mm, e.g. 10 gives 0.393701, shown as
        // "0.4 in".
        assertTrue(texts.contains(String.format(Locale.US, "%.1f in", now.getRainfallSince9am() * 0.0393701)));
    }

    @Test
    public void presetAndCustomLayoutsChangeTheMainScreenModules() {
        // A work preset: a non-member gets it without the members' rain outlooks, with the ad rows.
        LayoutSelectorActivity selector = open(LayoutSelectorActivity.class);
        // The work presets stay hidden until the toggle below shows them.
        assertEquals(View.GONE, selector.findViewById(R.id.work_options_layout).getVisibility());
        selector.findViewById(R.id.work_toggle_button).performClick();
        assertEquals(View.VISIBLE, selector.findViewById(R.id.work_options_layout).getVisibility());
        selector.findViewById(R.id.preset_cropping).performClick();
        // Picking a preset saves it and closes the selector at once, with no separate confirm
        // step.
        assertTrue(selector.isFinishing());
        assertEquals(Layout.CROPPING, Preferences.from(app).getLayout());
        backToMain();
        assertEquals(Arrays.asList(TODAY, AD_VIEW_FORECAST_TOP, LOCAL_RADAR, NOW, AD_VIEW_MREC, NEXT_48_HOURS,
                NEXT_7_DAYS, RAINFALL_CHART, PAST_24_HOURS_OBS, MONTH_TO_DATE_OBS), modules());

        // A custom layout, edited from the default modules: Synoptic chart out, Tides in.
        selector = open(LayoutSelectorActivity.class);
        // The edit button opens the layout builder list, seeded with the default modules.
        selector.findViewById(R.id.edit_layout_button).performClick();
        RecyclerView editor = selector.findViewById(R.id.layout_builder_list);
        assertEquals(View.VISIBLE, editor.getVisibility());
        // Each toggle flips one module: the synoptic chart is in the default set so it is taken
        // out, tides is not so it is added.
        clickToggle(editor, app.getString(R.string.module_synoptic_chart));
        clickToggle(editor, app.getString(R.string.module_tides));
        // Menu.FIRST is the editor's save item; clickMenuItem returns true only if the activity
        // handled it, and saving also switches the layout to CUSTOM.
        assertTrue(shadowOf(selector).clickMenuItem(Menu.FIRST));
        assertEquals(Layout.CUSTOM, Preferences.from(app).getLayout());
        assertEquals(Arrays.asList(TODAY, NOW, NEXT_48_HOURS, NEXT_7_DAYS, TIDES),
                Preferences.from(app).getCustomLayoutModules());
        backToMain();
        // The stored custom list has five modules and no ad rows, yet the page shows seven: the
        // two ad rows are placed into the page when it is built.
        assertEquals(Arrays.asList(TODAY, AD_VIEW_FORECAST_TOP, NOW, NEXT_48_HOURS, AD_VIEW_MREC, NEXT_7_DAYS,
                TIDES), modules());
    }

    /** Starts a settings screen over the main screen, as the drawer does. */
    private <T extends Activity> T open(Class<T> type) {
        // Pausing before the new screen is set up and stopping after it is the order in which
        // Android sends an activity to the background when another covers it.
        controller.pause();
        // setup() takes the settings screen all the way to resumed, so its views can be clicked
        // straight away.
        T activity = Robolectric.buildActivity(type).setup().get();
        controller.stop();
        return activity;
    }

    /** The main screen comes back to the front, as after the settings screen finishes. */
    private void backToMain() {
        // restart then resume brings the main activity back as when the covering screen finishes;
        // the 200 ms idle lets posted work run before the test reads the list.
        controller.restart().resume();
        AppTestSupport.idleFor(200);
    }

    private static void clickToggle(RecyclerView editor, String moduleName) {
        // Rows are scrolled into view one at a time because the RecyclerView only binds holders
        // for laid-out positions; a position that isn't laid out gives a null holder, which the
        // null checks skip.
        for (int i = 0; i < editor.getAdapter().getItemCount(); i++) {
            editor.scrollToPosition(i);
            AppTestSupport.idleFor(50);
            RecyclerView.ViewHolder row = editor.findViewHolderForAdapterPosition(i);
            TextView name = row == null ? null : row.itemView.findViewById(R.id.module_name);
            // Rows are matched by their shown name, and only the first matching row is toggled
            // before returning.
            if (name != null && moduleName.equals(name.getText().toString())) {
                row.itemView.findViewById(R.id.button_toggle).performClick();
                AppTestSupport.idleFor(50);
                return;
            }
        }
        throw new AssertionError("No editor row " + moduleName);
    }

    private RecyclerView list() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // A ModuleListFragment whose view is gone is passed over, since its list can't be
            // read.
            if (fragment instanceof ModuleListFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.home_module_list);
            }
        }
        throw new AssertionError("No location page");
    }

    private ModuleListAdapter adapter() {
        return (ModuleListAdapter) list().getAdapter();
    }

    /** The page's modules in order (item ids are module ordinals). */
    private List<Module> modules() {
        List<Module> modules = new ArrayList<>();
        for (int i = 0; i < adapter().getItemCount(); i++) {
            // An item id is used as an index into Module.values(), e.g. id 0 gives the first
            // constant; an id outside that range throws ArrayIndexOutOfBoundsException.
            modules.add(Module.values()[(int) adapter().getItemId(i)]);
        }
        return modules;
    }

    /** The visible texts of the first module of the type, scrolled to as the user would. */
    private List<String> texts(Class<?> type) {
        RecyclerView list = list();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppTestSupport.idleFor(50);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A null holder fails isInstance, so rows not laid out are passed over.
            if (type.isInstance(holder)) {
                return AppTestSupport.visibleTexts(holder.itemView);
            }
        }
        throw new AssertionError("No " + type.getSimpleName());
    }
}
