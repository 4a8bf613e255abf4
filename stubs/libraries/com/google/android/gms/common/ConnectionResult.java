/*
 * Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services, which
 * cannot be had here. Only the members the app calls.
 */
package com.google.android.gms.common;

/**
 * Outcome of connecting a GoogleApiClient.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    /**
     * Null on success.
     */
    public String getErrorMessage() {
        return isSuccess() ? null : "connection failed with status " + statusCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + statusCode + "}";
    }
}
