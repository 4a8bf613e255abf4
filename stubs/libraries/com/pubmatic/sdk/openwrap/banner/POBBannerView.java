/*
 * Stand-in for com.pubmatic.sdk.openwrap.banner.POBBannerView of PubMatic OpenWrap, an ad service
 * that is not served here. An empty FrameLayout: each load runs the event handler's request on the
 * main looper and ends with no ad.
 */
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler;

public class POBBannerView extends FrameLayout {

    private final DFPBannerEventHandler eventHandler;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public POBBannerView(Context context, String publisherId, int profileId, String adUnitId,
            DFPBannerEventHandler eventHandler) {
        super(context);
        this.eventHandler = eventHandler;
    }

    public void loadAd() {
        if (!destroyed) {
            handler.post(() -> {
                if (!destroyed) {
                    eventHandler.requestAd(null);
                }
            });
        }
    }

    public boolean forceRefresh() {
        loadAd();
        return !destroyed;
    }

    /**
     * Nothing refreshes by itself here, so there is nothing to pause.
     */
    public void pauseAutoRefresh() {
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
