/*
 * Runs WebService.getLocalWeather against the servers that AppTestSupport starts, and gathers each
 * callback result into two lists that the asserts then read. The first request's LocalWeather is
 * checked for place fields, forecast counts, consecutive dates, sunrise time and offset, and the
 * pairing of each day with its district forecast. A second request, for code "1", has to end in
 * the error callback. Replies arrive asynchronously, so every request is followed by
 * AppTestSupport.idleUntil, and the lists are read only after it returns true.
 */
package au.com.garvilor.weatherzonewebservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import au.com.garvilor.weatherzonewebservice.model.Forecast;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.quadanex.android.weather.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A stand-in web-service answer parsed into LocalWeather, as the pages ask for it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    /**
     * Both lists are fields so that the anonymous callbacks can add to them, and they are not
     * cleared between the two requests, so the counts later in the test cover both.
     */
    private final List<LocalWeather> received = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    @Test
    public void parsesLocalWeatherAndReportsAnUnknownPlace() {
        // The servers are started before the first request is sent.
        AppTestSupport.startServers();
        WebService webService = WebService.getInstance(RuntimeEnvironment.getApplication());
        webService.getLocalWeather(callback(), "test", new Location("aploc", "624"),
                WebServiceParameters.getLocalForecastParameters());
        // The wait ends on either outcome, so an error reply fails at received.get(0) instead of
        // waiting on.
        assertTrue(AppTestSupport.idleUntil(() -> received.size() + errors.size() > 0));
        LocalWeather sydney = received.get(0);

        assertEquals("Sydney", sydney.getName());
        assertEquals("NSW", sydney.getState());
        assertEquals("au", sydney.getCountryCode());
        assertEquals(-33.87, sydney.getLatitude(), 0.01);
        // Seven daily forecasts, and 48 part-day forecasts listed separately.
        assertEquals(7, sydney.getLocalForecastCount());
        assertEquals(48, sydney.getPartDayForecastsList().size());
        Forecast first = sydney.getLocalForecast(0);
        // Day 1's date is exactly one day after day 0's, so the days are in order with no gap.
        assertEquals(first.getDate().plusDays(1), sydney.getLocalForecast(1).getDate());
        assertTrue(first.getMin() <= first.getMax());
        // Times keep the place's own offset: the sunrise falls on the forecast's day, in the morning.
        DateTime sunrise = first.getSunrise();
        // getOffset gives milliseconds, and dividing by 3,600,000 gives whole hours: for example
        // 39,600,000 ms becomes 11. Either 10 or 11 passes, and the offset is the failure message.
        int offsetHours = sunrise.getZone().getOffset(sunrise) / 3_600_000;
        assertTrue(String.valueOf(offsetHours), offsetHours == 10 || offsetHours == 11);
        assertEquals(first.getDate(), sunrise.toLocalDate());
        assertTrue(sunrise.getHourOfDay() >= 4 && sunrise.getHourOfDay() <= 7);
        // Each day is joined to the district forecast of the same day name.
        assertNotNull(first.getDistrictForecast());
        // The district forecast's period name must equal the day name it was joined on.
        assertEquals(first.getDayName(), first.getDistrictForecast().getPeriodName());

        webService.getLocalWeather(callback(), "test", new Location("aploc", "1"),
                WebServiceParameters.getLocalForecastParameters());
        // This waits on errors alone, because received already holds the first reply.
        assertTrue(AppTestSupport.idleUntil(() -> errors.size() > 0));
        // toString of a one-item list adds the brackets, so exactly one error with this text is
        // expected.
        assertEquals("[No local weather data received from web service]", errors.toString());
        // Still 1, so the unknown place delivered no LocalWeather.
        assertEquals(1, received.size());
    }

    /**
     * A new callback is made for each request, but they all write to the same two lists.
     */
    private WebService.LocalWeatherCallback callback() {
        return new WebService.LocalWeatherCallback() {
            @Override
            public void onLocalWeatherReceived(LocalWeather localWeather) {
                received.add(localWeather);
            }

            @Override
            public void onLocalWeatherError(String error) {
                errors.add(error);
            }
        };
    }
}
