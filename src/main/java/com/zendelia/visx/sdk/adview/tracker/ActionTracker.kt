package com.zendelia.visx.sdk.adview.tracker

import com.zendelia.visx.sdk.VisxAdManager

/**
 * Tracking interface for decoupling event interaction listener
 */

interface ActionTracker {
    /**
     * This method is invoked if the requested ad was successfully loaded and is clickable.
     */
    fun onAdViewable()

    /**
     * Called when a new EffectName received
     */
    fun onEffectChange(effect:String)

    /**
     * This method is invoked if the requested ad has been clicked.
     */
    fun onAdClicked()

    /**
     * This method is invoked when the interstitial ad will be closed.
     */
    fun onInterstitialWillBeClosed()

    /**
     * This method is invoked when the interstitial ad has been closed.
     */
    fun onInterstitialClosed()

    /**
     * This method is invoked when the ad has loaded and requested views are set to VISIBLE.
     */
    fun onAdLoadingFinished(visxAdManager: VisxAdManager, message: String)

    /**
     * This method is invoked when a requested ad failed to load and requested views are set to GONE
     */
    fun onAdLoadingFailed(visxAdManager: VisxAdManager, message: String, errorCode: Int, isFinal: Boolean)

    /**
     * This method is invoked when a loading process has been started.
     */
    fun onAdLoadingStarted(visxAdManager: VisxAdManager)

    /**
     * Called when the ad request has been started.
     */
    fun onAdRequestStarted(visxAdManager: VisxAdManager)

    /**
     * This method is invoked whenever an ad is successfully received from the server for the banner or rich media format
     *
     */
    fun onAdResponseReceived(visxAdManager: VisxAdManager, price: Double, currency: String)

    /**
     * Method is invoked when the displayed ad resumes the application.
     *
     */
    fun onAdResumeApplication()

    /**
     * This method is called when the user taps on an ad and then returns to the application.
     */
    fun onAdClosed()

    /**
     * This method is invoked when a displayed ad leaves the application (like for example, opening the Google Play app)
     */
    fun onAdLeftApplication()

    /**
     * This method is called by the VIS.X SDK to notify the receiver about the current ad size.
     */
    fun onAdSizeChanged(width: Int, height: Int)

    /**
     * Invoked when the user taps on an ad and a new view should be presented on the screen. The parameter consists the value if the
     * expanded ad should be shown in an external browser (true) or the content within an inAppBrowser (false).
     */
    fun onLandingPageOpened(inExternalBrowser: Boolean)

    /**
     * This method is invoked when a video has been finished playing
     */
    fun onVideoFinished()

    /**
     * This callback method is invoked when the user closes the sticky ad.
     */
    fun stickyAdClosed(visxAdManager: VisxAdManager)

    /**
     * This callback method is invoked when the sticky ad has started to load and is now visible.
     */
    fun stickyAdOpened(visxAdManager: VisxAdManager)

    /**
     * This callback method is invoked when the sticky ad is about to be closed.
     */
    fun stickyAdWillBeClosed(visxAdManager: VisxAdManager)

}
