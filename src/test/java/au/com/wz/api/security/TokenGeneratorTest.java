/*
 * Registers a device with the account API through the app's shared HTTP client, using tokens made
 * for a chosen time and a request time that may differ, and checks the status codes: 200 when both
 * fall in the same second, 401 once the request time moves into another second.
 */
package au.com.wz.api.security;

import static org.junit.Assert.assertEquals;

import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.EldersApplication;
import au.com.quadanex.android.weather.R;

import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account API takes a request only with tokens made for the second of its request time. */
@RunWith(RobolectricTestRunner.class)
public class TokenGeneratorTest {

    /** The keys TokenManager signs with. */
    private static final String PUBLIC_KEY = "YOUR_PUBLIC_API_KEY";
    private static final String PRIVATE_KEY = "YOUR_PRIVATE_API_KEY";
    /**
     * Sent in the request and, together with the private key, used to make the device token.
     */
    private static final String DEVICE = "token-generator-test-device";

    @BeforeClass
    public static void startServers() {
        // Runs once for the class, before any request is built against the API base URL.
        AppTestSupport.startServers();
    }

    /** Registers the device as ApiClient does, through the app's own HTTP client; returns the status. */
    private static int registerDevice(long requestTime, long tokenTime) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("requestTime", requestTime);
        body.addProperty("externalDeviceId", DEVICE);
        body.addProperty("publicAuthToken", TokenGenerator.generateTimeBasedToken(tokenTime, PUBLIC_KEY));
        body.addProperty("deviceAuthToken", TokenGenerator.generateTimeBasedToken(tokenTime, PRIVATE_KEY, DEVICE));
        Request request = new Request.Builder()
                .url(RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "account/device")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .build();
        // try-with-resources closes the response once its code is read, releasing the connection.
        try (Response response = EldersApplication.getSharedHttpClient().newCall(request).execute()) {
            return response.code();
        }
    }

    @Test
    public void tokensHoldOnlyForTheSecondTheyWereMadeFor() throws Exception {
        // Truncates to a whole second, e.g. 1,234,567 ms becomes 1,234,000 ms, so second + 300
        // stays in the same second and second + 1000 starts the next.
        long second = System.currentTimeMillis() / 1000 * 1000;
        long hourAgo = second - 60 * 60 * 1000L;
        assertEquals(200, registerDevice(second + 300, second));
        // A token an hour old still passes when the request time names that same hour-old second.
        assertEquals(200, registerDevice(hourAgo, hourAgo));
        assertEquals(401, registerDevice(second + 1000, second));
        assertEquals(401, registerDevice(second + 60 * 1000L, second));
    }
}
