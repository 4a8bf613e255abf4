package au.com.quadanex.android.weather.view.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.activity.MainActivity;
import au.com.quadanex.android.weather.preference.Preferences;

import com.google.gson.Gson;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadarModuleTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @Test
    public void localRadarPlaysFrames() throws Exception {
        Preferences prefs = Preferences.from(RuntimeEnvironment.getApplication());
        Location sydney = new Gson().fromJson(
                "{\"type\":\"APLOC\",\"code\":\"624\",\"name\":\"Sydney\",\"state\":\"NSW\",\"latitude\":-33.8688,\"longitude\":151.2093}", Location.class);
        prefs.edit().setIntroDismissed().setFavoriteLocations(Collections.singletonList(sydney)).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("action", "local_radar");
        long t0 = System.currentTimeMillis();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        System.out.println("setup ms " + (System.currentTimeMillis() - t0));
        AppTestSupport.idleFor(5000);
        View root = activity.getWindow().getDecorView();
        System.out.println(AppTestSupport.visibleTexts(root));
        TextView ts = root.findViewById(R.id.frame_timestamp);
        System.out.println("ts=" + (ts == null ? null : ts.getText()));
    }
}
