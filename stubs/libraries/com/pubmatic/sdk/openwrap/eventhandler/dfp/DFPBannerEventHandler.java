/*
 * Stand-in for com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler of PubMatic
 * OpenWrap's Ad Manager event handler, not served here. A request lets the app configure the Ad
 * Manager request, which is then never sent.
 */
package com.pubmatic.sdk.openwrap.eventhandler.dfp;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.pubmatic.sdk.openwrap.core.POBBid;

public final class DFPBannerEventHandler {

    public interface DFPConfigListener {
        void configure(AdManagerAdView adView, AdManagerAdRequest.Builder requestBuilder, POBBid bid);
    }

    private final Context context;
    private DFPConfigListener configListener;

    public DFPBannerEventHandler(Context context, String adUnitId, AdSize... adSizes) {
        this.context = context;
    }

    public void setConfigListener(DFPConfigListener configListener) {
        this.configListener = configListener;
    }

    /**
     * Called by POBBannerView for each load.
     */
    public void requestAd(POBBid bid) {
        if (configListener != null) {
            configListener.configure(new AdManagerAdView(context), new AdManagerAdRequest.Builder(), bid);
        }
    }
}
