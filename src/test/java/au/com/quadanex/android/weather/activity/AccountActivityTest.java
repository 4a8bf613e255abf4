package au.com.quadanex.android.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.EldersApplication;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.fragment.account.CreateAccountFragment;
import au.com.quadanex.android.weather.model.User;
import au.com.quadanex.android.weather.network.ApiClient;
import au.com.quadanex.android.weather.network.SubscriptionRequest;
import au.com.quadanex.android.weather.network.UserRequest;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.stubs.server.AccountApiServer;
import au.com.quadanex.android.weather.stubs.server.StubServers;

import com.google.android.material.textfield.TextInputLayout;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * AccountActivity registers the device, shows the membership status, creates an account,
 * logs out and logs in against the account API, and sends a password reset for a valid email.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /**
     * Every test registers with this password; the login checks set it against "short", which the
     * validator rejects, and "wrong-password", which the API refuses.
     */
    private static final String PASSWORD = "correct-horse";

    private Application app;
    private AccountApiServer api;
    /**
     * The fresh ANDROID_ID from newDevice; it makes each test's email unique and is the key passed
     * to api.userOf.
     */
    private String device;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Resets the process-wide singletons and sets a new ANDROID_ID, so the screen's first-run
        // delete and registration happen again in every test.
        device = AppTestSupport.newDevice();
        api = StubServers.accountApi();
    }

    @Test
    public void createAccountLogOutAndLogIn() throws Exception {
        String email = device + "@example.com";
        AccountActivity activity = startAccountActivity();
        // The id from the first-run registration; sign-up and the later login must keep it, while
        // logout must replace it.
        long userId = User.get().getId();
        assertTrue(texts(activity).contains(app.getString(R.string.msg_get_access)));
        assertTrue(texts(activity).contains("Log in"));

        // AccountActivity hosts the sign-up page as it hosts the other account pages.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new CreateAccountFragment()).addToBackStack(null).commit();
        // Runs the committed transaction so the sign-up fields exist before they are typed into.
        idle();
        type(activity, R.id.first_name, "Alex");
        type(activity, R.id.email, email);
        type(activity, R.id.password, PASSWORD);
        type(activity, R.id.confirm_password, PASSWORD);
        click(activity, R.id.btn_sign_up);
        // Sign-up asks for confirmation in a dialog; confirmDialog presses its positive button.
        confirmDialog();
        // An effectively final copy for the method reference, because activity is reassigned
        // below.
        AccountActivity signedUp = activity;
        assertTrue(AppTestSupport.idleUntil(signedUp::isFinishing));
        assertEquals(app.getString(R.string.msg_signup_success), ShadowToast.getTextOfLatestToast());
        assertTrue(User.get().isLoggedIn());
        assertEquals(userId, User.get().getId());

        // The finished screen started a new AccountActivity; building it is what shows the
        // logged-in status.
        activity = (AccountActivity) AppTestSupport.followStartedActivity(activity);
        assertTrue(texts(activity).contains("You are logged in as " + email));

        // Log out: the device is deleted and registered again under a new user.
        click(activity, R.id.btn_logout);
        // Both parts are needed: the id must differ from the signed-up user's, and the
        // re-registration must have set one.
        assertTrue(AppTestSupport.idleUntil(() -> User.get().getId() != userId && User.get().hasId()));
        assertFalse(User.get().isLoggedIn());
        assertEquals(User.get().getId(), (long) api.userOf(device));
        assertTrue(texts(activity).contains("Log in"));

        // Log in: the validators stop bad input, the API refuses a wrong password.
        click(activity, R.id.log_in);
        // Neither value passes the local validators, so no request goes out and both field errors
        // are set.
        type(activity, R.id.email, "not-an-email");
        type(activity, R.id.password, "short");
        click(activity, R.id.btn_log_in);
        assertEquals(app.getString(R.string.msg_invalid_email), error(activity, R.id.email));
        assertEquals(app.getString(R.string.msg_password_error), error(activity, R.id.password));
        type(activity, R.id.email, email);
        type(activity, R.id.password, "wrong-password");
        click(activity, R.id.btn_log_in);
        // A well-formed email clears the field error, so this time the request reaches the API.
        assertNull(error(activity, R.id.email));
        // The API's refusal reaches the user only as a toast, so the test waits for that text.
        assertTrue(AppTestSupport.idleUntil(() -> "Incorrect email address or password".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(User.get().isLoggedIn());

        type(activity, R.id.password, PASSWORD);
        click(activity, R.id.btn_log_in);
        // The same effectively final copy as for sign-up.
        AccountActivity loggingIn = activity;
        assertTrue(AppTestSupport.idleUntil(loggingIn::isFinishing));
        assertTrue(User.get().isLoggedIn());
        assertEquals(userId, User.get().getId());
        assertEquals(userId, (long) api.userOf(device));
        activity = (AccountActivity) AppTestSupport.followStartedActivity(activity);
        assertTrue(texts(activity).contains("You are logged in as " + email));
    }

    @Test
    public void forgotPasswordSendsResetForValidEmailOnly() throws Exception {
        AccountActivity activity = startAccountActivity();
        String email = device + "@example.com";
        assertEquals("600", ApiClient.getInstance(app)
                .registerUser(new UserRequest.Builder(email, PASSWORD).build()).execute().body().getMessageCode());

        click(activity, R.id.log_in);
        click(activity, R.id.btn_forgot_password);
        // The dialog shown before any submit; later checks compare against it to prove that
        // invalid input opens no new dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        click(activity, R.id.btn_submit);
        // An empty submit reports a required field before any format check.
        assertEquals(app.getString(R.string.msg_required_field), error(activity, R.id.email));
        type(activity, R.id.email, "someone@");
        click(activity, R.id.btn_submit);
        assertEquals(app.getString(R.string.msg_invalid_email), error(activity, R.id.email));
        // Neither invalid input got past validation, so no confirmation dialog was opened.
        assertSame(shown, ShadowDialog.getLatestDialog());

        type(activity, R.id.email, "nobody-" + device + "@example.com");
        click(activity, R.id.btn_submit);
        confirmDialog();
        assertTrue(AppTestSupport.idleUntil(() -> "No account uses this email address".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal for an unknown email, submit is enabled again so the user can retry.
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());

        type(activity, R.id.email, email);
        click(activity, R.id.btn_submit);
        confirmDialog();
        assertTrue(AppTestSupport.idleUntil(() ->
                app.getString(R.string.msg_password_request_sent).equals(ShadowToast.getTextOfLatestToast())));
        idle();
        // After the reset is sent, the screen goes back to the login form.
        assertTrue(activity.findViewById(R.id.btn_log_in).isShown());
    }

    @Test
    public void loginSurvivesSubscriptionsThatFailOrComeBackAfterTheScreenIsLeft() throws Exception {
        AccountActivity activity = startAccountActivity();
        String email = device + "@example.com";
        ApiClient api = ApiClient.getInstance(app);
        // Registers the account directly, as in the reset test, so the login has an account to
        // succeed against.
        assertEquals("600", api.registerUser(new UserRequest.Builder(email, PASSWORD).build()).execute().body().getMessageCode());
        // A membership bought three months ago that did not renew.
        String purchase = "{\"productId\":\"silverapp\",\"purchaseState\":0,\"autoRenewing\":false,\"purchaseToken\":\"token-"
                + device + "\",\"purchaseTime\":" + DateTime.now().minusMonths(3).getMillis() + "}";
        assertEquals("0", api.addSubscription(new SubscriptionRequest(purchase, "signature")).execute().body().getMessageCode());
        click(activity, R.id.log_in);
        type(activity, R.id.email, email);
        type(activity, R.id.password, PASSWORD);

        // No server answers the subscriptions request: the user may tap again.
        ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        // Binding to port 0 takes a free loopback port; closing it leaves a port where nothing
        // listens, so the subscriptions connection is refused.
        closed.close();
        logInWithSubscriptionsFrom(activity, "127.0.0.1:" + closed.getLocalPort(), null);
        assertEquals(app.getString(R.string.msg_check_network), ShadowToast.getTextOfLatestToast());
        // After the network failure the login button is enabled again.
        assertTrue(activity.findViewById(R.id.btn_log_in).isEnabled());

        // The user goes back before the subscriptions come back: no expired-membership alert.
        Dialog before = ShadowDialog.getLatestDialog();
        logInWithSubscriptionsFrom(activity, StubServers.start(), activity::onBackPressed);
        assertTrue(User.get().isLoggedIn() && User.get().hasExpiredSubscription());
        // Still the same dialog, so the expired-membership alert was not shown for a screen the
        // user had left.
        assertSame(before, ShadowDialog.getLatestDialog());

        // An error status: the login finishes without subscriptions.
        click(activity, R.id.log_in);
        type(activity, R.id.email, email);
        type(activity, R.id.password, PASSWORD);
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers every path with status 500 and no body, since a length of -1 means no response
        // body.
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            logInWithSubscriptionsFrom(activity, "127.0.0.1:" + failing.getAddress().getPort(), null);
        } finally {
            // Stopped in finally so the server is closed even when the wait fails.
            failing.stop(0);
        }
        // Despite the failed subscriptions request, the login still completes and the screen
        // finishes.
        assertTrue(activity.isFinishing());
    }

    /**
     * Taps log in. Once the stand-in has answered the login, the subscriptions request goes to the
     * given host, and the step, if any, runs right after the answer is handled.
     */
    private static void logInWithSubscriptionsFrom(AccountActivity activity, String host, Runnable step) {
        activity.findViewById(R.id.btn_log_in).performClick();
        okhttp3.Dispatcher requests = EldersApplication.getSharedHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10_000;
        // Spins without idling the main looper until OkHttp's threads finish the login call, for
        // at most ten seconds; the answer is then waiting on the looper, so the subscriptions
        // request has not been made yet.
        while (requests.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        if (step != null) {
            // Posted after the login answer's callback, so the step runs right after that answer
            // is handled.
            new Handler(Looper.getMainLooper()).post(step);
        }
        String standIn = System.getProperty(EldersApplication.STUB_HOST_PROPERTY);
        System.setProperty(EldersApplication.STUB_HOST_PROPERTY, host);
        try {
            assertTrue(AppTestSupport.idleUntilRequestsDone());
        } finally {
            System.setProperty(EldersApplication.STUB_HOST_PROPERTY, standIn);
        }
    }

    /** Starts the screen and waits for its first-run device delete and registration. */
    private AccountActivity startAccountActivity() {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> Preferences.from(app).isDeviceDeletedInitially()
                && User.get().hasId() && Long.valueOf(User.get().getId()).equals(api.userOf(device))));
        return activity;
    }

    private static List<String> texts(AccountActivity activity) {
        // Reads only the fragment container, where the account pages replace one another.
        return AppTestSupport.visibleTexts(activity.findViewById(R.id.container));
    }

    private static void type(AccountActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(AccountActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so the click's posted work, fragment transactions and dialogs are done before the
        // next step.
        idle();
    }

    private static String error(AccountActivity activity, int id) {
        // The EditText sits two levels below its TextInputLayout, which holds the error; a missing
        // error gives null.
        CharSequence error = ((TextInputLayout) activity.findViewById(id).getParent().getParent()).getError();
        return error == null ? null : error.toString();
    }

    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        // Runs only the main-looper tasks already due; it does not wait for network answers.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
