// Stand-in for Google Mobile Ads (play-services-ads, not served here): no ad server is reached;
// every ad request fails with no fill.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
