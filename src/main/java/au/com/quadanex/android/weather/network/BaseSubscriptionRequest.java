/*
 * Adds a user auth token and user id to the device-level request body.
 */
package au.com.quadanex.android.weather.network;

class BaseSubscriptionRequest extends ApiRequest {

    String userAuthToken;
    long userId;

}
