package au.com.quadanex.android.weather.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.activity.MainActivity;
import au.com.quadanex.android.weather.preference.Preferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 8: the search drawer of MainActivity against the stand-in web service, favourites added,
 * reordered and deleted, and a location selected.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class LocationSearchFragmentTest {

    private MainActivity activity;
    private View search;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServers();
        // Preferences keeps its first context's SharedPreferences in a static: start afresh.
        java.lang.reflect.Field instance = Preferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Preferences.from(RuntimeEnvironment.getApplication()).edit().setIntroDismissed().apply();
    }

    @Test
    public void searchAddReorderDeleteAndSelect() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleFor(300);
        search = activity.findViewById(R.id.location_search_container);
        list = search.findViewById(R.id.location_list);
        DrawerLayout drawerLayout = (DrawerLayout) search.getParent();
        System.out.println("OPEN " + drawerLayout.isDrawerOpen(Gravity.RIGHT));
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            public void onDrawerOpened(View v) { System.out.println("DBG opened " + v + " " + favourites()); }
            public void onDrawerClosed(View v) { System.out.println("DBG closed " + v); }
            public void onDrawerStateChanged(int st) { System.out.println("DBG state " + st); }
        });

        // A name search and a postcode search, each picked and added to the favourites.
        assertEquals("VIC - 3000 - Australia", searchAndPick("melb", "Melbourne"));
        assertEquals("Victoria", text(R.id.territory_name));
        click(activity.findViewById(R.id.favorite_button));
        assertEquals(activity.getString(R.string.msg_location_added_to_favorites), ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.location_header));
        settleDrawer();
        assertEquals("NSW - 2000 - Australia", searchAndPick("2000", "Sydney"));
        click(activity.findViewById(R.id.favorite_button));
        assertEquals("[Sydney, Melbourne]", names(favourites()));
        assertEquals(View.GONE, activity.findViewById(R.id.favorite_button).getVisibility());

        // An unknown place lists nothing and shows no error.
        click(activity.findViewById(R.id.location_header));
        settleDrawer();
        ShadowToast.reset();
        type("zzqx");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(null, ShadowToast.getLatestToast());
        search.findViewById(R.id.cancel_button).performClick();
        idle(300);

        // The drawer lists the favourites. Drag Melbourne above Sydney and tap a row: the drawer
        // closes and saves the new order.
        System.out.println("DBG " + list.getAdapter() + " " + list.getAdapter().getItemCount() + " " + list.getChildCount() + " cancel " + search.findViewById(R.id.cancel_button).getVisibility() + " focus " + activity.getCurrentFocus() + " touch " + list.isInTouchMode());
        assertEquals("[Sydney, NSW, Melbourne, VIC]", rows().toString());
        View melbourne = list.getChildAt(3);
        View handle = melbourne.findViewById(R.id.button_reorder);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = melbourne.getTop() + melbourne.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x, y - i * melbourne.getHeight() / 8f);
        }
        touch(MotionEvent.ACTION_UP, x, y - 10 * melbourne.getHeight() / 8f);
        idle(1000);
        assertEquals("[Melbourne, VIC, Sydney, NSW]", rows().toString());
        click(list.getChildAt(3));
        settleDrawer();
        assertEquals("[Melbourne, Sydney]", names(favourites()));

        // Swiping Melbourne away deletes it at once.
        click(activity.findViewById(R.id.location_header));
        settleDrawer();
        System.out.println("DBG rows " + rows() + " " + list.getAdapter());
        View row = list.getChildAt(2);
        x = row.getWidth() * 0.8f;
        y = row.getTop() + row.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x - i * row.getWidth() / 10f, y);
        }
        for (int d = 0; d < list.getItemDecorationCount(); d++) {
            Object deco = list.getItemDecorationAt(d);
            if (deco instanceof androidx.recyclerview.widget.ItemTouchHelper) {
                for (String fn : new String[]{"mSelected", "mActionState", "mDx", "mActivePointerId", "mInitialTouchX", "mSlop"}) {
                    java.lang.reflect.Field f = androidx.recyclerview.widget.ItemTouchHelper.class.getDeclaredField(fn);
                    f.setAccessible(true);
                    System.out.println("DBG ith " + fn + "=" + f.get(deco));
                }
            }
        }
        System.out.println("DBG before up " + row.getTranslationX() + " state " + list.getScrollState() + " w " + row.getWidth() + " x " + x);
        touch(MotionEvent.ACTION_UP, x - row.getWidth(), y);
        idle(1000);
        System.out.println("DBG rows " + rows() + " " + list.getAdapter() + " " + row.getTranslationX() + " " + AppTestSupport.visibleTexts(activity.getWindow().getDecorView()));
        assertEquals("[Sydney]", names(favourites()));
        assertEquals("[Sydney, NSW]", rows().toString());
    }

    /** The favourite rows' texts, top to bottom. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 2; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.module_name)).getText().toString());
        }
        return rows;
    }

    private long downTime;

    /** A finger on the list, in the list's coordinates, a frame after the last one. */
    private void touch(int action, float x, float y) {
        idle(16);
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    private String searchAndPick(String query, String name) {
        type(query);
        View row = list.getChildAt(0);
        assertEquals(name, ((TextView) row.findViewById(R.id.location_name)).getText().toString());
        String area = ((TextView) row.findViewById(R.id.location_area_name)).getText().toString();
        row.performClick();
        settleDrawer();
        AppTestSupport.idleFor(200);
        assertEquals(name, text(R.id.location_name));
        return area;
    }

    /** A tap; ButterKnife's click debouncing re-enables clicks on the next loop. */
    private static void click(View view) {
        view.performClick();
        idle(50);
    }

    /** Runs the drawer's slide to its end: under Robolectric no frame is drawn to drive it. */
    private void settleDrawer() {
        DrawerLayout drawerLayout = (DrawerLayout) search.getParent();
        for (int i = 0; i < 50; i++) {
            idle(20);
            drawerLayout.computeScroll();
        }
    }

    private void type(String query) {
        EditText box = search.findViewById(R.id.location_query);
        box.requestFocus();
        box.setText(query);
        idle(800);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0
                || search.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE));
        idle(100);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<Location> favourites() {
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
