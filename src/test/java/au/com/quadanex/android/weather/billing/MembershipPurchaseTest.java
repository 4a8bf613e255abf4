/*
 * Robolectric tests of the membership purchase paths, each starting from a freshly reset device
 * with a newly registered, logged-in user who is not a member. Purchases reach the app in two
 * ways: recorded on BillingProcessor's static test store, which the app picks up and forwards
 * until User gets an expiry time, or posted straight through ApiClient's subscription endpoint.
 * Because the recorded store lives on the class rather than on a test instance, tearDown empties
 * it after every test. The tests cover the upsell-to-account purchase, the renew dialog for a
 * lapsed non-renewing membership, and a member's rain forecast shortcut staying inside
 * MainActivity.
 */
package au.com.quadanex.android.weather.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.activity.AccountActivity;
import au.com.quadanex.android.weather.activity.MainActivity;
import au.com.quadanex.android.weather.activity.RainForecastUpsellActivity;
import au.com.quadanex.android.weather.model.User;
import au.com.quadanex.android.weather.network.ApiClient;
import au.com.quadanex.android.weather.network.ApiResponse;
import au.com.quadanex.android.weather.network.SubscriptionRequest;
import au.com.quadanex.android.weather.network.UserRequest;
import au.com.quadanex.android.weather.preference.Preferences;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the rain forecast upsell to AccountActivity, where the billing stand-in reports no
 * purchase of its own; a purchase reaches the API's subscription endpoint and makes the user a
 * member; an expired member is asked to renew.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipPurchaseTest {

    /**
     * Assigned in setUp and used by the tests for string resources and Preferences.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before logInNewAccount, so the registration below starts from the device state
        // newDevice sets up.
        AppTestSupport.newDevice();
        logInNewAccount();
    }

    @After
    public void tearDown() {
        // recordPurchaseForTest stores purchases on the class, not on the test object, so a
        // purchase left here would still be seen by the next test.
        BillingProcessor.clearPurchasesForTest();
    }

    @Test
    public void upsellPurchaseReachesApiAndMakesMember() throws Exception {
        // The upsell's buy button starts AccountActivity; replaying the exact started intent gives
        // the account screen whatever extras the upsell put in it.
        Activity upsell = Robolectric.buildActivity(RainForecastUpsellActivity.class).setup().get();
        upsell.findViewById(R.id.btn_buy_membership).performClick();
        ActivityController<AccountActivity> account = Robolectric.buildActivity(AccountActivity.class,
                shadowOf(upsell).getNextStartedActivity()).setup();
        AccountActivity activity = account.get();
        // Runs the queued main-looper work so the screen's texts are filled in before they are
        // read.
        idle();
        assertTrue(texts(activity).contains(app.getString(R.string.msg_get_access)));

        // The purchase flow of the billing stand-in ends unpaid.
        activity.findViewById(R.id.btn_buy_membership).performClick();
        // After 300 ms the unpaid flow must leave everything unchanged: access is still offered,
        // the user is not a member and no service request is pending.
        AppTestSupport.idleFor(300);
        assertTrue(texts(activity).contains(app.getString(R.string.msg_get_access)));
        assertFalse(User.get().isSilverMember());
        assertFalse(Preferences.from(app).hasPendingServiceRequest());

        // Taken before the purchase is recorded so the expected expiry below comes from the same
        // instant.
        long purchaseTime = System.currentTimeMillis();
        // An auto-renewing purchase of the silverapp product; the wait below ends only once the
        // app has taken it up and User holds an expiry time.
        BillingProcessor.recordPurchaseForTest("silverapp", new PurchaseInfo(purchase(purchaseTime, true), "signature"));
        assertTrue(AppTestSupport.idleUntil(() -> User.get().getSubscriptionExpiryTime() != null));
        idle();
        List<String> texts = texts(activity);
        assertTrue(texts.contains(app.getString(R.string.msg_has_silver)));
        // Expected expiry is one month after the purchase in Sydney time, shown in the device zone
        // as dd-MM-yyyy; Joda's plusMonths clamps to the month's last day, so a purchase on the
        // 31st before a 30-day month expires on the 30th.
        String expiry = new DateTime(purchaseTime, DateTimeZone.forID("Australia/Sydney")).plusMonths(1)
                .withZone(DateTimeZone.getDefault()).toString("dd-MM-yyyy");
        // Passing the texts as the message shows everything on screen when the date is missing.
        assertTrue(texts.toString(), texts.contains(expiry));
        assertTrue(User.get().isSilverMember());
        assertFalse(Preferences.from(app).hasPendingServiceRequest());
        // Takes the activity through pause, stop and destroy so its lifecycle ends within this
        // test.
        account.pause().stop().destroy();
    }

    @Test
    public void expiredMemberIsAskedToRenew() throws Exception {
        // A membership bought three months ago that did not renew.
        long purchaseTime = DateTime.now().minusMonths(3).getMillis();
        // Posted straight to the API with autoRenewing false and a purchase time three months
        // back, so the stored membership has already lapsed; the call must answer with message
        // code "0".
        ApiResponse added = ApiClient.getInstance(app)
                .addSubscription(new SubscriptionRequest(purchase(purchaseTime, false), "signature")).execute().body();
        assertEquals("0", added.getMessageCode());
        AppTestSupport.skipIntro();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the fragment's tag is waited for; the dialog itself is then taken from ShadowDialog
        // as the latest one shown.
        assertTrue(AppTestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("renew_dialog") != null));
        assertTrue(User.get().hasExpiredSubscription());
        AlertDialog renew = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.msg_membership_expired), ((TextView) renew.findViewById(android.R.id.message)).getText().toString());
        // The positive button must start AccountActivity and set the renew dialog status, both
        // checked below.
        renew.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(AccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(User.get().getRenewDialogStatus());
    }

    /**
     * The member state comes from two sources here: the recorded purchase and the saved
     * subscription flag, with Sydney as the only favourite, and the intent carries the
     * "rain_forecast" action.
     */
    @Test
    public void membersRainForecastShortcutOpensItsPageGroup() {
        // A returning member: Play's purchase, and the flag the app saved from it last time.
        BillingProcessor.recordPurchaseForTest("silverapp", new PurchaseInfo(purchase(System.currentTimeMillis(), true), "signature"));
        AppTestSupport.skipIntro();
        Location sydney = new Gson().fromJson("{\"type\":\"aploc\",\"code\":\"624\",\"name\":\"Sydney\","
                + "\"state\":\"NSW\",\"latitude\":-33.87,\"longitude\":151.21}", Location.class);
        Preferences.from(app).edit().setGooglePlaySubscription(true)
                .setFavoriteLocations(Collections.singletonList(sydney)).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("action", "rain_forecast")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(main.getWindow().getDecorView())
                .contains(app.getString(R.string.module_28_days_rainfall))));
        // No started activity means the shortcut opened its page inside MainActivity instead of
        // going to another screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A device that signed up and is logged in, as after AccountActivity's sign-up. */
    private void logInNewAccount() throws Exception {
        // The device is registered first because its user id is needed for the email.
        ApiClient api = ApiClient.getInstance(app);
        long userId = api.registerDevice().execute().body().getUserId();
        // Built from the user id, so each registration uses an email of its own.
        String email = "buyer-" + userId + "@example.com";
        // The test expects message code "600" from the sign-up call.
        assertEquals("600", api.registerUser(new UserRequest.Builder(email, "correct-horse").build())
                .execute().body().getMessageCode());
        // The server-side account exists by now; these lines put the same user into the app's
        // local state.
        User.get().setId(userId);
        User.get().setLoggedIn(true);
        Preferences.from(app).edit().setDeviceDeletedInitially().setLoggedInEmail(email).apply();
    }

    /** A Play purchase of the silver membership, as its JSON. */
    private static String purchase(long purchaseTime, boolean autoRenewing) {
        // The token ends in System.nanoTime, so two purchases built in one test, such as a
        // recorded one and a posted one, never share a token.
        return "{\"orderId\":\"GPA.1\",\"packageName\":\"au.com.quadanex.android.weather\",\"productId\":\"silverapp\","
                + "\"purchaseTime\":" + purchaseTime + ",\"purchaseState\":0,\"purchaseToken\":\"token-" + System.nanoTime()
                + "\",\"autoRenewing\":" + autoRenewing + "}";
    }

    private static List<String> texts(AccountActivity activity) {
        // Limited to the container, so texts outside it are left out.
        return AppTestSupport.visibleTexts(activity.findViewById(R.id.container));
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
