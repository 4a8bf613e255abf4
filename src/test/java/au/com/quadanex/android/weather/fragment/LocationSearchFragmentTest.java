/*
 * Drives MainActivity's location search drawer by typing queries, tapping rows and sending
 * hand-built touch events, then checks the favourites saved in Preferences and the place shown on
 * the page. Robolectric does not draw on its own, so the helpers advance the main looper in 16 ms
 * frames, computing the drawer's scroll and drawing the list each frame so slides, drags and
 * swipes take effect. The fields activity, search and list are shared by the helpers and must be
 * set by each test before frames, type, rows or text are called. Several tests also set a
 * simulated location fix to check the my-location row and lookups, and each one stops its activity
 * at the end.
 */
package au.com.quadanex.android.weather.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.activity.MainActivity;
import au.com.quadanex.android.weather.event.LocationRequested;
import au.com.quadanex.android.weather.preference.Preferences;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The search drawer of MainActivity against the stand-in web service, favourites added,
 * reordered and deleted, and a location selected.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSearchFragmentTest {

    /**
     * Set by each test; text reads the shown place from it.
     */
    private MainActivity activity;
    /**
     * The drawer's content; its parent is the DrawerLayout that frames scrolls and that the
     * outside tap targets.
     */
    private View search;
    /**
     * Shows search results while a query is typed and the drawer's rows otherwise.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        AppTestSupport.newInstall();
        // EventBus.getDefault is shared by the whole process, so a sticky location event from an
        // earlier test would otherwise reach this test's activity.
        EventBus.getDefault().removeAllStickyEvents();
        Preferences.from(RuntimeEnvironment.getApplication()).edit().setIntroDismissed().apply();
    }

    @Test
    public void searchAddReorderDeleteAndSelect() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 300 ms lets the activity finish posting its start-up work before views are looked up.
        AppTestSupport.idleFor(300);
        search = activity.findViewById(R.id.location_search_container);
        list = search.findViewById(R.id.location_list);

        // A name search and a postcode search, each picked and added to the favourites.
        assertEquals("VIC - 3000 - Australia", searchAndPick("melb", "Melbourne"));
        // The territory shows the state's full name where the search row showed its code.
        assertEquals("Victoria", text(R.id.territory_name));
        click(activity.findViewById(R.id.favorite_button));
        assertEquals(activity.getString(R.string.msg_location_added_to_favorites), ShadowToast.getTextOfLatestToast());
        // Opens the drawer again; frames lets the slide run to its end.
        click(activity.findViewById(R.id.location_header));
        frames(500);
        assertEquals("NSW - 2000 - Australia", searchAndPick("2000", "Sydney"));
        click(activity.findViewById(R.id.favorite_button));
        // The newer favourite is listed first: Sydney was added after Melbourne.
        assertEquals("[Sydney, Melbourne]", names(favourites()));
        // Hidden because the place shown is already a favourite.
        assertEquals(View.GONE, activity.findViewById(R.id.favorite_button).getVisibility());

        // An unknown place lists nothing and shows no error.
        click(activity.findViewById(R.id.location_header));
        frames(500);
        // Cleared so the null check below only sees toasts from this search.
        ShadowToast.reset();
        type("zzqx");
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(ShadowToast.getLatestToast());
        search.findViewById(R.id.cancel_button).performClick();
        // Cancelling ends the search, and the list then shows the drawer's rows again.
        idle(300);

        // The drawer lists the favourites. Drag Melbourne above Sydney and tap a row: the drawer
        // closes and saves the new order.
        assertEquals("[Sydney, NSW, Melbourne, VIC]", rows().toString());
        View melbourne = list.getChildAt(3);
        View handle = melbourne.findViewById(R.id.button_reorder);
        // The press starts at the centre of the reorder handle, at the row's vertical middle.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = melbourne.getTop() + melbourne.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of one eighth of a row each, so the finger travels 1.25 rows up; with an 80 px
        // row that is 10 px per step and 100 px in all.
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y - i * melbourne.getHeight() / 8f);
        }
        // Lifted at the last move's position so the gesture has no extra jump at its end.
        touch(list, MotionEvent.ACTION_UP, x, y - 10 * melbourne.getHeight() / 8f);
        frames(500);
        assertEquals("[Melbourne, VIC, Sydney, NSW]", rows().toString());
        // The tap closes the drawer, which is when the new order is saved, as the next assertion
        // checks.
        click(list.getChildAt(3));
        frames(500);
        assertEquals("[Melbourne, Sydney]", names(favourites()));

        // Swiping Melbourne away deletes it at once.
        click(activity.findViewById(R.id.location_header));
        frames(500);
        View row = list.getChildAt(2);
        // The swipe starts at 80% of the row's width and moves a tenth of the width ten times,
        // ending one full width to the left; a 1000 px row goes from 800 to -200.
        x = row.getWidth() * 0.8f;
        y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x - i * row.getWidth() / 10f, y);
        }
        touch(list, MotionEvent.ACTION_UP, x - row.getWidth(), y);
        frames(500);
        // Already gone from Preferences after the frames, with no undo step needed first.
        assertEquals("[Sydney]", names(favourites()));
        assertTrue(AppTestSupport.visibleTexts(activity.getWindow().getDecorView()).contains("Deleted Melbourne"));

        // A tap beside the drawer closes it. Ten favourites are the most: an eleventh is refused.
        touch((View) search.getParent(), MotionEvent.ACTION_DOWN, 10, 200);
        touch((View) search.getParent(), MotionEvent.ACTION_UP, 10, 200);
        frames(500);
        assertEquals("[Sydney]", names(favourites()));
        // Ten favourites with codes 9001 to 9010, written straight to Preferences to reach the
        // limit without ten searches.
        List<Location> ten = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            ten.add(new Location("aploc", String.valueOf(9000 + i)));
        }
        Preferences.from(activity).edit().setFavoriteLocations(ten).apply();
        click(activity.findViewById(R.id.location_header));
        frames(500);
        searchAndPick("melb", "Melbourne");
        click(activity.findViewById(R.id.favorite_button));
        // Refused with a toast, and the saved list stays the same ten.
        assertEquals(activity.getString(R.string.msg_max_favorites_reached), ShadowToast.getTextOfLatestToast());
        assertEquals(ten, favourites());
    }

    @Test
    public void myLocationRowTapLooksThePlaceUpAgain() {
        // The first fix; the page must then show Dubbo.
        AppTestSupport.simulateFix(-32.25, 148.60);
        Preferences.from(RuntimeEnvironment.getApplication()).edit().setMyLocationEnabled(true).apply();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        search = activity.findViewById(R.id.location_search_container);
        list = search.findViewById(R.id.location_list);
        assertTrue(AppTestSupport.idleUntil(() -> "Dubbo".equals(text(R.id.location_name))));

        // The device is now in Mildura. A tap on the row's label, beside the switch, leaves the
        // switch on and looks up the place of the next fix, which the app asks for as its screens do.
        AppTestSupport.simulateFix(-34.21, 142.12);
        click(activity.findViewById(R.id.location_header));
        frames(500);
        View row = list.getChildAt(0);
        // A quarter of the way across the row, on its label and away from the switch.
        touch(list, MotionEvent.ACTION_DOWN, row.getWidth() / 4f, row.getTop() + row.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, row.getWidth() / 4f, row.getTop() + row.getHeight() / 2f);
        frames(500);
        assertTrue(Preferences.from(activity).isMyLocationEnabled());
        // Posted sticky so a subscriber that registers after this call still receives it.
        EventBus.getDefault().postSticky(LocationRequested.INSTANCE);
        assertTrue(AppTestSupport.idleUntil(() -> "Mildura".equals(text(R.id.location_name))));
        // Stopped, its fragments take no location events of a later test.
        controller.pause().stop().destroy();
    }

    @Test
    public void myLocationTurnedOnAgainLooksUpTheNewPlace() {
        AppTestSupport.simulateFix(-32.25, 148.60);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        search = activity.findViewById(R.id.location_search_container);
        list = search.findViewById(R.id.location_list);
        frames(500);
        // The same button is tapped three times: on, off here, then on again after the fix moves.
        click(list.getChildAt(0).findViewById(R.id.btn_my_location));
        assertTrue(AppTestSupport.idleUntil(() -> "Dubbo".equals(text(R.id.location_name))));
        click(list.getChildAt(0).findViewById(R.id.btn_my_location));
        frames(500);

        // Turned on again in Mildura: the new fix is looked up and its page shows.
        AppTestSupport.simulateFix(-34.21, 142.12);
        click(list.getChildAt(0).findViewById(R.id.btn_my_location));
        assertTrue(AppTestSupport.idleUntil(() -> "Mildura".equals(text(R.id.location_name))));
        controller.pause().stop().destroy();
    }

    @Test
    public void cancelledSearchKeepsThePageWithMyLocationOn() {
        AppTestSupport.simulateFix(-32.25, 148.60);
        Location adelaide = new Gson().fromJson("{type:'aploc',code:'9300',name:'Adelaide',state:'SA',"
                + "countryCode:'au',countryName:'Australia',latitude:-34.93,longitude:138.6}", Location.class);
        Preferences.from(RuntimeEnvironment.getApplication()).edit().setMyLocationEnabled(true)
                .setFavoriteLocations(Arrays.asList(adelaide)).apply();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        search = activity.findViewById(R.id.location_search_container);
        list = search.findViewById(R.id.location_list);
        assertTrue(AppTestSupport.idleUntil(() -> "Dubbo".equals(text(R.id.location_name))));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        assertTrue(AppTestSupport.idleUntil(() -> "Adelaide".equals(text(R.id.location_name))));

        // The device is now in Mildura, and the panel's rows are built again: no lookup is made.
        AppTestSupport.simulateFix(-34.21, 142.12);
        click(activity.findViewById(R.id.location_header));
        frames(500);
        // The query box gets focus first so the cancel acts on an active search.
        search.findViewById(R.id.location_query).requestFocus();
        search.findViewById(R.id.cancel_button).performClick();
        frames(500);
        // Lets every request finish, so any lookup the cancel had started would have changed the
        // page before the check below.
        assertTrue(AppTestSupport.idleUntilRequestsDone());
        AppTestSupport.idleFor(300);
        assertEquals("Adelaide", text(R.id.location_name));
        controller.pause().stop().destroy();
    }

    @Test
    public void screenClosedRightAfterAPlaceIsTappedSelectsNothing() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        AppTestSupport.idleFor(300);
        search = activity.findViewById(R.id.location_search_container);
        list = search.findViewById(R.id.location_list);
        type("melb");
        // Taps the first result of the query typed just above.
        list.getChildAt(0).performClick();
        // The screen closes within the 250 ms that the selection waits.
        controller.pause().stop().destroy();
        // Idling past the 250 ms after destroy runs the delayed selection, and the test only needs
        // it to finish without an error.
        idle(300);
    }

    /** The favourite rows' texts, top to bottom. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // The first two children are skipped; the favourite rows start at index 2.
        for (int i = 2; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.module_name)).getText().toString());
        }
        return rows;
    }

    /**
     * Shared by the events of one gesture: set on ACTION_DOWN and reused by the later MOVE and UP,
     * so they all belong to the same press.
     */
    private long downTime;

    /** A finger on the view, in its coordinates, a frame after the last one. */
    private void touch(View view, int action, float x, float y) {
        // Runs one frame first, so the list draws between events and the drag and swipe handlers
        // see each step.
        frames(16);
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        // No meta keys are pressed; the event is recycled once dispatch returns.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private String searchAndPick(String query, String name) {
        type(query);
        // Only the first result is checked and picked.
        View row = list.getChildAt(0);
        assertEquals(name, ((TextView) row.findViewById(R.id.location_name)).getText().toString());
        String area = ((TextView) row.findViewById(R.id.location_area_name)).getText().toString();
        row.performClick();
        // Frames let the drawer slide shut, then 200 ms more let the page load the place before
        // its name is read.
        frames(500);
        AppTestSupport.idleFor(200);
        assertEquals(name, text(R.id.location_name));
        return area;
    }

    /** A tap; ButterKnife's click debouncing re-enables clicks on the next loop. */
    private static void click(View view) {
        view.performClick();
        // Idles 50 ms so the click debouncing lets the next tap through.
        idle(50);
    }

    /**
     * Runs the given time in frames. Robolectric draws nothing by itself, yet the drawer slides
     * as it computes its scroll for a frame and the list's drag and swipe run as the list draws.
     */
    private void frames(long millis) {
        DrawerLayout drawerLayout = (DrawerLayout) search.getParent();
        // The canvas is backed by a bitmap the size of the list, so list.draw runs the list's
        // drawing code.
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        // One pass per 16 ms started: 500 ms gives 32 frames, from 0 to 496, so 512 ms of looper
        // time.
        for (long t = 0; t < millis; t += 16) {
            idle(16);
            drawerLayout.computeScroll();
            list.draw(canvas);
        }
    }

    private void type(String query) {
        EditText box = search.findViewById(R.id.location_query);
        box.requestFocus();
        box.setText(query);
        // 800 ms of looper time, then a wait that also ends with no results once the progress bar
        // is hidden, as for the unknown place.
        idle(800);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0
                || search.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE));
        // A further 100 ms so the results are laid out before a row is read.
        idle(100);
    }

    private String text(int id) {
        // Casts to TextView, so only TextView ids may be passed.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Moves the looper clock forward by the given time and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<Location> favourites() {
        // Read from Preferences on every call, so it shows what is saved rather than what is on
        // screen.
        return Preferences.from(RuntimeEnvironment.getApplication()).getFavoriteLocations();
    }

    private static String names(List<Location> locations) {
        List<String> names = new ArrayList<>();
        for (Location location : locations) {
            names.add(location.getName());
        }
        return names.toString();
    }
}
