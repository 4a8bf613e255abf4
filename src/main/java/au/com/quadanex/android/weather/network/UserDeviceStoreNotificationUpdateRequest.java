/*
 * Request carrying a store notification id; as an ApiRequest it also gets the device id and device
 * token from TokenManager.
 */
package au.com.quadanex.android.weather.network;

public final class UserDeviceStoreNotificationUpdateRequest extends ApiRequest {

    private final String storeNotificationId;

    public UserDeviceStoreNotificationUpdateRequest(String storeNotificationId) {
        this.storeNotificationId = storeNotificationId;
    }

}
