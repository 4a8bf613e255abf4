package au.com.quadanex.android.weather.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the Google Play in-app billing processor (the iab-v3 BillingProcessor API the app
 * was written against). Google Play billing cannot be had here, so this plain stand-in only lets
 * the app's code run, and it always answers unpaid:
 * <ul>
 * <li>the service counts as available, and the constructor binds at once and reports
 * onBillingInitialized (posted on the main looper);</li>
 * <li>there is no owned purchase: getSubscriptionPurchaseInfo returns null;</li>
 * <li>subscribe ends without a purchase, as a user cancel would: the handler gets onBillingError
 * with the user-cancel code (posted).</li>
 * </ul>
 * Only a test's own call to {@link #recordPurchaseForTest(String, PurchaseInfo)} records a
 * purchase.
 */
public class BillingProcessor {

    /**
     * Play billing's response code for a purchase flow the user cancelled.
     */
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static final Map<String, PurchaseInfo> RECORDED_PURCHASES = new HashMap<>();
    private static final List<BillingProcessor> LIVE_PROCESSORS = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IBillingHandler eventHandler;
    private boolean initialized;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.eventHandler = handler;
        initialize();
    }

    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    /**
     * For tests only: makes later getSubscriptionPurchaseInfo(productId) calls return info, and
     * delivers onProductPurchased to every processor not yet released.
     */
    static void recordPurchaseForTest(final String productId, final PurchaseInfo info) {
        List<BillingProcessor> live;
        synchronized (LIVE_PROCESSORS) {
            RECORDED_PURCHASES.put(productId, info);
            live = new ArrayList<>(LIVE_PROCESSORS);
        }
        for (final BillingProcessor processor : live) {
            processor.post(new Runnable() {
                @Override
                public void run() {
                    if (processor.eventHandler != null) {
                        processor.eventHandler.onProductPurchased(productId, info);
                    }
                }
            });
        }
    }

    /**
     * For tests only: forgets the purchases recorded by recordPurchaseForTest.
     */
    static void clearPurchasesForTest() {
        synchronized (LIVE_PROCESSORS) {
            RECORDED_PURCHASES.clear();
        }
    }

    /**
     * Binds once; later calls do nothing.
     */
    public void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        synchronized (LIVE_PROCESSORS) {
            LIVE_PROCESSORS.add(this);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onBillingInitialized();
                }
            }
        });
    }

    /**
     * Unbinds: no further callbacks reach the handler.
     */
    public void release() {
        synchronized (LIVE_PROCESSORS) {
            LIVE_PROCESSORS.remove(this);
        }
        eventHandler = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * There is nothing to load; the listener, if any, is told the load succeeded.
     */
    public void loadOwnedPurchasesFromGoogleAsync(final IPurchasesResponseListener listener) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchasesSuccess();
                }
            });
        }
    }

    public PurchaseInfo getSubscriptionPurchaseInfo(String productId) {
        synchronized (LIVE_PROCESSORS) {
            return RECORDED_PURCHASES.get(productId);
        }
    }

    /**
     * The purchase flow "starts" and ends as a user cancel would.
     */
    public boolean subscribe(Activity activity, String productId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
                }
            }
        });
        return true;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public interface IPurchasesResponseListener {
        void onPurchasesSuccess();

        void onPurchasesError();
    }
}
