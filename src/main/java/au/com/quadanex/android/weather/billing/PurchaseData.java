package au.com.quadanex.android.weather.billing;

/**
 * Part of the billing STAND-IN (see BillingProcessor): the parsed purchase, with only the state
 * the app reads.
 */
public class PurchaseData {

    public PurchaseState purchaseState;
}
