/*
 * Stand-in for com.google.android.gms.ads.AdRequest of Google Mobile Ads, which is not served
 * here. The builder only collects what the app sets; no request is ever sent.
 */
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        protected Location location;
        protected final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return this;
        }
    }
}
