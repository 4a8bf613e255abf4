/*
 * Stand-in for com.pubmatic.sdk.openwrap.interstitial.POBInterstitial of PubMatic OpenWrap, an ad
 * service that is not served here. A load runs the event handler's request and then reports no ad
 * to the listener; both are posted on the main looper. It is never ready, so show() fails.
 */
package com.pubmatic.sdk.openwrap.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPInterstitialEventHandler;

public class POBInterstitial {

    public abstract static class POBInterstitialListener {
        public void onAdReceived(POBInterstitial interstitial) {
        }

        public void onAdFailedToLoad(POBInterstitial interstitial, POBError error) {
        }

        public void onAdFailedToShow(POBInterstitial interstitial, POBError error) {
        }

        public void onAppLeaving(POBInterstitial interstitial) {
        }

        public void onAdOpened(POBInterstitial interstitial) {
        }

        public void onAdClosed(POBInterstitial interstitial) {
        }

        public void onAdClicked(POBInterstitial interstitial) {
        }

        public void onAdExpired(POBInterstitial interstitial) {
        }
    }

    public abstract static class POBVideoListener {
        public void onVideoPlaybackCompleted(POBInterstitial interstitial) {
        }
    }

    private final DFPInterstitialEventHandler eventHandler;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private POBInterstitialListener listener;

    public POBInterstitial(Context context, String publisherId, int profileId, String adUnitId,
            DFPInterstitialEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setListener(POBInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * No video is ever played.
     */
    public void setVideoListener(POBVideoListener videoListener) {
    }

    public void loadAd() {
        handler.post(() -> {
            eventHandler.requestAd(null);
            if (listener != null) {
                listener.onAdFailedToLoad(this, new POBError(POBError.NO_ADS_AVAILABLE, "No ads available"));
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
        handler.post(() -> {
            if (listener != null) {
                listener.onAdFailedToShow(this, new POBError(POBError.AD_NOT_READY, "No ad loaded"));
            }
        });
    }
}
