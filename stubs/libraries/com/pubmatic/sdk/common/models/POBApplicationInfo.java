/*
 * Stand-in for com.pubmatic.sdk.common.models.POBApplicationInfo of PubMatic OpenWrap, an ad
 * service that is not served here.
 */
package com.pubmatic.sdk.common.models;

import java.net.URL;

public final class POBApplicationInfo {

    private URL storeURL;

    public void setStoreURL(URL storeURL) {
        this.storeURL = storeURL;
    }
}
