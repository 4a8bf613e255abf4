/*
 * Builds Android Uri objects for the forecast web service, the user-generated-content image
 * service, the radar animator and the login endpoint, each from a list of key/value pairs. The
 * location methods append pairs from WebServiceParameters to the caller's list and pass it to
 * getUri. getUri then appends the authentication pairs and writes every pair as a query parameter
 * in list order. The lists passed in are modified by addAll, so they must be mutable, or an
 * UnsupportedOperationException is thrown.
 */
package au.com.garvilor.weatherzonewebservice;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import au.com.garvilor.weatherzonewebservice.model.Location;

import java.util.List;

/**
 * Methods to get web service URLs
 */
public class WebServiceURL {

    public static final String WEB_SERVICE_AUTHORITY = "ws.forecastprovider.example";

    public static final String UGC_SERVICE_AUTHORITY = "ugc.forecastprovider.example";

    public static final String RADAR_ANIMATOR_AUTHORITY = "data.forecastprovider.example";
    public static final String RADAR_ANIMATOR_PATH = "/json/animator/";

    public static final String UGC_SERVICE_PATH = "api/images";

    public static Uri getUri(List<Pair<String, String>> webServiceQueryParameters) {
        Uri.Builder builder = new Uri.Builder();

        // The "u" and "k" pairs go after the caller's pairs, so they come last in the query. If
        // the username or password is empty, an IllegalStateException is thrown before any URI is
        // built. The key is derived from the current UTC date, so a URI carries that day's key.
        webServiceQueryParameters.addAll(WebServiceParameters.getAuthenticationParameters());

        builder.scheme("https").authority(WEB_SERVICE_AUTHORITY);

        // appendQueryParameter percent-encodes keys and values, so a value such as "3(closest=4)"
        // is encoded. Repeated keys are kept as separate parameters.
        for (Pair<String, String> param : webServiceQueryParameters) {
            builder.appendQueryParameter(param.first, param.second);
        }

        return builder.build();
    }

    /**
     * Get the url for the radar animator
     */
    public static Uri getAnimatorUri(List<Pair<String, String>> animatorParameters) {
        Uri.Builder builder = new Uri.Builder();
        // Unlike getUri, no authentication pairs are added here.
        builder.scheme("http").authority(RADAR_ANIMATOR_AUTHORITY).path(RADAR_ANIMATOR_PATH);

        for (Pair<String, String> param : animatorParameters) {
            builder.appendQueryParameter(param.first, param.second);
        }
        return builder.build();
    }

    /**
     * Get the url for the local weather screen.  The URL parameters are generated from a location.
     */
    public static Uri getLocalWeatherUri(Location location, List<Pair<String, String>> parameters) {
        List<Pair<String, String>> queryParameters = null;
        // The branch order sets precedence: type and code win even when lat/lon is also present,
        // and state/name is used only when neither is available. A location with only lat/lon
        // yields lat, lon and lt=aploc,twcid(cc=-au).
        if (location.hasTypeAndCode()) {
            queryParameters = WebServiceParameters.getLocationParameters(location.getType(), location.getCode());
        } else if (location.hasLatLon()) {
            queryParameters = WebServiceParameters.getLocationParameters(location.getLatitude(), location.getLongitude());
        } else if (location.hasStateAndName()) {
            queryParameters = WebServiceParameters.getLocationParametersForStateNameSearch(location.getState(), location.getName());
        }

        // Null here means none of the three checks passed.
        if (queryParameters == null) {
            throw new IllegalArgumentException("Location has no type/code or lat/long or state/name");
        }

        parameters.addAll(queryParameters);

        return getUri(parameters);
    }

    public static Uri getLocalWeatherUri(String locationType, String[] locationCodes, List<Pair<String, String>> parameters) {
        // The codes become a single comma-joined lc value with a trailing comma, so {"a","b"}
        // gives "a,b,".
        List<Pair<String, String>> queryParameters = WebServiceParameters.getLocationParameters(locationType, locationCodes);
        parameters.addAll(queryParameters);
        return getUri(parameters);
    }

    public static Uri getLocationSearchUri(double latitude, double longitude) {
        WebServiceParameters.WebServiceParametersBuilder builder = new WebServiceParameters.WebServiceParametersBuilder();
        // build returns the builder's own list, which already holds the four defaults (locdet,
        // latlon, rollover=16, format=json), and that list is extended directly.
        List<Pair<String, String>> queryParameters = builder.build();

        queryParameters.addAll(WebServiceParameters.getLocationParameters(latitude, longitude));

        return getUri(queryParameters);
    }

    public static Uri getLocationSearchUri(String searchString) {
        WebServiceParameters.WebServiceParametersBuilder builder = new WebServiceParameters.WebServiceParametersBuilder();
        List<Pair<String, String>> queryParameters = builder.build();

        // An all-digit string such as "3000" is treated as a postcode search. Any other text is
        // searched by name.
        if (TextUtils.isDigitsOnly(searchString)) {
            queryParameters.addAll(WebServiceParameters.getLocationSearchPostcodeParameters(searchString));
        } else {
            queryParameters.addAll(WebServiceParameters.getLocationSearchParameters(searchString));
        }

        return getUri(queryParameters);
    }

    public static Uri getUGCSearchUri(int limit) {
        return getUGCUri(WebServiceParameters.getUGCParameters(limit));
    }

    public static Uri getUGCUri(List<Pair<String, String>> parameters) {
        Uri.Builder builder = new Uri.Builder();
        // Only the "k" key from the UGC password is added, with no username. An empty UGC password
        // throws IllegalStateException.
        parameters.addAll(WebServiceParameters.getUGCAuthenticationParameters());
        builder.scheme("http").authority(UGC_SERVICE_AUTHORITY).path(UGC_SERVICE_PATH);
        for (Pair<String, String> param : parameters) {
            builder.appendQueryParameter(param.first, param.second);
        }
        return builder.build();
    }

    /**
     * Uri for login and setting up api authentication tokens.
     * @param email
     * @param password
     */
    public static Uri getApiLoginUri(String email, String password) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority(WZ_API_AUTHORITY).path(WZ_API_LOGIN_PATH);
        // The clienttype and clientid pairs are fixed and follow the email and password.
        builder.appendQueryParameter("email", email).appendQueryParameter("password", password)
                .appendQueryParameter("clienttype", "android").appendQueryParameter("clientid", "1");
        return builder.build();
    }

    /**
     * As compile-time string constants these are inlined, so declaring them after their use in
     * getApiLoginUri has no effect on their values.
     */
    private static final String WZ_API_AUTHORITY = "forecastprovider.example";
    private static final String WZ_API_LOGIN_PATH = "wzapi/login";

}
