/*
 * Gson-filled subscription entry with a service code and an expiry time; User compares the code
 * with SILVER_APP_SERVICE_CODE to decide membership.
 */
package au.com.quadanex.android.weather.network;

import au.com.quadanex.android.weather.model.JsonObject;

import org.joda.time.DateTime;

public final class Subscription implements JsonObject {

    public static final String SILVER_APP_SERVICE_CODE = "silverapp";

    private String serviceCode;
    private DateTime expiryTime;


    public String getServiceCode() {
        return serviceCode;
    }


    public DateTime getExpiryTime() {
        return expiryTime;
    }
}
