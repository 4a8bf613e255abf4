package au.com.quadanex.android.weather.billing;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Part of the billing STAND-IN (see BillingProcessor): a purchase as Play billing reports it, its
 * JSON, the signature over it, and the parsed data.
 */
public class PurchaseInfo {

    public final String responseData;
    public final String signature;
    public final PurchaseData purchaseData;

    /**
     * responseData is the purchase JSON; its purchaseState (0 purchased, 1 cancelled, 2 refunded,
     * 3 expired; 0 when absent) fills purchaseData.
     */
    public PurchaseInfo(String responseData, String signature) {
        this.responseData = responseData;
        this.signature = signature;
        JsonObject json = JsonParser.parseString(responseData).getAsJsonObject();
        this.purchaseData = new PurchaseData();
        purchaseData.purchaseState = PurchaseState.values()[
                json.has("purchaseState") ? json.get("purchaseState").getAsInt() : 0];
    }
}
