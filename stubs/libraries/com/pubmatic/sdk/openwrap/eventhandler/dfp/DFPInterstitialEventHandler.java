/*
 * Stand-in for com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPInterstitialEventHandler of PubMatic
 * OpenWrap's Ad Manager event handler, not served here. A request lets the app configure the Ad
 * Manager request, which is then never sent.
 */
package com.pubmatic.sdk.openwrap.eventhandler.dfp;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.pubmatic.sdk.openwrap.core.POBBid;

public final class DFPInterstitialEventHandler {

    public interface DFPConfigListener {
        void configure(AdManagerAdRequest.Builder requestBuilder, POBBid bid);
    }

    private DFPConfigListener configListener;

    public DFPInterstitialEventHandler(Context context, String adUnitId) {
    }

    public void setConfigListener(DFPConfigListener configListener) {
        this.configListener = configListener;
    }

    /**
     * Called by POBInterstitial for each load.
     */
    public void requestAd(POBBid bid) {
        if (configListener != null) {
            configListener.configure(new AdManagerAdRequest.Builder(), bid);
        }
    }
}
