/*
 * Stand-in for com.google.ads.mediation.admob.AdMobAdapter of Google Mobile Ads, which is not
 * served here. The app only names the class as the key of its network extras.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
