// Stand-in for Google Mobile Ads (play-services-ads, not served here): no ad server is reached;
// every ad request fails with no fill.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
