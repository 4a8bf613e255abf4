/*
 * Sends each OkHttp logging-interceptor message to Timber at debug level, tagged OkHttp.
 */
package au.com.garvilor.weatherzonewebservice;

import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

public final class OkHttpTimberLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        Timber.tag("OkHttp").d(message);
    }
}
