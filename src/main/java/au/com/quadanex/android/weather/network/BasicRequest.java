/*
 * Root request body: a fixed app name, OS and store id, plus a public token and request time,
 * which Gson serializes with every subclass.
 */
package au.com.quadanex.android.weather.network;

import au.com.quadanex.android.weather.model.JsonObject;

abstract class BasicRequest implements JsonObject {

    private final String appName = "ELDERSAPP";
    private final String os = "ANDROID";
    private final String appStoreId = "au.com.quadanex.android.weather";
    String publicAuthToken;
    long requestTime;

}
