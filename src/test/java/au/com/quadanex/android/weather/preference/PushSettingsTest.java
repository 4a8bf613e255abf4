/*
 * Covers PushSettings in two parts: the option bit flags it holds in an int, and
 * updateLocationInBackend, which, once the device is registered through ApiClient, sends one alert
 * entry per enabled option to a stub account server. The results are read back from the stub's
 * per-device JSON, and idleUntil polls for them because the update runs in the background.
 */
package au.com.quadanex.android.weather.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.network.ApiClient;
import au.com.quadanex.android.weather.stubs.server.StubServers;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push option flags and what each enabled option sends to the API's alert/manage.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

    @Test
    public void optionFlagsCombineAndOnlyMappedOnesCount() {
        PushSettings settings = new PushSettings(0);
        assertFalse(settings.isAnyOptionEnabled());
        settings.setOptionEnabled(PushSettings.OPTION_RAIN, true);
        settings.setOptionEnabled(PushSettings.OPTION_WIND, true);
        // A mask with several bits asks for all of them: it gives true while both are on, and once
        // wind is off the same mask gives false even though rain is still on.
        assertTrue(settings.isOptionEnabled(PushSettings.OPTION_RAIN | PushSettings.OPTION_WIND));
        settings.setOptionEnabled(PushSettings.OPTION_WIND, false);
        assertFalse(settings.isOptionEnabled(PushSettings.OPTION_RAIN | PushSettings.OPTION_WIND));
        assertTrue(settings.isOptionEnabled(PushSettings.OPTION_RAIN) && settings.someOptionsAreEnabled());

        // Bit 10 is set but maps to no option, so isAnyOptionEnabled counts it while
        // someOptionsAreEnabled only counts the options it knows.
        PushSettings unmapped = new PushSettings(1 << 10);
        assertTrue(unmapped.isAnyOptionEnabled());
        assertFalse(unmapped.someOptionsAreEnabled());
    }

    @Test
    public void locationUpdateSendsEachEnabledOptionWithItsSettings() throws Exception {
        String device = AppTestSupport.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        // The device is registered, and the registration must succeed, before any alerts are sent
        // for it.
        assertEquals("0", ApiClient.getInstance(app).registerDevice().execute().body().getMessageCode());

        PushSettings settings = new PushSettings(PushSettings.OPTION_EVENING_FORECAST
                | PushSettings.OPTION_FROST_RISK | PushSettings.OPTION_MAX_TEMP_BELOW_AVERAGE);
        settings.setLocation(new Location("twn", "624"));
        settings.updateLocationInBackend(app);
        // Four entries: the registration plus one alert for each of the three options.
        assertTrue(AppTestSupport.idleUntil(() -> alerts(device).size() == 4));

        // The evening forecast option is stored under DAILY_FORECAST_TOMORROW, with the location
        // code and a send time in its settings.
        JsonObject evening = alerts(device).getAsJsonObject("alert:DAILY_FORECAST_TOMORROW");
        assertTrue(evening.get("status").getAsBoolean());
        assertEquals("624", evening.getAsJsonObject("settings").get("loc_code").getAsString());
        // 19:00 today in the default zone, written as a UTC HHmm string; in a zone ten hours ahead
        // of UTC this gives 0900.
        String sevenPmUtc = LocalDate.now().atTime(19, 0).atZone(ZoneId.systemDefault())
                .withZoneSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("HHmm"));
        assertEquals(sevenPmUtc, evening.getAsJsonObject("settings").get("issue_time_utc").getAsString());
        assertFalse(evening.getAsJsonObject("settings").has("threshold"));
        // Only the threshold alerts carry a threshold, sent with two decimals: 3.00 for frost risk
        // and -5.00 for a maximum below average.
        assertEquals("3.00", threshold(device, "FROST_RISK_FORECAST"));
        assertEquals("-5.00", threshold(device, "MAX_TEMP_BELOW_AVERAGE"));
    }

    /** The device's registration and the alerts that reached the API. */
    private static JsonObject alerts(String device) {
        return StubServers.accountApi().deviceData(device);
    }

    private static String threshold(String device, String type) {
        // Reads settings.threshold from the alert stored under "alert:" followed by the type.
        return alerts(device).getAsJsonObject("alert:" + type).getAsJsonObject("settings").get("threshold").getAsString();
    }
}
