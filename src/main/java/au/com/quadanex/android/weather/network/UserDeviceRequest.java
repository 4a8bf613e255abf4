package au.com.quadanex.android.weather.network;

import android.content.Context;
import android.os.Build;

import au.com.quadanex.android.weather.util.Utils;

/**
 * Device registration body (account/device): the push token plus the device and app it comes
 * from. As an ApiRequest, it gets its device id and token from TokenManager.
 */
public final class UserDeviceRequest extends ApiRequest {

    /**
     * Firebase token; null when it could not be had.
     */
    private final String storeNotificationId;
    private final String deviceModel;
    private final String osVersion;
    private final String appVersion;

    public UserDeviceRequest(Context ctx, String storeNotificationId) {
        this.storeNotificationId = storeNotificationId;
        this.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        this.osVersion = Build.VERSION.RELEASE;
        this.appVersion = Utils.getAppVersion(ctx);
    }
}
