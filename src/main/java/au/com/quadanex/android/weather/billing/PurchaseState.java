package au.com.quadanex.android.weather.billing;

/**
 * Enum to identify the state of the Purchase
 */
public enum PurchaseState {
    /**
     * Constant order fixes ordinal values, so reordering changes stored ordinals.
     */
    PurchasedSuccessfully,
    Canceled,
    Refunded,
    SubscriptionExpired
}
