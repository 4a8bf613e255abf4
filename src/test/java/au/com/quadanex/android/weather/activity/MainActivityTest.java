/*
 * Exercises MainActivity on a new install with the intro skipped: the drawer's page groups and the
 * screens and browser links it opens, the location pager and warnings button, the favourite star
 * with its ten-place limit, and the launcher shortcuts read from the manifest. start builds the
 * activity into the shared controller field. tearDown runs after each test and is also called
 * inside tests between starts; it waits for the user id and then destroys that controller, so
 * sessions never overlap. place builds locations from JSON, and selectBySearch drives the location
 * search to change the shown place.
 */
package au.com.quadanex.android.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.model.User;
import au.com.quadanex.android.weather.preference.Preferences;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

/**
 * The main weather screen (drawer, location pages, favourite star, warnings button), its
 * external links and its shortcut actions.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    /**
     * Shared by start, tearDown and startedOnceBy; null while no screen is running.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.newInstall();
        AppTestSupport.skipIntro();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The device session started with the screen ends before the next test.
            AppTestSupport.idleUntil(() -> User.get().hasId());
            controller.pause().stop().destroy();
            // Nulling makes a repeated call do nothing, which matters because tests call tearDown
            // themselves and JUnit calls it again afterwards.
            controller = null;
        }
    }

    @Test
    public void drawerSwitchesPageGroupsAndOpensScreens() throws Exception {
        // Two favourites give the pager two pages.
        Preferences.from(app).edit().setFavoriteLocations(
                Arrays.asList(place("624", "Sydney", "NSW"), place("9366", "Melbourne", "VIC"))).apply();
        MainActivity activity = start(new Intent(app, MainActivity.class));
        View root = activity.getWindow().getDecorView();
        // The header only appears once the forecast for the first place has loaded.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(root).contains("Now in Sydney")));
        assertTrue(AppTestSupport.visibleTexts(root).containsAll(Arrays.asList("Sydney", "New South Wales")));
        // One page per saved place.
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());

        // Sydney's district has warnings in force: the button opens them for this place.
        View warnings = activity.findViewById(R.id.warnings_button);
        // The button becomes visible only after the warnings data arrives, so the test waits
        // before clicking.
        assertTrue(AppTestSupport.idleUntil(() -> warnings.getVisibility() == View.VISIBLE));
        warnings.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WarningsActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the place shown on the current page.
        assertEquals("624", next.<Location>getParcelableExtra("location").getCode());

        AppTestSupport.clickDrawerItem(activity, R.string.menu_tides_and_moons);
        // Switching group rebuilds the content, so the test idles before reading texts.
        AppTestSupport.idleFor(300);
        List<String> texts = AppTestSupport.visibleTexts(root);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Moon phases", "Tides")));
        // The tides group replaces the Now page rather than adding to it.
        assertFalse(texts.contains("Now in Sydney"));

        AppTestSupport.clickDrawerItem(activity, R.string.menu_news_stories);
        assertEquals(NewsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.clickDrawerItem(activity, R.string.menu_units);
        assertEquals(UnitSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Screens of their own leave the page group as it was.
        assertTrue(AppTestSupport.visibleTexts(root).contains("Moon phases"));

        // Page 1 is the second favourite; place was given VIC, which the screen shows as Victoria.
        pager.setCurrentItem(1);
        AppTestSupport.idleFor(100);
        assertEquals("Melbourne", ((TextView) activity.findViewById(R.id.location_name)).getText().toString());
        assertEquals("Victoria", ((TextView) activity.findViewById(R.id.territory_name)).getText().toString());
    }

    @Test
    public void favouriteStarSavesTheShownPlaceUpToTen() throws Exception {
        List<Location> favourites = new ArrayList<>();
        // Nine saved places, so one more reaches the limit of ten.
        String[][] places = {{"624", "Sydney"}, {"9391", "Bondi Beach"}, {"5594", "Dubbo"}, {"9071", "Canberra"},
                {"9366", "Melbourne"}, {"6170", "Mildura"}, {"3178", "Brisbane"}, {"11059", "Toowoomba"},
                {"9300", "Adelaide"}};
        for (String[] place : places) {
            favourites.add(place(place[0], place[1], "NSW"));
        }
        Preferences.from(app).edit().setFavoriteLocations(favourites).apply();
        MainActivity activity = start(new Intent(app, MainActivity.class));
        View star = activity.findViewById(R.id.favorite_button);
        // The star is hidden while the shown place, the first favourite, is already saved.
        assertEquals(View.GONE, star.getVisibility());

        selectBySearch(activity, "Perth");
        // A searched place that is not saved shows the star.
        assertEquals(View.VISIBLE, star.getVisibility());
        star.performClick();
        assertEquals(app.getString(R.string.msg_location_added_to_favorites), ShadowToast.getTextOfLatestToast());
        // Once saved, the place hides the star, and it is stored at the front of the list.
        assertEquals(View.GONE, star.getVisibility());
        List<Location> saved = Preferences.from(app).getFavoriteLocations();
        assertEquals(10, saved.size());
        assertEquals("Perth", saved.get(0).getName());

        selectBySearch(activity, "Hobart");
        star.performClick();
        // With ten saved, the star is refused and the list stays as it was.
        assertEquals(app.getString(R.string.msg_max_favorites_reached), ShadowToast.getTextOfLatestToast());
        assertEquals(10, Preferences.from(app).getFavoriteLocations().size());
        assertFalse(Preferences.from(app).getFavoriteLocations().toString().contains("Hobart"));
    }

    @Test
    public void drawerLinksOpenTheirPagesInTheBrowser() throws Exception {
        MainActivity activity = start(new Intent(app, MainActivity.class));
        // Each pair is a drawer item string and the URL string it must open.
        int[][] links = {{R.string.menu_other_apps, R.string.url_other_apps}, {R.string.menu_about, R.string.url_about},
                {R.string.menu_tos, R.string.url_privacypolicy}};
        for (int[] link : links) {
            AppTestSupport.clickDrawerItem(activity, link[0]);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(app.getString(link[1]), view.getDataString());
        }
    }

    @Test
    public void declaredShortcutsOpenTheirScreenOnce() throws Exception {
        // The keys come from each shortcut's shortcutId attribute.
        Map<String, Intent> shortcuts = declaredShortcuts();
        assertEquals(new HashSet<>(Arrays.asList("home", "rain_forecast", "local_radar", "customise_layout")),
                shortcuts.keySet());
        assertEquals(LayoutSelectorActivity.class.getName(), startedOnceBy(shortcuts.get("customise_layout")));
        // Rain forecast is for members: others are offered the membership.
        assertEquals(RainForecastUpsellActivity.class.getName(), startedOnceBy(shortcuts.get("rain_forecast")));

        // Three favourites, so pager index 2 is Brisbane.
        Preferences.from(app).edit().setFavoriteLocations(Arrays.asList(place("624", "Sydney", "NSW"),
                place("9366", "Melbourne", "VIC"), place("3178", "Brisbane", "QLD"))).apply();
        // The drawer stays on Now: its Rain forecast offers the membership again, and a recreated
        // screen builds its pages without the members' modules.
        MainActivity rain = start(shortcuts.get("rain_forecast"));
        assertEquals(RainForecastUpsellActivity.class.getName(),
                shadowOf(rain).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.clickDrawerItem(rain, R.string.menu_rain_forecast);
        assertEquals(RainForecastUpsellActivity.class.getName(),
                shadowOf(rain).getNextStartedActivity().getComponent().getClassName());
        // Recreating stands in for a configuration change such as rotation.
        MainActivity recreated = controller.recreate().get();
        ((ViewPager) recreated.findViewById(R.id.pager)).setCurrentItem(2, false);
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(recreated.getWindow().getDecorView())
                .contains("Now in Brisbane")));
        assertFalse(AppTestSupport.visibleTexts(recreated.getWindow().getDecorView())
                .contains(app.getString(R.string.module_28_days_rainfall)));
        // Ends this session before the next start.
        tearDown();

        MainActivity radar = start(shortcuts.get("local_radar"));
        assertTrue(AppTestSupport.idleUntil(() -> radar.findViewById(R.id.radar_image) != null
                && radar.findViewById(R.id.radar_image).isShown()));
        // The radar group replaces the Now page.
        assertFalse(AppTestSupport.visibleTexts(radar.getWindow().getDecorView()).contains("Now in Sydney"));
        // The drawer keeps the radar group, so a recreated screen (as on rotation) shows it again.
        MainActivity recreatedRadar = controller.recreate().get();
        assertTrue(AppTestSupport.idleUntil(() -> recreatedRadar.findViewById(R.id.radar_image) != null
                && recreatedRadar.findViewById(R.id.radar_image).isShown()));
    }

    /** Starts the main screen from the shortcut and comes back to it; the screen opened once. */
    private String startedOnceBy(Intent shortcut) {
        // Starts from a copy, so the intent held in the shortcut map is not passed to the activity
        // itself.
        MainActivity activity = start(new Intent(shortcut));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Pausing and resuming plays a return to the screen; the null check below proves the
        // shortcut did not open its screen a second time.
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
        tearDown();
        return next.getComponent().getClassName();
    }

    /** The launcher shortcuts that the manifest declares on MainActivity, by id. */
    private Map<String, Intent> declaredShortcuts() throws Exception {
        ActivityInfo info = app.getPackageManager().getActivityInfo(
                new ComponentName(app, MainActivity.class), PackageManager.GET_META_DATA);
        // The shortcuts meta-data holds the resource id of the XML file that lists them.
        XmlResourceParser parser = app.getResources().getXml(info.metaData.getInt("android.app.shortcuts"));
        Map<String, Intent> shortcuts = new HashMap<>();
        // Holds the id of the last shortcut tag seen, so each intent tag is filed under the
        // shortcut that encloses it.
        String id = null;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "shortcut".equals(parser.getName())) {
                // The attribute sits in the android namespace, so it has to be looked up with that
                // URI.
                id = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "shortcutId");
            } else if (event == XmlPullParser.START_TAG && "intent".equals(parser.getName())) {
                // parseIntent reads the intent element's attributes into an Intent; a second
                // intent under the same shortcut would replace the first.
                shortcuts.put(id, Intent.parseIntent(app.getResources(), parser, Xml.asAttributeSet(parser)));
            }
        }
        return shortcuts;
    }

    private MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    private static void selectBySearch(MainActivity activity, String query) {
        // Tapping the header opens the location search.
        activity.findViewById(R.id.location_header).performClick();
        EditText box = activity.findViewById(R.id.location_query);
        box.requestFocus();
        box.setText(query);
        // Advances the main looper by 800 ms of simulated time, so delayed work from typing can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        RecyclerView results = activity.findViewById(R.id.location_list);
        // Waits until the adapter has results and rows have actually been laid out, since the
        // click below needs a child view.
        assertTrue(AppTestSupport.idleUntil(() -> results.getAdapter().getItemCount() > 0 && results.getChildCount() > 0));
        results.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The header shows the chosen place; in these tests the query is the exact name of the
        // first result.
        assertEquals(query, ((TextView) activity.findViewById(R.id.location_name)).getText().toString());
    }

    private static Location place(String code, String name, String state) {
        // Only the code, name and state vary; every place shares the same country and coordinates.
        return new Gson().fromJson("{\"type\":\"aploc\",\"code\":\"" + code + "\",\"name\":\"" + name
                + "\",\"state\":\"" + state + "\",\"countryCode\":\"au\",\"countryName\":\"Australia\","
                + "\"latitude\":-33.8,\"longitude\":151.2}", Location.class);
    }
}
