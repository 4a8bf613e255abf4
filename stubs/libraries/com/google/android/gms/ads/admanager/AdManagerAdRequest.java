/*
 * Stand-in for com.google.android.gms.ads.admanager.AdManagerAdRequest of Google Mobile Ads, which
 * is not served here. The builder only collects what the app sets; no request is ever sent.
 */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

import java.util.HashMap;
import java.util.Map;

public final class AdManagerAdRequest {

    private AdManagerAdRequest() {
    }

    public static final class Builder extends AdRequest.Builder {

        private final Map<String, String> customTargeting = new HashMap<>();
        private String publisherProvidedId;

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public Builder setPublisherProvidedId(String publisherProvidedId) {
            this.publisherProvidedId = publisherProvidedId;
            return this;
        }
    }
}
