/*
 * Creates one Retrofit client for the account backend and exposes each endpoint as a method that
 * returns an unexecuted Call, which the caller must execute or enqueue. Every method first passes
 * its request body to TokenManager.prepareRequest, then hands it to the generated service. The
 * service POSTs the body as JSON and parses the reply into ApiResponse. The HTTP client and Gson
 * converter are set up once in the constructor.
 */
package au.com.quadanex.android.weather.network;

import android.content.Context;

import androidx.core.content.ContextCompat;

import au.com.quadanex.android.weather.EldersApplication;
import au.com.quadanex.android.weather.R;
import au.com.garvilor.weatherzonewebservice.OkHttpTimberLogger;
import au.com.garvilor.weatherzonewebservice.parser.DateTimeTypeAdapterWithTimeZone;
import au.com.garvilor.weatherzonewebservice.parser.LocalDateTypeAdapter;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

import timber.log.Timber;

public final class ApiClient {

    private static ApiClient instance;

    private final Context context;
    private final B2CService service;
    private final TokenManager tokenManager;

    private ApiClient(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new OkHttpTimberLogger());
        // Request bodies carry credentials and auth tokens, so only log request lines
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // newBuilder reuses the shared client's connection pool and dispatcher while adding
        // 60-second read and connect timeouts and the logging interceptor.
        OkHttpClient httpClient = EldersApplication.getSharedHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();

        // The Joda adapters let Gson read DateTime fields, such as Subscription.expiryTime, and
        // LocalDate fields from responses.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeTypeAdapterWithTimeZone())
                .registerTypeAdapter(LocalDate.class, new LocalDateTypeAdapter())
                .create();

        // Retrofit requires the base URL to end with a slash, and the relative paths in B2CService
        // resolve against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                // Callbacks run on the main thread, Retrofit's default on Android, which its
                // platform check misses on a JVM host.
                .callbackExecutor(ContextCompat.getMainExecutor(this.context))
                .build();

        service = retrofit.create(B2CService.class);

        tokenManager = new TokenManager(context);
    }

    /**
     * The first call creates the instance; the context passed on any later call is ignored.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    /**
     * If fetching the push token throws, the error is logged and the device is registered with a
     * null token instead of failing the call.
     */
    public Call<ApiResponse> registerDevice() {
        String storeNotificationId;
        try {
            storeNotificationId = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            Timber.e(e, "registerDevice");
            storeNotificationId = null;
        }
        UserDeviceRequest request = new UserDeviceRequest(context, storeNotificationId);
        tokenManager.prepareRequest(request);
        return service.registerDevice(request);
    }

    public Call<ApiResponse> registerUser(UserRequest request) {
        tokenManager.prepareRequest(request);
        return service.registerUser(request);
    }

    public Call<ApiResponse> forgotPassword(PasswordRequest request) {
        tokenManager.prepareRequest(request);
        return service.forgotPassword(request);
    }

    public Call<ApiResponse> login(UserRequest request) {
        tokenManager.prepareRequest(request);
        return service.login(request);
    }

    public Call<ApiResponse> sendFeedback(FeedbackRequest request) {
        tokenManager.prepareRequest(request);
        return service.sendFeedback(request);
    }

    public Call<ApiResponse> addSubscription(SubscriptionRequest request) {
        tokenManager.prepareRequest(request);
        return service.addSubscription(request);
    }

    public Call<ApiResponse> sendSettings(SettingsRequest request) {
        tokenManager.prepareRequest(request);
        return service.sendSettings(request);
    }

    public Call<ApiResponse> getSubscriptions() {
        // Builds an empty BaseSubscriptionRequest, so any user or token values come only from
        // prepareRequest.
        BaseSubscriptionRequest request = new BaseSubscriptionRequest();
        tokenManager.prepareRequest(request);
        return service.getSubscriptions(request);
    }

    public Call<ApiResponse> manageAlert(AlertRequest request) {
        tokenManager.prepareRequest(request);
        return service.manageAlert(request);
    }

    public Call<ApiResponse> updateNotificationToken(UserDeviceStoreNotificationUpdateRequest request) {
        tokenManager.prepareRequest(request);
        return service.updateNotificationToken(request);
    }

    public Call<ApiResponse> deleteDevice() {
        // A bare ApiRequest, so only the common and device fields are sent.
        ApiRequest request = new ApiRequest();
        tokenManager.prepareRequest(request);
        return service.deleteDevice(request);
    }

    /**
     * Retrofit generates the implementation in create; each method POSTs its argument as the JSON
     * body to the relative path shown and converts the reply into ApiResponse.
     */
    private interface B2CService {
        @POST("account/device")
        Call<ApiResponse> registerDevice(@Body UserDeviceRequest data);

        @POST("account/user")
        Call<ApiResponse> registerUser(@Body UserRequest data);

        @POST("user/password/forgot")
        Call<ApiResponse> forgotPassword(@Body PasswordRequest data);

        @POST("account/merge")
        Call<ApiResponse> login(@Body UserRequest data);

        @POST("devices/delete")
        Call<ApiResponse> deleteDevice(@Body ApiRequest data);

        @POST("user/feedback")
        Call<ApiResponse> sendFeedback(@Body FeedbackRequest data);

        @POST("subscription")
        Call<ApiResponse> addSubscription(@Body SubscriptionRequest data);

        @POST("user/device/app/update_settings")
        Call<ApiResponse> sendSettings(@Body SettingsRequest data);

        @POST("user/subscriptions")
        Call<ApiResponse> getSubscriptions(@Body BaseSubscriptionRequest data);

        @POST("alert/manage")
        Call<ApiResponse> manageAlert(@Body AlertRequest data);

        @POST("devices/update_store_notification_id")
        Call<ApiResponse> updateNotificationToken(@Body UserDeviceStoreNotificationUpdateRequest data);

    }
}
