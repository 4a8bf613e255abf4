/*
 * Reply body shared by every ApiClient call and filled by Gson: a message code checked against the
 * success constants, a description, the user id, a device token and a map of subscriptions.
 */
package au.com.quadanex.android.weather.network;

import au.com.quadanex.android.weather.model.JsonObject;

import java.util.Map;

public final class ApiResponse implements JsonObject {

    // Login
    public static final String CREATE_ACCOUNT_SUCCESS_CODE = "600";
    public static final String LOGIN_SUCCESS_CODE = "700";
    public static final String FORGOT_PASSWORD_SUCCESS_CODE = "1001";

    // Subscription
    public static final String ADD_SUBSCRIPTION_SUCCESS_CODE = "0";
    public static final String ADD_SUBSCRIPTION_SUCCESS_CODE_USED = "1208";

    private String messageCode;
    private String messageDescription;
    /**
     * Stays 0, the same as User.NO_ID, when the reply has no user id.
     */
    private long userId;
    private String deviceAuthToken;
    private Map<String, Subscription> data;

    /**
     * Compares the given code with messageCode, so a reply without a code gives false;
     * LOGIN_SUCCESS_CODE matches a messageCode of "700".
     */
    public boolean isSuccess(String successCode) {
       return successCode.equals(this.messageCode);
    }

    public String getMessageCode() {
        return messageCode;
    }

    public String getMessageDescription() {
        return messageDescription;
    }

    public long getUserId() {
        return userId;
    }

    public String getDeviceAuthToken() {
        return deviceAuthToken;
    }

    public Map<String, Subscription> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ApiResponse{" +
                messageCode + "," +
                messageDescription + "," +
                userId + "," +
                deviceAuthToken + "," +
                data +
                '}';
    }
}
