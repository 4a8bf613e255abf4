package au.com.quadanex.android.weather.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.activity.MainActivity;
import au.com.quadanex.android.weather.preference.Preferences;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationSearchFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServers();
        java.lang.reflect.Field f = Preferences.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void searchSelectAndFavourite() throws Exception {
        Preferences.from(RuntimeEnvironment.getApplication()).edit().setIntroDismissed().apply();
        long t0 = System.currentTimeMillis();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("TIME setup " + (System.currentTimeMillis() - t0));
        AppTestSupport.idleFor(500);
        System.out.println("TIME idle " + (System.currentTimeMillis() - t0));
        View search = activity.findViewById(R.id.location_search_container);
        System.out.println("TEXTS " + AppTestSupport.visibleTexts(search));
        EditText query = search.findViewById(R.id.location_query);
        query.requestFocus();
        query.setText("melb");
        RecyclerView list = search.findViewById(R.id.location_list);
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        AppTestSupport.idleFor(200);
        System.out.println("TEXTS " + AppTestSupport.visibleTexts(search));
        list.getChildAt(0).performClick();
        AppTestSupport.idleFor(500);
        System.out.println("TIME end " + (System.currentTimeMillis() - t0));
        System.out.println("TEXTS " + AppTestSupport.visibleTexts(activity.getWindow().getDecorView()));
    }
}
