package au.com.quadanex.android.weather;

import android.app.Application;
import android.text.TextUtils;

import au.com.garvilor.weatherzonewebservice.WebService;
import au.com.quadanex.android.weather.model.User;
import au.com.quadanex.android.weather.util.AnalyticsHelper;
import au.com.quadanex.android.weather.util.CrashlyticsTree;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import io.github.inflationx.viewpump.ViewPump;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * Process start-up: logging, the user and analytics singletons, the weather web service with its
 * credentials and ViewPump. Also holds the OkHttpClient all network code, Glide's included,
 * derives its clients from.
 */
public class EldersApplication extends Application {

    /**
     * System property naming a host:port (e.g. "127.0.0.1:8089") that stands in for every server.
     * When set, each request of the shared client goes to http://&lt;host&gt;/&lt;same path and
     * query&gt; with the original host in the X-Original-Host header.
     */
    public static final String STUB_HOST_PROPERTY = "weather.stub.host";

    private static OkHttpClient sharedHttpClient;

    /**
     * Built on first use, so it is there even for code that runs before onCreate.
     */
    public static synchronized OkHttpClient getSharedHttpClient() {
        if (sharedHttpClient == null) {
            sharedHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String stubHost = System.getProperty(STUB_HOST_PROPERTY);
                    if (TextUtils.isEmpty(stubHost)) {
                        return chain.proceed(request);
                    }
                    HttpUrl url = request.url();
                    HttpUrl target = HttpUrl.get("http://" + stubHost + "/").newBuilder()
                            .encodedPath(url.encodedPath())
                            .encodedQuery(url.encodedQuery())
                            .build();
                    return chain.proceed(request.newBuilder()
                            .url(target)
                            .header("X-Original-Host", url.host())
                            .build());
                }
            }).build();
        }
        return sharedHttpClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (BuildConfig.CRASH_REPORTING_ENABLED) {
            Timber.plant(new CrashlyticsTree());
        } else {
            Timber.plant(new Timber.DebugTree());
        }

        User.init(this);
        AnalyticsHelper.init(this);

        WebService.setWebServiceAuthentication(getString(R.string.ws_username),
                getString(R.string.ws_password));
        WebService.init(this, getSharedHttpClient());

        // BaseActivity wraps every activity's context with ViewPumpContextWrapper.
        ViewPump.init(ViewPump.builder().build());

        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(getSharedHttpClient()));
    }
}
