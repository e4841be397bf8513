// Stand-in for Google Mobile Ads (play-services-ads, not served here): no ad server is reached;
// every ad request fails with no fill.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

/**
 * There is no getter or AdRequest superclass here, unlike the real class, so the targeting is
 * never read.
 */
public class AdManagerAdRequest {

    private final Bundle customTargeting;

    private AdManagerAdRequest(Bundle customTargeting) {
        this.customTargeting = customTargeting;
    }

    public static class Builder {

        private final Bundle customTargeting = new Bundle();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.putString(key, value);
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(new Bundle(customTargeting));
        }
    }
}
