/*
 * Stand-in for com.pubmatic.sdk.common.OpenWrapSDK of PubMatic OpenWrap, an ad service that is not
 * served here. It only keeps the application info.
 */
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public final class OpenWrapSDK {

    private static POBApplicationInfo applicationInfo;

    private OpenWrapSDK() {
    }

    public static void setApplicationInfo(POBApplicationInfo applicationInfo) {
        OpenWrapSDK.applicationInfo = applicationInfo;
    }
}
