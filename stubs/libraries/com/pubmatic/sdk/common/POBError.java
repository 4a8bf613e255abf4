/*
 * Stand-in for com.pubmatic.sdk.common.POBError of PubMatic OpenWrap, an ad service that is not
 * served here.
 */
package com.pubmatic.sdk.common;

public final class POBError {

    /**
     * The stand-in ad service never has an ad to serve.
     */
    public static final int NO_ADS_AVAILABLE = 1;

    /**
     * show() was called with no ad loaded.
     */
    public static final int AD_NOT_READY = 2;

    private final int errorCode;
    private final String errorMessage;

    public POBError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "POBError{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
