package au.com.quadanex.android.weather.view.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import au.com.garvilor.weatherzonewebservice.animator.AnimatorManager;
import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.activity.MainActivity;
import au.com.quadanex.android.weather.model.RadarOptions;
import au.com.quadanex.android.weather.preference.Module;
import au.com.quadanex.android.weather.preference.Preferences;

import com.google.gson.Gson;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The local radar page (the app's local_radar shortcut) fetches the animator, composites
 * every frame into cache/wz_radar and plays the frames; a longer duration chosen in the settings
 * is saved and plays one frame an hour.
 */
@RunWith(RobolectricTestRunner.class)
public class RadarModuleTest {

    /** A new install; no location fix left from an earlier test. */
    @Before
    public void setUp() {
        AppTestSupport.newInstall();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void localRadarPlaysFramesAndSixHoursPlaysHourlyFrames() throws Exception {
        Preferences prefs = Preferences.from(RuntimeEnvironment.getApplication());
        MainActivity activity = startLocalRadar();
        View root = activity.getWindow().getDecorView();
        TextView label = root.findViewById(R.id.frame_timestamp);
        File cache = new AnimatorManager(activity).getCacheDir();

        // The default hour: seven frames ten minutes apart, played in turn.
        List<Long> hour = playAll(cache, label, 7, Collections.emptyList());
        assertEquals(600_000L, hour.get(1) - hour.get(0));

        root.findViewById(R.id.button_radar_settings).performClick();
        root.findViewById(R.id.btn_duration_6_hrs).performClick();
        root.findViewById(R.id.button_radar_settings).performClick();
        assertEquals(3, prefs.getRadarOptions(false).getOption(RadarOptions.Type.DURATION));

        // Six hours: the frames are thinned to one an hour, up to the same latest frame.
        List<Long> sixHours = playAll(cache, label, 7, hour);
        for (int i = 1; i < sixHours.size(); i++) {
            assertEquals(3_600_000L, sixHours.get(i) - sixHours.get(i - 1));
        }
        assertEquals(hour.get(6), sixHours.get(6));
    }

    /**
     * A frame whose picture can't be loaded again (its file gone from the cache) must not show
     * the picture that the loader has since decoded into its old bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyFrameShownCarriesThePictureOfItsOwnTime() {
        MainActivity activity = startLocalRadar();
        TextView label = activity.findViewById(R.id.frame_timestamp);
        ImageView image = activity.findViewById(R.id.radar_image);
        File cache = new AnimatorManager(activity).getCacheDir();
        List<Long> times = playAll(cache, label, 7, Collections.emptyList());

        Map<String, Bitmap> pictures = new HashMap<>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        for (File file : cache.listFiles()) {
            if (file.getName().contains("_radarz_")) {
                pictures.put(label(Long.parseLong(file.getName().replaceAll(".*_(\\d+)\\.png", "$1"))),
                        BitmapFactory.decodeFile(file.getPath(), options));
                if (file.getName().endsWith(times.get(3) + ".png")) {
                    assertTrue(file.delete());
                }
            }
        }
        for (int step = 0; step < 60; step++) {
            AppTestSupport.idleFor(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(111));
            Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
            assertTrue(label.getText() + " at step " + step, shown.sameAs(pictures.get(label.getText().toString())));
        }
    }

    @Test
    public void nationalRadarUsesItsOwnSavedOptions() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        Preferences prefs = Preferences.from(context);
        RadarOptions national = RadarOptions.defaultOptions();
        national.setOption(RadarOptions.Type.SPEED, 4);
        national.setOptionToggle(RadarOptions.Type.TOGGLE_RAIN_RADAR, false);
        national.setOptionToggle(RadarOptions.Type.TOGGLE_ROADS, true);
        prefs.edit().setRadarOptions(national, true);
        String local = ":1:1:1:1:0:1:1:0:0:0:0:0:0:0";
        prefs.edit().setRadarOptions(RadarOptions.fromString(local), false);

        RadarModule module = new RadarModule(LayoutInflater.from(context), new FrameLayout(context));
        module.bind(null, Module.NATIONAL_RADAR, new Location("APLOC", "624"), null);
        View view = module.itemView;
        assertEquals(View.GONE, view.findViewById(R.id.zoom_options).getVisibility());
        assertTrue(((RadioButton) view.findViewById(R.id.btn_speed_fastest)).isChecked());
        assertTrue(((RadioButton) view.findViewById(R.id.btn_dwell_normal)).isChecked());
        assertTrue(((CheckBox) view.findViewById(R.id.btn_roads)).isChecked());
        assertFalse(((CheckBox) view.findViewById(R.id.btn_rain_radar)).isChecked());
        assertEquals(local, prefs.getRadarOptions(false).serialize());

        // The national animator is composited from the saved layers: roads, no rain radar.
        File cache = new AnimatorManager(context).getCacheDir();
        String[] composited = new String[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            for (String name : cache.list()) {
                composited[0] = name.contains("_wzcountry_") ? name : composited[0];
            }
            return composited[0] != null;
        }));
        String name = composited[0];
        assertTrue(name, name.contains("_wzcountry_") && name.contains("_roads_") && !name.contains("_radar_"));
    }

    /**
     * Waits for the given number of composited frames of the local (128 km) radar in the cache,
     * other than those before, then for the page to show the time of each while it plays; returns
     * the frame times in order.
     */
    private static List<Long> playAll(File cache, TextView label, int count, List<Long> before) {
        TreeSet<Long> times = new TreeSet<>();
        assertTrue(Arrays.toString(cache.list()), AppTestSupport.idleUntil(() -> {
            times.clear();
            for (String name : cache.list()) {
                if (name.contains("_radarz_")) {
                    times.add(Long.parseLong(name.replaceAll(".*_(\\d+)\\.png", "$1")));
                }
            }
            return times.size() == count && !before.containsAll(times);
        }));
        Set<String> expected = new HashSet<>();
        for (long time : times) {
            expected.add(label(time));
        }
        Set<String> shown = new HashSet<>();
        assertTrue(expected + " " + shown, AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            shown.add(label.getText().toString());
            return shown.containsAll(expected);
        }));
        return new ArrayList<>(times);
    }

    /** A user past the intro with Sydney saved opens the app's local_radar shortcut. */
    private static MainActivity startLocalRadar() {
        Location sydney = new Gson().fromJson("{\"type\":\"APLOC\",\"code\":\"624\",\"name\":\"Sydney\","
                + "\"state\":\"NSW\",\"latitude\":-33.8688,\"longitude\":151.2093}", Location.class);
        AppTestSupport.skipIntro();
        Preferences.from(RuntimeEnvironment.getApplication()).edit()
                .setFavoriteLocations(Collections.singletonList(sydney)).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("action", "local_radar");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The radar's frame label for a frame time. */
    private static String label(long time) {
        return DateTimeFormat.forPattern("h:mm a").withZone(DateTimeZone.forID("Australia/Sydney")).print(time);
    }
}
