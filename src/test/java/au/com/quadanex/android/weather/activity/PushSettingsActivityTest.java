/*
 * Exercises PushSettingsActivity against the account API server from StubServers, checking both
 * the PushSettings saved in Preferences and the per-alert records that server keeps for this
 * device. Each test starts from a new device that has been registered with the API. optionSwitch
 * finds a row's SwitchCompat, alert reads one alert record for the device, and idle advances the
 * main looper's clock so delayed main-thread work runs.
 */
package au.com.quadanex.android.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.network.ApiClient;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.PushSettings;
import au.com.quadanex.android.weather.stubs.server.StubServers;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Push-notification options chosen on PushSettingsActivity for a location in Australia are
 * saved as option flags and each change reaches the account API's alert/manage; the advanced
 * options stay locked for non-members.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsActivityTest {

    private Application app;
    /**
     * Id from newDevice; alert() looks up this device's records on the account API server by it.
     */
    private String device;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device = AppTestSupport.newDevice();
        // The notification permission is already held when the activity starts, so no permission
        // prompt enters these tests.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The session start-up has registered this device with the API.
        ApiClient.getInstance(app).registerDevice().execute();
    }

    @Test
    public void optionsForAustralianLocationReachAlertManage() throws Exception {
        PushSettingsActivity activity = Robolectric.buildActivity(PushSettingsActivity.class).setup().get();
        TextView location = activity.findViewById(R.id.push_location);
        // A new device has no push location, and as a non-member it sees the upgrade button and a
        // disabled frost-risk switch.
        assertEquals(app.getString(R.string.msg_no_location_selected), location.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upgrade_button).getVisibility());
        assertFalse(optionSwitch(activity, R.id.setting_frost_risk).isEnabled());

        // Without a location an option can't be turned on.
        optionSwitch(activity, R.id.setting_morning).performClick();
        // The click is undone because no location is set, and a dialog asks for one instead.
        assertFalse(optionSwitch(activity, R.id.setting_morning).isChecked());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please Select a Location", shadowOf(prompt).getMessage().toString());
        prompt.dismiss();

        // Search for a place in the drawer and pick it. Robolectric draws no frames, so the
        // drawer's slide is finished at once.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        location.performClick();
        // Passing false opens the drawer without its slide animation.
        drawer.openDrawer(Gravity.RIGHT, false);
        idle(300);
        EditText query = activity.findViewById(R.id.location_query);
        query.requestFocus();
        query.setText("Melbourne");
        // 800 ms of looper time lets the search that the typed query starts run and deliver its
        // results.
        idle(800);
        RecyclerView results = activity.findViewById(R.id.location_list);
        // Both counts are awaited because getChildAt(0) needs a laid-out row, not just an adapter
        // item.
        assertTrue(AppTestSupport.idleUntil(() -> results.getAdapter().getItemCount() > 0 && results.getChildCount() > 0));
        results.getChildAt(0).performClick();
        idle(400);
        // The location label is the name and state joined by a comma.
        assertEquals("Melbourne, VIC", location.getText().toString());

        // A place outside Australia is refused.
        drawer.openDrawer(Gravity.RIGHT, false);
        // The naming policy maps country_code onto the Location field, and Gson's reader accepts
        // the unquoted names and single quotes.
        activity.onLocationSelected(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson("{type:'twn',code:'9001',name:'Auckland',country_code:'nz'}", Location.class));
        // The label is unchanged, so the New Zealand place was not taken.
        assertEquals("Melbourne, VIC", location.getText().toString());

        optionSwitch(activity, R.id.setting_morning).performClick();
        optionSwitch(activity, R.id.setting_warnings).performClick();
        idle(100);
        PushSettings saved = Preferences.from(app).getPushSettings();
        // The morning and warnings flags are combined into one mask for this check.
        assertTrue(saved.isOptionEnabled(PushSettings.OPTION_MORNING_FORECAST | PushSettings.OPTION_WARNINGS));
        assertFalse(saved.isOptionEnabled(PushSettings.OPTION_EVENING_FORECAST));
        assertEquals("Melbourne", saved.getLocation().getName());

        // Waits until the server holds a WARNING record for the device before the other records
        // are read.
        assertTrue(AppTestSupport.idleUntil(() -> alert("WARNING") != null));
        JsonObject morning = alert("DAILY_FORECAST_TODAY");
        assertTrue(morning.get("status").getAsBoolean());
        JsonObject settings = morning.getAsJsonObject("settings");
        // A forecast alert carries the location code and an issue time; the warnings alert has no
        // issue time.
        assertEquals(saved.getLocation().getCode(), settings.get("loc_code").getAsString());
        assertTrue(settings.has("issue_time_utc"));
        assertFalse(alert("WARNING").getAsJsonObject("settings").has("issue_time_utc"));
        // Frost risk was never enabled, so the server holds no record for it.
        assertNull(alert("FROST_RISK_FORECAST"));

        // Turning an option off saves and sends its new state.
        optionSwitch(activity, R.id.setting_morning).performClick();
        assertFalse(Preferences.from(app).getPushSettings().isOptionEnabled(PushSettings.OPTION_MORNING_FORECAST));
        // The off state is saved at once, while the server's record turns false only after idling.
        assertTrue(AppTestSupport.idleUntil(() -> !alert("DAILY_FORECAST_TODAY").get("status").getAsBoolean()));
    }

    @Test
    public void membersGetAdvancedOptions() {
        // The app's record of a Play membership purchase.
        Preferences.from(app).edit().setGooglePlaySubscription(true).apply();
        PushSettingsActivity activity = Robolectric.buildActivity(PushSettingsActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.upgrade_button).getVisibility());
        assertTrue(optionSwitch(activity, R.id.setting_frost_risk).isEnabled());
        // Members see no cover over the frost-risk row.
        assertEquals(View.GONE, activity.findViewById(R.id.setting_frost_risk).findViewById(R.id.dummyCover).getVisibility());
    }

    private static SwitchCompat optionSwitch(PushSettingsActivity activity, int row) {
        return activity.findViewById(row).findViewById(R.id.item_switch);
    }

    private JsonObject alert(String type) {
        JsonObject data = StubServers.accountApi().deviceData(device);
        // Records are keyed "alert:" plus the type, e.g. "alert:WARNING"; null means the server
        // holds no data for the device.
        return data == null ? null : data.getAsJsonObject("alert:" + type);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time, then idles a further 50 ms through
        // AppTestSupport.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        AppTestSupport.idleFor(50);
    }
}
