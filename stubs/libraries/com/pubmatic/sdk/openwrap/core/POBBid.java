/*
 * Stand-in for com.pubmatic.sdk.openwrap.core.POBBid of PubMatic OpenWrap, an ad service that is
 * not served here. The stand-in never bids, so the app only ever gets null for it.
 */
package com.pubmatic.sdk.openwrap.core;

public final class POBBid {

    private POBBid() {
    }
}
