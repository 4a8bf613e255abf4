/*
 * Request body base that adds device auth token and external device ID fields.
 */
package au.com.quadanex.android.weather.network;

class ApiRequest extends BasicRequest {

    String deviceAuthToken;
    String externalDeviceId;

}
