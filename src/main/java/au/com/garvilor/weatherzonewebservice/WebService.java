/*
 * Wraps one OkHttpClient and one Gson instance to fetch JSON from the web service and deliver each
 * parsed result through a callback on the Android main thread. Callers run init once and then use
 * getInstance. Each async method checks its arguments, builds a Uri through WebServiceURL and
 * WebServiceParameters, tags the Request so cancelAllRequestsForTag can find it, and enqueues it
 * with an anonymous MainThreadCallback that parses the body into that subclass's type argument.
 * Many local-weather variants only choose a resource-type parameter list and then hand off to
 * getLocalWeather. The two Sync methods block on the calling thread and throw WebServiceException
 * instead of calling back.
 */
package au.com.garvilor.weatherzonewebservice;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.garvilor.weatherzonewebservice.model.NewsItem;
import au.com.garvilor.weatherzonewebservice.model.Value;
import au.com.garvilor.weatherzonewebservice.model.GarvilorResponse;
import au.com.garvilor.weatherzonewebservice.model.animator.AnimatorOptions;
import au.com.garvilor.weatherzonewebservice.model.ugc.UGCAssetMap;
import au.com.garvilor.weatherzonewebservice.model.ugc.UGCImage;
import au.com.garvilor.weatherzonewebservice.model.weatherzoneapi.User;
import au.com.garvilor.weatherzonewebservice.model.weatherzoneapi.GarvilorApiResult;
import au.com.garvilor.weatherzonewebservice.parser.DateTimeTypeAdapterWithTimeZone;
import au.com.garvilor.weatherzonewebservice.parser.DateTimeZoneTypeAdapter;
import au.com.garvilor.weatherzonewebservice.parser.LocalDateTypeAdapter;
import au.com.garvilor.weatherzonewebservice.parser.UGCAssetMapDeserializer;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

import timber.log.Timber;

/**
 * Garvilor web service. Singleton class, get single instance using {@link WebService#getInstance(Context)}
 */
public class WebService {

    /**
     * Set only by the first init call; getInstance returns null until then.
     */
    private static WebService instance;
    /**
     * Built in the constructor from a new builder of the caller's client, so the interceptor and
     * cache added there do not alter the client passed to init.
     */
    private final OkHttpClient client;
    /**
     * Bound to the main looper, so every MainThreadCallback posted to it, and therefore every
     * callback method it triggers, runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every request and by the serialize and deserialize helpers. The naming policy maps
     * a Java field such as fooBar to the JSON key foo_bar, and the registered adapters cover the
     * Joda date types and UGCAssetMap.
     */
    private final Gson mGson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(DateTime.class, new DateTimeTypeAdapterWithTimeZone())
            .registerTypeAdapter(DateTimeZone.class, new DateTimeZoneTypeAdapter())
            .registerTypeAdapter(LocalDate.class, new LocalDateTypeAdapter())
            .registerTypeAdapter(UGCAssetMap.class, new UGCAssetMapDeserializer())
            .create();
    /**
     * Disk cache limit in bytes: 1024 * 1024 = 1,048,576 bytes, that is 1 MiB.
     */
    private static final int CACHE_SIZE = 1024 * 1024;

    /**
     * Runs once, from init; the cache is created under the context's cache directory in the
     * WebService subdirectory.
     */
    private WebService(Context ctx, OkHttpClient baseClient) {
        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor(new OkHttpTimberLogger());
        // BASIC logs the request and response lines through Timber, without headers or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        this.client = baseClient
                .newBuilder()
                .addInterceptor(loggingInterceptor)
                .cache(makeHttpCache(ctx, "WebService", CACHE_SIZE))
                .build();
    }

    /**
     * Prefers the internal cache directory and falls back to the external one, then places subDir
     * beneath it. It returns null when neither directory is available, and the constructor passes
     * that result straight to the builder's cache setting.
     */
    public static Cache makeHttpCache(Context ctx, String subDir, int sizeBytes) {
        File root = ctx.getCacheDir();
        if (root == null) {
            root = ctx.getExternalCacheDir();
            if (root == null) return null;
        }
        File cacheDir = new File(root, subDir);
        return new Cache(cacheDir, sizeBytes);
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Preferred method to initialise the singleton.
     *
     * @param context the context for creating a cache within the context's cache directory
     * @param baseClient the base implementation of the {@link Call} API; a logging interceptor
     *                   and the cache are added to a copy of it.
     */
    public static void init(Context context, OkHttpClient baseClient) {
        // Later calls are ignored, so the context and base client from the first call are the ones
        // kept.
        if (instance == null) {
            instance = new WebService(context, baseClient);
        }
    }

    /**
     * The WebService must be initialised with your context and http client before
     * use using {@link #init(Context, OkHttpClient)}
     *
     * @return the web service singleton instance
     */
    public static WebService getInstance(Context ctx) {
        // The context argument is not used; the instance comes only from init.
        return instance;
    }

    /**
     * The body is parsed directly into a List<UGCImage>, the type argument of the anonymous
     * callback below.
     */
    public void searchForUGCImages(final UGCSearchCallback ugcSearchCallback, String tag, int count) {
        if (ugcSearchCallback == null) {
            throw new IllegalArgumentException("Callback interface must be provided for all" +
                    " requests!");
        }
        // A count of zero or less is rejected before any network work; 1 is the smallest count
        // accepted.
        if (count < 1) {
            throw new IllegalArgumentException("No images requested!");
        }
        // A null Uri is reported through the callback rather than thrown, unlike the argument
        // checks above.
        Uri uri = WebServiceURL.getUGCSearchUri(count);
        if (uri == null) {
            ugcSearchCallback.onUGCImagesError("UGC service URL could not be constructed");
            return;
        }
        // The tag is what cancelAllRequestsForTag matches on while the call is queued or running.
        Request request = new Request.Builder()
                .url(uri.toString())
                .tag(tag)
                .build();
        client
                .newCall(request)
                .enqueue(new MainThreadCallback<List<UGCImage>>(handler, mGson) {
                    @Override
                    public void onFailure(IOException e) {
                        // e is null when the body failed to parse as JSON, so a fixed message
                        // takes its place.
                        ugcSearchCallback.onUGCImagesError((e != null) ? e.getMessage() : "Did not return any results");
                    }

                    @Override
                    public void onResponse(List<UGCImage> ugcImages) {
                        // Gson yields null for an empty body, which would otherwise reach the
                        // caller as a null list.
                        if (ugcImages == null) {
                            ugcSearchCallback.onUGCImagesError("Did not return any results");
                            return;
                        }
                        ugcSearchCallback.onUGCImagesReceived(ugcImages);
                    }
                });

    }

    /**
     * Fetches the SOI series. It follows the same flow as getNino34Values and differs only in the
     * parameter set and the list read from the response.
     */
    public void getSoiValues(final ChartValuesCallback callback, String tag) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback interface must be provided for all" +
                    " requests!");
        }

        // The parameter list chosen here is what sets this request apart from the Nino3.4 request.
        Uri uri = WebServiceURL.getUri(
                WebServiceParameters.getSoiParameters()
        );
        if (uri == null) {
            callback.onChartValuesError("Web service URL could not be determined");
            return;
        }

        Request request = new Request.Builder()
                .url(uri.toString())
                .tag(tag)
                .build();
        client
                .newCall(request)
                .enqueue(new MainThreadCallback<GarvilorResponse>(handler, mGson) {
                    @Override
                    public void onFailure(IOException e) {
                        callback.onChartValuesError((e != null) ?
                                e.getMessage() : "Could not parse SOI values");
                    }

                    @Override
                    public void onResponse(GarvilorResponse response) {
                        // A null here means the body was empty.
                        if (response == null) {
                            callback.onChartValuesError("Could not parse SOI values");
                            return;
                        }
                        // A body can parse without containing this list; that case gets its own
                        // message, distinct from a parse failure.
                        List<Value> values = response.getSoiValues();
                        if (values == null) {
                            callback.onChartValuesError("Null response from web service");
                            return;
                        }
                        callback.onChartValuesReceived(values);
                    }
                });
    }

    /**
     * Fetches the Nino3.4 series, using the same steps as getSoiValues with its own parameters and
     * response list.
     */
    public void getNino34Values(final ChartValuesCallback callback, String tag) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback interface must be provided for all" +
                    " requests!");
        }

        Uri uri = WebServiceURL.getUri(
                WebServiceParameters.getNino34Parameters()
        );
        if (uri == null) {
            callback.onChartValuesError("Web service URL could not be determined");
            return;
        }

        Request request = new Request.Builder()
                .url(uri.toString())
                .tag(tag)
                .build();
        client
                .newCall(request)
                .enqueue(new MainThreadCallback<GarvilorResponse>(handler, mGson) {
                    @Override
                    public void onFailure(IOException e) {
                        callback.onChartValuesError((e != null) ?
                                e.getMessage() : "Could not parse Nino3.4 values");
                    }

                    @Override
                    public void onResponse(GarvilorResponse response) {
                        if (response == null) {
                            callback.onChartValuesError("Could not parse Nino3.4 values");
                            return;
                        }
                        // The response list may be absent even when parsing succeeded.
                        List<Value> values = response.getNino34Values();
                        if (values == null) {
                            callback.onChartValuesError("Null response from web service");
                            return;
                        }
                        callback.onChartValuesReceived(values);
                    }
                });
    }

    /**
     * Get list of nearby locations.
     * @param locationSearchCallback The callback that will be run on main thread with results of
     *                               the search or error information
     * @param latitude The latitude for the location
     * @param longitude The longitude for location
     */
    public void searchForLocations(final LocationSearchCallback locationSearchCallback,
                                   String tag, double latitude, double longitude) {
        if (locationSearchCallback == null) {
            throw new IllegalArgumentException("Callback interface must be provided for all" +
                    " requests!");
        }
        // The Uri is built here; a null Uri is handled by the private overload, which reports it
        // through the callback.
        searchForLocations(locationSearchCallback, tag, WebServiceURL.getLocationSearchUri(latitude,
                longitude));
    }

    /**
     * Get list of nearby locations for a given latitude and longitude. Runs synchronously
     * on the calling thread (see {@link Call#execute()}).
     *
     * @param latitude  Latitude for location search
     * @param longitude Longitude for location search
     * @return List of location search results
     */
    public List<Location> searchForLocationsSync(String tag, double latitude,
                                                 double longitude) throws WebServiceException {
        // Blocks until the response arrives, so this method cannot be called on the main thread,
        // where Android forbids network access.
        Uri onMap_uri = WebServiceURL.getLocationSearchUri(latitude, longitude);

        Request request = new Request.Builder()
                .url(onMap_uri.toString())
                .tag(tag)
                .build();
        Response response;
        try {
            response = client
                    .newCall(request)
                    .execute();
        } catch (IOException e) {
            // Network failures surface as a WebServiceException that wraps the IOException.
            throw new WebServiceException(e);
        }
        GarvilorResponse parsedResponse;
        try {
            // If the body parses to null, getAllLocations throws a NullPointerException, and the
            // general Exception catch below wraps it.
            parsedResponse = mGson.fromJson(response.body().charStream(), GarvilorResponse.class);
            return parsedResponse.getAllLocations();
        } catch (JsonParseException e) {
            throw new WebServiceException(e);
        } catch (Exception e) {
            throw new WebServiceException(e);
        } finally {
            // The body is closed on every path, including parse failures, so the connection is
            // released.
            response.body().close();
        }
    }

    /**
     * Get list of matching locations.
     * @param locationSearchCallback The callback that will be run on main thread with results of
     *                               the search or error information
     * @param query The search query for the locations
     */
    public void searchForLocations(final LocationSearchCallback locationSearchCallback,
                                   String tag, String query) {
        if (locationSearchCallback == null) {
            throw new IllegalArgumentException("Callback interface must be provided for all" +
                    " requests!");
        }
        // A null or empty query is rejected before any Uri is built.
        if (TextUtils.isEmpty(query)) {
            throw new IllegalArgumentException("Search query is empty!");
        }
        searchForLocations(locationSearchCallback, tag, WebServiceURL.getLocationSearchUri(query));
    }

    /**
     * Shared by both public searchForLocations overloads. The Uri arrives already built and may be
     * null.
     */
    private void searchForLocations(final LocationSearchCallback locationSearchCallback,
                                   String tag, Uri uri) {
        if (uri == null) {
            locationSearchCallback.onLocationsListError("Web service URL could not be determined");
            return;
        }
        Request request = new Request.Builder()
                .url(uri.toString())
                .tag(tag)
                .build();
        client
                .newCall(request)
                .enqueue(new MainThreadCallback<GarvilorResponse>(handler, mGson) {
                    @Override
                    public void onFailure(IOException e) {
                        locationSearchCallback.onLocationsListError((e != null) ?
                                e.getMessage() : "Could not parse location result");
                    }

                    @Override
                    public void onResponse(GarvilorResponse response) {
                        if (response == null) {
                            locationSearchCallback.onLocationsListError("Could not parse location" +
                                    " result");
                            return;
                        }
                        // A parsed response may lack the locations list, which is reported as its
                        // own error.
                        List<Location> locations = response.getAllLocations();
                        if (locations == null) {
                            locationSearchCallback.onLocationsListError("Null search results" +
                                    " from web service");
                            return;
                        }
                        locationSearchCallback.onLocationsListReceived(locations);
                    }
                });
    }

    /**
     * Fetches weather for several locations in one request built from the query and the location
     * array, and delivers a list rather than a single LocalWeather.
     */
    public void getLocationSearchWeather(final LocationSearchWeatherCallback locationSearchWeatherCallback,
                                         String tag, String query, String[] locations) {
        if (locationSearchWeatherCallback == null) {
            throw new IllegalArgumentException("Callback interface must be provided for all" +
                    " requests!");
        }
        // The query is checked first, and the locations array must then hold at least one entry.
        if (TextUtils.isEmpty(query)) {
            throw new IllegalArgumentException("Locations not provided to web service");
        }
        if (locations == null || locations.length < 1) {
            throw new IllegalArgumentException("Locations not provided to web service");
        }

        // The fixed parameter set for location-search weather is added to the query and locations
        // when the Uri is built.
        List<Pair<String, String>> uriParams = WebServiceParameters.getLocationSearchWeatherParameters();

        Uri uri = WebServiceURL.getLocalWeatherUri(query, locations, uriParams);
        if (uri == null) {
            locationSearchWeatherCallback.onLocationSearchWeatherError("Web service URL could not be determined");
            return;
        }

        Request request = new Request.Builder()
                .url(uri.toString())
                .tag(tag)
                .build();

        client
                .newCall(request)
                .enqueue(
                        new MainThreadCallback<GarvilorResponse>(handler, mGson) {
                            @Override
                            public void onFailure(IOException e) {
                                locationSearchWeatherCallback.onLocationSearchWeatherError((e != null) ?
                                        e.getMessage() : "Could not parse result");
                            }

                            @Override
                            public void onResponse(GarvilorResponse response) {
                                if (response == null) {
                                    locationSearchWeatherCallback.onLocationSearchWeatherError("Could not parse " +
                                            "result");
                                    return;
                                }
                                List<LocalWeather> localWeather = response.getAllLocalWeather();
                                // An empty list also counts as an error, so the success callback
                                // always receives at least one entry.
                                if (localWeather == null || localWeather.size() < 1) {
                                    locationSearchWeatherCallback.onLocationSearchWeatherError("No local weather data" +
                                            " received from web service");
                                    return;
                                }
                                locationSearchWeatherCallback.onLocationSearchWeatherReceived(localWeather);
                            }
                        }
                );
    }

    /**
     * Get the high-level warnings or news for Australia
     *
     * @param locationSearchCallback The callback that will be called on the main thread with the
     *                               result of the search or error message
     */
    public void getNewsItems(final NewsCallback locationSearchCallback, String tag) {

        // The parameter is named locationSearchCallback but receives news results.
        if (locationSearchCallback == null) {
            throw new IllegalArgumentException("Callback interface must be provided for all" +
                    " requests!");
        }

        List<Pair<String, String>> resourceTypes = WebServiceParameters.getNewsParameters();

        // Uses the fixed Location("ccode", "au") instead of a caller-supplied location.
        Uri uri = WebServiceURL.getLocalWeatherUri(new Location("ccode", "au"), resourceTypes);
        if (uri == null) {
            locationSearchCallback.onNewsError("Web service URL could not be determined");
            return;
        }

        Request request = new Request.Builder()
                .url(uri.toString())
                .tag(tag)
                .build();

        client
                .newCall(request)
                .enqueue(
                        new MainThreadCallback<GarvilorResponse>(handler, mGson) {
                            @Override
                            public void onFailure(IOException e) {
                                locationSearchCallback.onNewsError((e != null) ?
                                        e.getMessage() : "Could not parse result");
                            }

                            @Override
                            public void onResponse(GarvilorResponse response) {
                                if (response == null) {
                                    locationSearchCallback.onNewsError("Could not parse " +
                                            "result");
                                    return;
                                }
                                List<NewsItem> newsItems = response.getNewsItems();

                                // drop items that have no markup
                                if (newsItems != null) {
                                    // Removes items in place through the iterator, because
                                    // removing from the list inside a for-each loop would throw
                                    // ConcurrentModificationException. Example: three items, two
                                    // with null markup, leave one item to deliver.
                                    Iterator<NewsItem> iter = newsItems.iterator();
                                    while(iter.hasNext()) {
                                        NewsItem newsItem = iter.next();
                                        if(newsItem.getMarkup() == null) {
                                            iter.remove();
                                        }
                                    }
                                }

                                // Checked after filtering, so a list whose items all lack markup
                                // is reported as an error.
                                if (newsItems == null || newsItems.size() < 1) {
                                    locationSearchCallback.onNewsError("No news items" +
                                            " received from web service");
                                    return;
                                }
                                locationSearchCallback.onNewsItemsReceived(newsItems);
                            }
                        }
                );
    }

    /**
     * Get local weather data for a given {@link Location}
     *
     * @param localWeatherCallback The callback that will be called on the main thread with the result
     *                             of the query or an error message
     * @param location             The location for which to get local weather
     * @param resourceTypes        The resource types for each section of data you need
     */
    public void getLocalWeather(final LocalWeatherCallback localWeatherCallback,
                                String tag, Location location, List<Pair<String, String>> resourceTypes) {
        // The resource-type variants below all hand off to this method. Only a null callback
        // throws; a null location or parameter list is reported through the callback.
        if (localWeatherCallback == null) {
            throw new IllegalArgumentException("Callback interface must be provided for all" +
                    " requests!");
        }
        if (location == null) {
            localWeatherCallback.onLocalWeatherError("Location provided to web service is null");
            return;
        }
        if (resourceTypes == null) {
            localWeatherCallback.onLocalWeatherError("No query parameters were provided to web" +
                    " service");
            return;
        }
        // The location and the resource types together form the query, so different parameter
        // lists fetch different sections of data for the same place.
        Uri uri = WebServiceURL.getLocalWeatherUri(location, resourceTypes);
        if (uri == null) {
            localWeatherCallback.onLocalWeatherError("Web service URL could not be determined");
            return;
        }
        Request request = new Request.Builder()
                .url(uri.toString())
                .tag(tag)
                .build();
        client
                .newCall(request)
                .enqueue(new MainThreadCallback<GarvilorResponse>(handler, mGson) {
                    @Override
                    public void onFailure(IOException e) {
                        localWeatherCallback.onLocalWeatherError((e != null) ?
                                e.getMessage() : "No local weather data received from web service");
                    }

                    @Override
                    public void onResponse(GarvilorResponse response) {
                        if (response == null) {
                            localWeatherCallback.onLocalWeatherError("Could not parse result");
                            return;
                        }
                        // Reads the single LocalWeather, unlike the array-based
                        // getLocationSearchWeather, which reads a list.
                        LocalWeather localWeather = response.getLocalWeather();
                        if (localWeather == null) {
                            localWeatherCallback.onLocalWeatherError("No local weather data received" +
                                    " from web service");
                            return;
                        }
                        localWeatherCallback.onLocalWeatherReceived(localWeather);
                    }
                });
    }

    /**
     * Blocking counterpart of getLocalWeather. Null arguments throw IllegalArgumentException, and
     * every later failure becomes a WebServiceException.
     */
    public LocalWeather getLocalWeatherSync(String tag, Location location, List<Pair<String, String>> resourceTypes) throws WebServiceException {
        if (location == null) {
            throw new IllegalArgumentException("Location provided to web service is null");
        }
        if (resourceTypes == null) {
            throw new IllegalArgumentException("No query parameters were provided to web" +
                    " service");
        }
        Uri uri = WebServiceURL.getLocalWeatherUri(location, resourceTypes);
        if (uri == null) {
            throw new WebServiceException("Web service URL could not be determined");
        }
        Request request = new Request.Builder()
                .url(uri.toString())
                .tag(tag)
                .build();
        LocalWeather localWeather = null;
        try {
            Response response = client
                    .newCall(request)
                    .execute();
            GarvilorResponse parsedResponse;
            try {
                // Parsing finishes and the body is closed before the result is checked.
                parsedResponse = mGson.fromJson(response.body().charStream(), GarvilorResponse.class);
            } finally {
                response.body().close();
            }
            // Thrown inside the try, so the catch below receives it and rethrows it unchanged.
            if (parsedResponse == null) {
                throw new WebServiceException("Web service response was malformed");
            }

            localWeather = parsedResponse.getLocalWeather();
        } catch (Exception e) {
            e.printStackTrace();
            // A WebServiceException passes through as it is rather than being wrapped a second
            // time; anything else is wrapped.
            throw e instanceof WebServiceException ? (WebServiceException) e : new WebServiceException(e);
        }
        // Covers a response that parsed but held no local weather section.
        if (localWeather == null) {
            throw new WebServiceException("Web service response was malformed");
        }
        return localWeather;
    }

    /**
     * Get local weather data for a given {@link Location}
     *
     * @param localWeatherCallback The callback that will be called on the main thread with the result
     *                             of the query or an error message
     * @param location             The location for which to get local weather
     */
    public void getDefaultLocalWeather(final LocalWeatherCallback localWeatherCallback,
                                       String tag, Location location) {
        // Same as getLocalWeather with the default local-weather parameter set.
        getLocalWeather(localWeatherCallback, tag, location, WebServiceParameters.getLocalWeatherParameters());
    }

    /**
     * Get local weather data for a given {@link Location} with
     * the parameters needed for location search
     *
     * @param localWeatherCallback The callback that will be called on the main thread with the result
     *                             of the query or an error message
     * @param location             The location for which to get local weather
     */
    public void getLocationSearchWeather(final LocalWeatherCallback localWeatherCallback, String tag, Location location) {
        // Overload taking one Location. It delivers a single LocalWeather through
        // LocalWeatherCallback, unlike the array-based overload.
        getLocalWeather(localWeatherCallback, tag, location, WebServiceParameters.getLocationSearchWeatherParameters());
    }

    /**
     * options must not be null. A zoom level of "wzstate" swaps in a Location of type "STATE" for
     * the given location's state, "wzcountry" swaps in the fixed Location("ccode", "au"), and any
     * other zoom level keeps the caller's location.
     */
    public void getLocalRadarAnimator(final LocalWeatherCallback localWeatherCallback, String tag,
                                      Location location, AnimatorOptions options) {
        if ("wzstate".equals(options.getZoomLevel())) {
            // location must not be null in this branch, since its state is read.
            location = new Location("STATE", location.getState());
        }
        else if ("wzcountry".equals(options.getZoomLevel())) {
            location = new Location("ccode", "au");
        }

        // The parameters are built from the options, and the possibly replaced location is then
        // used for the request.
        List<Pair<String, String>> resourceTypes = WebServiceParameters.
                getRadarAnimatorParameters(options);

        getLocalWeather(localWeatherCallback, tag, location, resourceTypes);
    }

    public void getHistory(final LocalWeatherCallback localWeatherCallback,
                           String tag, Location location, LocalDate date) {
        // The date goes into the parameter set, so each date produces a separate request.
        List<Pair<String, String>> resourceTypes = WebServiceParameters.getHistoryParameters(date);
        getLocalWeather(localWeatherCallback, tag, location, resourceTypes);
    }

    public void getMarine(final LocalWeatherCallback localWeatherCallback,
                          String tag, Location location) {
        List<Pair<String, String>> resourceTypes = WebServiceParameters.getMarineParameters();
        getLocalWeather(localWeatherCallback, tag, location, resourceTypes);
    }

    public void getSynoptic(final LocalWeatherCallback localWeatherCallback,
                            String tag) {
        List<Pair<String, String>> resourceTypes = WebServiceParameters.getSynopticParameters();
        // Always queries the fixed Location("ccode", "au"); the caller supplies no location.
        getLocalWeather(localWeatherCallback, tag, new Location("ccode", "au"), resourceTypes);
    }

    public void getWarnings(final LocalWeatherCallback localWeatherCallback, String tag,
                            Location location) {
        List<Pair<String, String>> resourceTypes = WebServiceParameters.getWarningsParameters();
        getLocalWeather(localWeatherCallback, tag, location, resourceTypes);
    }

    /**
     * Cancel a request that has been classified with a tag which matches the one provided to this method.
     *
     * @param tag The tag specified when making the request
     */
    private static void cancelCallsWithRequestTag(List<Call> calls, String tag) {
        // Matches with equals on the request tag, so tag must not be null. Calls that have already
        // finished are no longer in these lists and are unaffected.
        for (Call call : calls) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
    }

    /**
     * Cancel a request that has been classified with a tag which matches the one provided to this method.
     *
     * @param tag The tag specified when making the request
     */
    public void cancelAllRequestsForTag(String tag) {
        // Covers both dispatcher lists. A cancelled queued call never starts, and a cancelled
        // running call is reported to its callback as a failure.
        cancelCallsWithRequestTag(client.dispatcher().queuedCalls(), tag);
        cancelCallsWithRequestTag(client.dispatcher().runningCalls(), tag);
    }

    /**
     * Writes both credentials into the shared WebServiceAuthentication instance through its
     * chained setters.
     */
    public static void setWebServiceAuthentication(String username, String password) {
        WebServiceAuthentication.getInstance().setUsername(username).setPassword(password);
    }

    public static void setUGCAuthentication(String password) {
        WebServiceAuthentication.getInstance().setUGCPassword(password);
    }

    /**
     * Returns json serialization of local weather object
     */
    public String serializeLocalWeather(LocalWeather localWeather) {
        // Uses the same Gson as parsing, so the output keeps the underscore key names and date
        // adapters and can be read back by getLocalWeatherFromJson.
        return mGson.toJson(localWeather);
    }

    /**
     * Returns LocalWeather object from provided json, or null if the json is malformed
     */
    public LocalWeather getLocalWeatherFromJson(String localWeatherJson) {
        try {
            // Only a syntax error returns null; other JsonParseException subtypes raised by the
            // adapters still propagate.
            return mGson.fromJson(localWeatherJson, LocalWeather.class);
        } catch (JsonSyntaxException jse) {
            return null;
        }
    }

    /**
     * Credential checks report through callback.onError immediately on the calling thread, not
     * through the main-thread handler.
     */
    public void garvilorLogin(final GarvilorApiCallback callback, String username, String password, String tag) {
        if (TextUtils.isEmpty(username)) {
            callback.onError("Username is not valid");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            callback.onError("Password is not valid");
            return;
        }

        if (callback == null) {
            Timber.e("API callback is null");
            return;
        }

        Request request = new Request.Builder()
                .url(WebServiceURL.getApiLoginUri(username, password).toString())
                .tag(tag)
                .build();
        client
                .newCall(request)
                .enqueue(new MainThreadCallback<GarvilorApiResult>(handler, mGson) {
                    @Override
                    public void onResponse(GarvilorApiResult garvilorApiResult) {
                        if (garvilorApiResult == null) {
                            Timber.e("Garvilor API error: %s", "Unknown");
                            callback.onError("An unknown error has occurred while checking your Garvilor login details");
                            return;
                        }
                        // A result can parse and still carry a server error flag; its message is
                        // passed to the caller unchanged.
                        if (garvilorApiResult.isError()) {
                            Timber.e("Garvilor API error: %s", garvilorApiResult.getErrorMessage());
                            callback.onError(garvilorApiResult.getErrorMessage());
                            return;
                        }

                        // A success result without a user is treated as the same unknown error as
                        // a null result.
                        User user = garvilorApiResult.getUser();
                        if (user == null) {
                            Timber.e("Garvilor API error: %s", "Unknown");
                            callback.onError("An unknown error has occurred while checking your Garvilor login details");
                            return;
                        }

                        callback.onUserReceived(user);
                    }

                    @Override
                    public void onFailure(IOException exception) {
                        // The exception detail goes only to the log; the caller always gets the
                        // fixed message below.
                        if (exception != null) {
                            Timber.e("Garvilor API error: %s", exception.getLocalizedMessage());
                        }
                        callback.onError("An error has occurred while checking your Garvilor login details");
                    }
                });
    }

    /**
     * Checked exception thrown by the Sync methods; its constructors mirror those of Exception.
     */
    public static class WebServiceException extends Exception {
        public WebServiceException() {
        }

        public WebServiceException(String detailMessage) {
            super(detailMessage);
        }

        public WebServiceException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public WebServiceException(Throwable throwable) {
            super(throwable);
        }
    }

    /**
     * Bridges OkHttp's background callbacks to the main thread. The OkHttp methods store the
     * parsed body or the failure in fields and then post this object to the handler, whose run
     * calls the matching abstract method. Each instance serves one call, because those fields hold
     * one outcome.
     */
    private static abstract class MainThreadCallback<T> implements Callback, Runnable {
        private final Handler handler;
        private final Gson gson;

        /**
         * Written on OkHttp's thread before posting and read in run on the main thread.
         */
        private T parsedResponse;
        private IOException exception;
        /**
         * Starts true and is cleared by a transport failure or a JSON parse failure.
         */
        private boolean success = true;

        public MainThreadCallback(Handler handler, Gson gson) {
            this.handler = handler;
            this.gson = gson;
        }

        @Override
        public void run() {
            // After a parse failure, exception is still null, which is why each subclass
            // substitutes a fixed message when e is null.
            if (success)
                onResponse(parsedResponse);
            else
                onFailure(exception);
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {
            // Reads T from the anonymous subclass's generic superclass; for example,
            // MainThreadCallback<GarvilorResponse> gives GarvilorResponse. This only works for a
            // subclass that names a concrete type argument.
            Type parsedType = ((ParameterizedType) getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
            try {
                // Parsing runs on OkHttp's background thread, so the main thread only receives the
                // finished object.
                parsedResponse = gson.fromJson(response.body().charStream(), parsedType);
            } catch (JsonParseException e) {
                e.printStackTrace();
                success = false;
            } finally {
                // The body is closed whether or not parsing succeeded, and before posting.
                response.body().close();
            }
            // Posted after the fields are set, so run sees the final values.
            handler.post(this);
        }

        @Override
        public void onFailure(Call call, IOException exception) {
            // Transport errors and cancellations arrive here with a non-null exception.
            this.exception = exception;
            this.success = false;
            handler.post(this);
        }

        /**
         * Runs on the main thread; e may be null after a parse failure.
         */
        public abstract void onFailure(IOException e);

        /**
         * Runs on the main thread; the value may be null when the body was empty.
         */
        public abstract void onResponse(T parsedResponse);
    }

    /**
     * Each callback interface pairs a success method with an error method that takes a message
     * string.
     */
    public interface ChartValuesCallback {
        void onChartValuesReceived(List<Value> values);

        void onChartValuesError(String error);
    }

    public interface LocationSearchCallback {
        void onLocationsListReceived(List<Location> locations);

        void onLocationsListError(String error);
    }

    public interface LocalWeatherCallback {
        void onLocalWeatherReceived(LocalWeather localWeather);

        void onLocalWeatherError(String error);
    }

    public interface NewsCallback {
        void onNewsItemsReceived(List<NewsItem> newsItems);

        void onNewsError(String error);
    }

    public interface LocationSearchWeatherCallback {
        void onLocationSearchWeatherReceived(List<LocalWeather> localWeather);

        void onLocationSearchWeatherError(String error);
    }

    public interface UGCSearchCallback {
        void onUGCImagesReceived(List<UGCImage> images);

        void onUGCImagesError(String error);
    }

    /**
     * Used by garvilorLogin; onError can also run on the calling thread when the username or
     * password is empty.
     */
    public interface GarvilorApiCallback {
        void onError(String error);

        void onUserReceived(User user);
    }
}
