/*
 * Fetches a local radar animation with scope 360, no wind, lightning or satellite layers, and
 * frames set to 0. It then checks that thinned frame 6 composites to the same PNG as a hand-built
 * Animator holding only the latest radar frame and the latest rain-gauge frame. The compositor
 * reports through EventBus, so composite() registers a fresh subscriber, starts the action, waits
 * for the CompositedEvent, decodes and deletes the file, and unregisters. Native graphics mode
 * draws real pixels, so Bitmap.sameAs compares the actual images.
 */
package au.com.garvilor.weatherzonewebservice.animator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import au.com.garvilor.weatherzonewebservice.WebService;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.garvilor.weatherzonewebservice.model.animator.Animator;
import au.com.garvilor.weatherzonewebservice.model.animator.AnimatorExtra;
import au.com.garvilor.weatherzonewebservice.model.animator.AnimatorExtras;
import au.com.garvilor.weatherzonewebservice.model.animator.AnimatorOptions;
import au.com.garvilor.weatherzonewebservice.model.animator.Frame;
import au.com.garvilor.weatherzonewebservice.model.animator.LayerOptions;
import au.com.quadanex.android.weather.AppTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A frame of a long animation, whose frames are thinned to one an hour, is composited from the
 * radar and rain-gauge layers of that thinned frame's time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatorCompositorTest {

    /**
     * Runs once for the whole class, before any test sends a request.
     */
    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    /** Receives the compositor's events (EventBus needs a public subscriber). */
    public static class Events {
        /**
         * volatile, so a write from whichever thread posts the event is seen by the lambda polling
         * in idleUntil.
         */
        public volatile CompositedEvent last;

        @Subscribe
        public void onComposited(CompositedEvent event) {
            last = event;
        }
    }

    @Test
    public void thinnedFrameShowsLayersOfItsOwnTime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous callback hand back the Animator, since a local it
        // captures must be effectively final.
        Animator[] received = new Animator[1];
        AnimatorOptions options = new AnimatorOptions().setFrames(0).setIncludeWind(false)
                .setIncludeLightning(false).setIncludeSatellite(false).setScope(360);
        WebService.getInstance(context).getLocalRadarAnimator(new WebService.LocalWeatherCallback() {
            @Override
            public void onLocalWeatherReceived(LocalWeather localWeather) {
                received[0] = localWeather.getAnimator();
            }

            @Override
            public void onLocalWeatherError(String error) {
            }
        }, "test", new Location("APLOC", "624"), options);
        // Errors are ignored, so a failed request shows up as idleUntil returning false.
        assertTrue(AppTestSupport.idleUntil(() -> received[0] != null));
        Animator sixHours = received[0];
        List<Frame> raw = sixHours.getFrames();
        // The 37 raw frames thin down to 7 counted frames, indexed 0 to 6.
        assertEquals(37, raw.size());
        assertEquals(7, sixHours.getFrameCount());
        Frame latest = raw.get(36);
        // The last counted index, 6, carries the timestamp of the last raw frame, index 36, so
        // thinning keeps the newest frame.
        assertEquals(latest.getTimestamp(), sixHours.getTimestampForIndex(6));
        // Terrain, places, roads, rivers and borders are turned off and rain observations on, so
        // the image depends only on radar and gauge frames.
        layersOnlyRadarAndRainGauges(sixHours.getLayerOptions());

        // The same picture built from an animation holding only the latest radar and gauge frames.
        Animator latestOnly = new Animator();
        // The hand-built animation reuses the same static frames, so only the radar and gauge
        // frames chosen can differ.
        latestOnly.setFrames(Collections.singletonList(latest));
        latestOnly.setStaticFrames(sixHours.getStaticFrames());
        AnimatorExtra gauges = new AnimatorExtra();
        List<Frame> gaugeFrames = sixHours.getExtras().getObf().getFrames();
        // The last gauge frame, at size - 1, is the one matching the latest radar time.
        gauges.setFrames(Collections.singletonList(gaugeFrames.get(gaugeFrames.size() - 1)));
        AnimatorExtras extras = new AnimatorExtras();
        extras.setObf(gauges);
        latestOnly.setExtras(extras);
        // The same layer settings are applied, because the two animations have separate
        // LayerOptions.
        layersOnlyRadarAndRainGauges(latestOnly.getLayerOptions());

        // Index 6 of the thinned animation is compared with index 0 of the single-frame one.
        Bitmap thinned = composite(context, sixHours, 6);
        Bitmap expected = composite(context, latestOnly, 0);
        assertTrue(expected.sameAs(thinned));
        // Frame 5 must differ, which shows the comparison tells frame times apart.
        assertFalse(expected.sameAs(composite(context, sixHours, 5)));
    }

    private static void layersOnlyRadarAndRainGauges(LayerOptions layers) {
        layers.setShowTerrain(false);
        layers.setShowLocations(false);
        layers.setShowRoads(false);
        layers.setShowRivers(false);
        layers.setShowBorders(false);
        layers.setShowRainObs(true);
    }

    private static Bitmap composite(Context context, Animator animator, int index) throws Exception {
        Events events = new Events();
        // A new Events per call starts with last as null, and it is registered before the action
        // starts so the event cannot be missed.
        EventBus.getDefault().register(events);
        try {
            AnimatorCompositor.startActionCompositeLayers(context, animator, index, "test");
            assertTrue(AppTestSupport.idleUntil(() -> events.last != null));
            File file = events.last.compositedFile;
            byte[] png = Files.readAllBytes(file.toPath());
            Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
            // The file is deleted once decoded, since only the Bitmap is returned.
            file.delete();
            return bitmap;
        } finally {
            // Unregistering in finally removes the subscriber even when the wait or file read
            // fails.
            EventBus.getDefault().unregister(events);
        }
    }
}
