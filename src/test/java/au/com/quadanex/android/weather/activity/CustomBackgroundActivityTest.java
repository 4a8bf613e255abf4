/*
 * Covers how CameraActiveActivity saves a custom background. In the gallery test, a favourite
 * location and a fixed midday clock come first; the path then runs from CustomBackgroundActivity's
 * day option into CameraActiveActivity. A 40x30 PNG is served from a content URI, and the test
 * waits until MainActivity shows that picture. The camera test starts CameraActiveActivity
 * directly with the night-image extra and feeds a JPEG through pictureCallback. It then checks the
 * saved file's size and that MainActivity comes next.
 */
package au.com.quadanex.android.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.preference.Preferences;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * A photo picked from the gallery for the day background is saved in the preferences
 * and shown behind the Today module by day; a camera photo is cropped, scaled and saved likewise.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomBackgroundActivityTest {

    /** A favourite as a location search stores it. */
    private static final Location SYDNEY = new Gson().fromJson("{\"type\":\"aploc\",\"code\":\"624\","
            + "\"name\":\"Sydney\",\"state\":\"NSW\",\"postcode\":\"2000\",\"latitude\":-33.8688,"
            + "\"longitude\":151.2093}", Location.class);

    @Before
    public void setUp() {
        // A new install, so preferences, the FileProvider cache and other process-wide state start
        // empty.
        AppTestSupport.newInstall();
    }

    @After
    public void tearDown() {
        // Undoes the fixed clock, even if the test fails.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void galleryPhotoBecomesTodayDayBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without this, MainActivity would open on the intro rather than on the main screen.
        AppTestSupport.skipIntro();
        // Gives the main screen a location whose Today module can show the background.
        Preferences.from(app).edit().setFavoriteLocations(Collections.singletonList(SYDNEY)).apply();
        // Midday today: the day image applies (the web service key follows the date).
        DateTimeUtils.setCurrentMillisFixed(DateTime.now().withTime(12, 0, 0, 0).getMillis());

        Activity custom = Robolectric.buildActivity(CustomBackgroundActivity.class).setup().get();
        custom.findViewById(R.id.radio_day).performClick();
        custom.findViewById(R.id.continue_button).performClick();
        // Continuing with the day option started CameraActiveActivity; building it goes on from
        // there.
        CameraActiveActivity camera = (CameraActiveActivity) AppTestSupport.followStartedActivity(custom);

        camera.findViewById(R.id.upload_layout).performClick();
        // The upload option asks for a result; the intent records what was requested.
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery answers with a content URI of a 40x30 photo.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // Opening the picked URI through the content resolver now reads the PNG's bytes.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes.toByteArray()));
        // Feeds the result back as the gallery would, which shows the preview controls.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.gallery_preview_controls).getVisibility());

        // ButterKnife's debounced clicks come back once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Using the picture stores it as the day image and starts the next screen.
        camera.findViewById(R.id.gallery_use_layout).performClick();
        Preferences preferences = Preferences.from(app);
        assertEquals(Preferences.KEY_IMAGE_CUSTOM, preferences.getImageOption());
        // The preference holds a path to a file that exists.
        assertTrue(new File(preferences.getDayImage()).isFile());

        Activity main = AppTestSupport.followStartedActivity(camera);
        // Idles until the background ImageView holds a bitmap 40 pixels wide, the picked photo's
        // width, or ten seconds pass.
        assertTrue(AppTestSupport.idleUntil(() -> {
            View background = main.findViewById(R.id.weather_background);
            Drawable drawable = background == null ? null : ((ImageView) background).getDrawable();
            return drawable instanceof BitmapDrawable
                    && ((BitmapDrawable) drawable).getBitmap().getWidth() == 40;
        }));
    }

    @Test
    public void cameraPhotoIsCroppedScaledAndSavedAsNightBackground() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActiveActivity.class)
                .putExtra("image_option", Preferences.KEY_NIGHT_IMAGE);
        CameraActiveActivity camera = Robolectric.buildActivity(CameraActiveActivity.class, intent).setup().get();
        camera.findViewById(R.id.take_a_photo_layout).performClick();
        // Taking a photo switches the screen to its camera layout.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_layout).getVisibility());

        // The camera hands over a 1280x960 JPEG (the host's camera gives no picture data).
        Bitmap picture = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Passes the JPEG bytes straight to the callback; the camera argument is null.
        camera.pictureCallback.onPictureTaken(jpeg.toByteArray(), null);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_preview_controls).getVisibility());

        // Idles, as in the gallery test, so the debounced click that follows is accepted.
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.camera_use_layout).performClick();
        Preferences preferences = Preferences.from(camera);
        assertEquals(Preferences.KEY_IMAGE_CUSTOM, preferences.getImageOption());
        Bitmap saved = BitmapFactory.decodeFile(preferences.getNightImage());
        assertEquals(CameraActiveActivity.IMAGE_WIDTH, saved.getWidth());
        // The saved night image is scaled from 1280x960 to the activity's fixed width and height.
        assertEquals(CameraActiveActivity.IMAGE_HEIGHT, saved.getHeight());
        // After saving, the activity goes on to MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }
}
