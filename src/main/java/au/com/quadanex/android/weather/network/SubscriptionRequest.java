/*
 * Add-subscription body that always requests the silver app service and carries the store purchase
 * receipt: item type "subs", the purchase JSON and its signature. These go in an ArrayMap sized
 * for exactly those three entries.
 */
package au.com.quadanex.android.weather.network;

import androidx.collection.ArrayMap;

import java.util.Map;

public final class SubscriptionRequest extends BaseSubscriptionRequest {

    private final String serviceCode = Subscription.SILVER_APP_SERVICE_CODE;
    private final Map<String, String> receiptDetail;

    public SubscriptionRequest(String jsonPurchaseInfo, String signature) {
        this.receiptDetail = new ArrayMap<>(3);
        receiptDetail.put("itemType", "subs");
        receiptDetail.put("jsonPurchaseInfo", jsonPurchaseInfo);
        receiptDetail.put("signature", signature);
    }
}
