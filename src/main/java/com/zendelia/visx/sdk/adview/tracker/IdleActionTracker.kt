/*
 * Provides an ActionTracker whose callbacks all have empty bodies, so it can be passed where a
 * tracker is required but no reaction to ad events is wanted. Each override accepts its arguments
 * and returns at once, keeps no state and needs no call order.
 */
package com.zendelia.visx.sdk.adview.tracker

import com.zendelia.visx.sdk.VisxAdManager

/**
 * ActionTracker that ignores all events.
 */
class IdleActionTracker: ActionTracker {
    /**
     * Calls that arrive here have no effect; a caller that needs these events must supply its own
     * ActionTracker.
     */
    override fun onAdViewable() {}

    override fun onEffectChange(effect: String) {}

    override fun onAdClicked() {}

    override fun onInterstitialWillBeClosed() {}

    override fun onInterstitialClosed() {}

    override fun onAdLoadingFinished(visxAdManager: VisxAdManager, message: String) {}

    override fun onAdLoadingFailed(visxAdManager: VisxAdManager, message: String, errorCode: Int, isFinal: Boolean) {}

    override fun onAdLoadingStarted(visxAdManager: VisxAdManager) {}

    override fun onAdRequestStarted(visxAdManager: VisxAdManager) {}

    override fun onAdResponseReceived(visxAdManager: VisxAdManager, price: Double, currency: String) {}

    override fun onAdResumeApplication() {}

    override fun onAdClosed() {}

    override fun onAdLeftApplication() {}

    override fun onAdSizeChanged(width: Int, height: Int) {}

    override fun onLandingPageOpened(inExternalBrowser: Boolean) {}

    override fun onVideoFinished() {}

    override fun stickyAdClosed(visxAdManager: VisxAdManager) {}

    override fun stickyAdOpened(visxAdManager: VisxAdManager) {}

    override fun stickyAdWillBeClosed(visxAdManager: VisxAdManager) {}

}
