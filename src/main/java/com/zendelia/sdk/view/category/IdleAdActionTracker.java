/*
 * Implements every AdActionTracker callback as a no-op. Resize, interstitial-close and
 * landing-page events are accepted and ignored, so callers can hold a tracker without checking for
 * null.
 */
package com.zendelia.sdk.view.category;

import com.zendelia.sdk.mraid.EnhancedMraidProperties;

/**
 * Empty implementation of the {@link AdActionTracker} interface. Listener
 * methods are ignored.
 * 
 */
public class IdleAdActionTracker implements AdActionTracker {

    @Override
    public void onAdResized(int width, int height, int offsetX, int offsetY,
        EnhancedMraidProperties.CloseButtonPosition buttonPosition) {
    }

    @Override
    public void onInterstitialClosed() {
    }

    @Override
    public void onLandingPageOpened(boolean triggeredFromAd) {
    }

    @Override
    public void onLandingPageClosed() {
    }

    @Override
    public void onResizedAdClosed() {
    }
}
