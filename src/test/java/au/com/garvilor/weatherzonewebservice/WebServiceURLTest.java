/*
 * Checks the Uri that WebServiceURL builds. For local weather, the Location is parsed from JSON
 * with Gson, so each case sets only the fields it names. For a search, a raw query string is
 * passed. Three locations show the order used: type and code, then latitude and longitude, then
 * name and state. A type with no code is rejected.
 */
package au.com.garvilor.weatherzonewebservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.util.Pair;

import au.com.garvilor.weatherzonewebservice.model.Location;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The query WebServiceURL builds for each kind of place, and for a name or postcode search.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceURLTest {

    @Test
    public void localWeatherQueryFollowsWhatTheLocationHolds() {
        // Type and code win over the rest; then latitude and longitude; then state and name.
        Uri uri = localWeather("{type:'aploc',code:'624',name:'Sydney',state:'NSW',latitude:-33.87,longitude:151.21}");
        assertEquals("ws.forecastprovider.example", uri.getAuthority());
        // getQueryParameters returns every value, so "[aploc]" shows lt is sent only once.
        assertEquals("[aploc]", uri.getQueryParameters("lt").toString());
        assertEquals("624", uri.getQueryParameter("lc"));
        // With a code present, the coordinates are left out of the query.
        assertNull(uri.getQueryParameter("lat"));
        // The caller's extra parameters are passed through unchanged.
        assertEquals("1(days=7)", uri.getQueryParameter("fc"));
        // u must be present, and k must be exactly 32 uppercase hexadecimal characters.
        assertTrue(uri.getQueryParameter("u") != null && uri.getQueryParameter("k").matches("[0-9A-F]{32}"));

        uri = localWeather("{name:'Sydney',state:'NSW',latitude:-33.87,longitude:151.21}");
        assertEquals("-33.87", uri.getQueryParameter("lat"));
        assertEquals("151.21", uri.getQueryParameter("lon"));
        // Without type and code, lt becomes the combined value shown, and the name is not sent.
        assertEquals("aploc,twcid(cc=-au)", uri.getQueryParameter("lt"));
        assertNull(uri.getQueryParameter("ln"));

        // An empty code counts as no code: the query falls through to name and state, with limit
        // 1.
        uri = localWeather("{name:'Dubbo',state:'NSW',code:''}");
        assertEquals(Arrays.asList("aploc", "Dubbo", "NSW", "1"), Arrays.asList(uri.getQueryParameter("lt"),
                uri.getQueryParameter("ln"), uri.getQueryParameter("state"), uri.getQueryParameter("limit")));
        // The empty code is not sent as lc.
        assertNull(uri.getQueryParameter("lc"));

        // A type with a name but no code or coordinates throws IllegalArgumentException.
        try {
            localWeather("{type:'aploc',name:'Dubbo'}");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void searchIsByPostcodeForDigitsElseByName() {
        // An all-digit query searches by postcode, with expand_pc set to 1 and lt narrowed to
        // aploc.
        Uri uri = WebServiceURL.getLocationSearchUri("2000");
        assertEquals("2000", uri.getQueryParameter("pc"));
        assertEquals("1", uri.getQueryParameter("expand_pc"));
        assertEquals("aploc", uri.getQueryParameter("lt"));
        assertNull(uri.getQueryParameter("ln"));

        // A query that merely contains a digit, such as "Port 2", is still searched by name, with
        // the wider lt.
        uri = WebServiceURL.getLocationSearchUri("Port 2");
        assertEquals("Port 2", uri.getQueryParameter("ln"));
        assertEquals("aploc,twcid(cc=-au)", uri.getQueryParameter("lt"));
        assertNull(uri.getQueryParameter("pc"));
    }

    /**
     * Gson leaves any field missing from the JSON at its default, so each case controls exactly
     * what the Location holds.
     */
    private static Uri localWeather(String locationJson) {
        List<Pair<String, String>> parameters = new ArrayList<>();
        parameters.add(new Pair<>("fc", "1(days=7)"));
        return WebServiceURL.getLocalWeatherUri(new Gson().fromJson(locationJson, Location.class), parameters);
    }
}
