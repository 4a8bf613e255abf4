/*
 * Drives MainActivity under Robolectric against the AccountApiServer from StubServers, and checks
 * what the start-up session leaves behind: the user id the server holds for the device, the
 * initial-delete preference flag, the logged-in flag, the membership and the uploaded push token.
 * Each test prepares state through ApiClient and the object returned by User.get(). It then calls
 * start to build and set up the activity, and waits with AppTestSupport.idleUntil for the
 * asynchronous requests to land. stop destroys the activity and is called again from tearDown, so
 * a test may stop part-way and begin a second session.
 */
package au.com.quadanex.android.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.fragment.dialog.ProgressDialogFragment;
import au.com.quadanex.android.weather.model.User;
import au.com.quadanex.android.weather.network.ApiClient;
import au.com.quadanex.android.weather.network.SubscriptionRequest;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.stubs.server.AccountApiServer;
import au.com.quadanex.android.weather.stubs.server.StubServers;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The device session at start-up (delete the device once, register it, load the subscriptions
 * of a logged-in user) and the push-token upload, against the account API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSessionTest {

    private Application app;
    /**
     * Created fresh for each test by AppTestSupport.newDevice; the server's userOf and deviceData
     * look records up by this id.
     */
    private String device;
    private AccountApiServer api;
    /**
     * Null whenever no activity is running, which is what stop checks.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        device = AppTestSupport.newDevice();
        ApiClient.getInstance(app);
        // Without this, MainActivity would hand over to the intro instead of starting the session.
        AppTestSupport.skipIntro();
        api = StubServers.accountApi();
    }

    @After
    public void tearDown() {
        // Ends any session a test left running, so the next test's activity does not overlap it.
        stop();
    }

    @Test
    public void firstStartDeletesTheDeviceOnceRegistersItAndLaterLoadsSubscriptions() throws Exception {
        // An earlier install left this device registered, with a user logged in.
        ApiClient.getInstance(app).registerDevice().execute();
        // Registering ahead of start gives the device a user id on the server, and that id plays
        // the earlier install's user.
        long oldId = api.userOf(device);
        User.get().setId(oldId);
        User.get().setLoggedIn(true);

        start();
        // Requiring a different id proves the device was deleted and registered again rather than
        // kept.
        assertTrue(AppTestSupport.idleUntil(() -> User.get().hasId() && User.get().getId() != oldId));
        long id = User.get().getId();
        assertEquals(Long.valueOf(id), api.userOf(device));
        assertTrue(Preferences.from(app).isDeviceDeletedInitially());
        // The initial delete also clears the logged-in flag.
        assertFalse(User.get().isLoggedIn());
        JsonObject registration = api.deviceData(device).getAsJsonObject("registration");
        assertEquals(FirebaseInstanceId.getInstance().getToken(), registration.get("storeNotificationId").getAsString());
        assertEquals("ELDERSAPP", registration.get("appName").getAsString());
        // Stopping here lets the second start run as a later launch, with the deleted-initially
        // flag already saved.
        stop();

        // The user logs in again and holds a membership: the next start keeps the device and loads it.
        User.get().setLoggedIn(true);
        // The subscription's purchase token is the device id, and the local membership stays false
        // until a start loads it.
        ApiClient.getInstance(app).addSubscription(new SubscriptionRequest(
                "{\"productId\":\"silverapp\",\"purchaseToken\":\"" + device + "\",\"purchaseState\":0}", "signature"))
                .execute();
        assertFalse(User.get().isSilverMember());
        start();
        assertTrue(AppTestSupport.idleUntil(() -> User.get().isSilverMember()));
        // The id is unchanged after the second start, so the device was not deleted a second time.
        assertEquals(Long.valueOf(id), api.userOf(device));
        assertEquals(id, User.get().getId());
    }

    @Test
    public void firstStartOfARegisteredUserNotLoggedInClosesTheProgressDialog() throws Exception {
        ApiClient.getInstance(app).registerDevice().execute();
        long id = api.userOf(device);
        // The user is given this id but is not marked logged in, unlike in the first test.
        User.get().setId(id);

        start();
        assertTrue(AppTestSupport.idleUntil(() -> Preferences.from(app).isDeviceDeletedInitially()));
        // Waits for every pending request, so the progress dialog has had its chance to close
        // before the fragments are checked.
        AppTestSupport.idleUntilRequestsDone();
        assertEquals(id, User.get().getId());
        assertTrue(controller.get().getSupportFragmentManager().getFragments().stream()
                .noneMatch(fragment -> fragment instanceof ProgressDialogFragment));
    }

    @Test
    public void resumeUploadsThePushTokenOfTheRegisteredDevice() throws Exception {
        start();
        // The device must be registered before the pause, so that the resume has a registered
        // device to upload a token for.
        assertTrue(AppTestSupport.idleUntil(() -> User.get().hasId()));
        controller.pause().resume();
        // deviceData can be null before anything is stored for the device, hence the null check
        // ahead of has.
        assertTrue(AppTestSupport.idleUntil(() -> api.deviceData(device) != null
                && api.deviceData(device).has("update_store_notification_id")));
        JsonObject upload = api.deviceData(device).getAsJsonObject("update_store_notification_id");
        assertEquals(FirebaseInstanceId.getInstance().getToken(), upload.get("storeNotificationId").getAsString());
        assertEquals(device, upload.get("externalDeviceId").getAsString());
    }

    private void start() {
        // setup takes the activity through create, start and resume in one call.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void stop() {
        if (controller != null) {
            // Nulling the field afterwards makes a second call, such as the one from tearDown, do
            // nothing.
            controller.pause().stop().destroy();
            controller = null;
        }
    }
}
