package au.com.quadanex.android.weather.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import au.com.garvilor.weatherzonewebservice.model.Location;

import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * Small static helpers shared by activities, fragments, modules and widgets.
 */
public final class Utils {

    private static final AtomicInteger TAG_COUNTER = new AtomicInteger();

    private Utils() {
    }

    /**
     * "Name, STATE", or whichever of the two is set; null for a null location.
     */
    public static String getAddress(Location location) {
        if (location == null) {
            return null;
        }
        String name = location.getName();
        String state = location.getState();
        if (TextUtils.isEmpty(state)) {
            return name;
        }
        if (TextUtils.isEmpty(name)) {
            return state;
        }
        return name + ", " + state;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The installed version name, e.g. "1.21".
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "getAppVersion");
            return null;
        }
    }

    /**
     * A tag unique to this call, for issuing and later cancelling the owner's web-service requests.
     */
    public static String getWebServiceTag(Object owner) {
        return owner.getClass().getName() + "#" + TAG_COUNTER.incrementAndGet();
    }

    public static boolean isDestroyed(Activity activity) {
        return activity.isDestroyed();
    }

    /**
     * Shows fullText in textView with the first occurrence of linkText made tappable through span.
     */
    public static void createLink(TextView textView, String fullText, String linkText, ClickableSpan span) {
        SpannableString text = new SpannableString(fullText);
        int start = fullText.indexOf(linkText);
        if (start >= 0) {
            text.setSpan(span, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
