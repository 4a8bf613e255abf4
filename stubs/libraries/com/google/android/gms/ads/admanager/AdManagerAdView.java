/*
 * Stand-in for com.google.android.gms.ads.admanager.AdManagerAdView of Google Mobile Ads, which is
 * not served here. It never shows an ad.
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdManagerAdView extends FrameLayout {

    public AdManagerAdView(Context context) {
        super(context);
    }
}
