package au.com.quadanex.android.weather.util;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

/**
 * Log Timber INFO, WARNING and ERROR messages to Crashlytics.
 */
public final class CrashlyticsTree extends Timber.Tree {

    /**
     * The tag is dropped. Messages become Crashlytics log lines, and throwables are recorded as
     * non-fatal exceptions.
     */
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority >= Log.INFO) { // Only INFO, WARN or ERROR logs
            FirebaseCrashlytics.getInstance().log(message);
            if (t != null) {
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        }
    }

}
