/*
 * Sits between the SDK's ad loading code and the publisher-facing tracker held in
 * manager.actionTracker: each callback may update shared manager state and log remotely, and some
 * also forward the event. handleAdResponse sorts a server reply by null body, empty body and
 * content type. Failures go to onAdLoadingFailed, JSON goes to a backfilling mediation handler,
 * and HTML goes into markup setup. onAdLoadingFailed counts down manager.state and either posts a
 * new ServerRequestTask on the main handler after one second or reports a final failure.
 * onAdLoadingFinished pushes placement size and effect into the ad's JavaScript, schedules
 * expiration and fills jsonEnv.
 */
package com.zendelia.visx.sdk.adview.tracker

import android.util.Log
import com.zendelia.visx.sdk.VisxAdManager
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.effect.Effect
import com.zendelia.visx.sdk.connection.ServerRequestTask
import com.zendelia.visx.sdk.javascriptbridge.VisxBridgeHandler
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mediation.backfilling.BackfillingMediationHandler
import com.zendelia.visx.sdk.mediation.backfilling.BackfillingResponseParser
import com.zendelia.visx.sdk.util.Convert
import com.zendelia.visx.sdk.util.ExpirationTimeoutUtil
import com.zendelia.visx.sdk.util.JSONEnv
import com.zendelia.visx.sdk.util.display.SizeManager
import org.json.JSONException
import org.json.JSONObject

/**
 * Wraps one VisxAdSDKManager; the manager's actionTracker is the outer receiver that several
 * callbacks here forward to, before or after their own work.
 */
class InternalActionTrackerImpl(private val manager: VisxAdSDKManager) :
    ActionTracker {

    /**
     * Set once a positive width and height reach onAdSizeChanged; nothing in this class resets it.
     */
    private var sizeReported = false
    /**
     * Last effect name forwarded by onEffectChange; it starts empty, so the first non-empty effect
     * is always forwarded.
     */
    private var lastEffect = ""

    /**
     * Sends a DEBUG entry tagged with TAG to console and remote logging, recording methodName as
     * the source.
     */
    private fun logEvent(message: String, methodName: String){
        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            TAG,
            message,
            VisxLogLevel.DEBUG,
            methodName,
            manager
        )
    }

    /**
     * Checks run top to bottom, so a null body fails before contentType is looked at, and an empty
     * body counts as no ad whatever its type. Example: an empty string with contentType text/html
     * ends in onAdLoadingFailed with code 202 and never reaches HTML setup.
     */
    fun handleAdResponse(adResponse: String?, contentType: String) {
        when {
            // A null reply is passed as a non-final failure, so onAdLoadingFailed can still
            // schedule another try if tries remain.
            adResponse == null -> {
                onAdLoadingFailed(
                    manager,
                    "VIS.X: Ad was requested, but server has responded with HTTP Status Code 5xx. Try again later. Additional info: Ad server response null",
                    102,
                    false
                )
                VISXLog.log(
                    LogType.CONSOLE,
                    TAG,
                    "VIS.X: Ad was requested, but server has responded with HTTP Status Code 5xx. Try again later. Additional info: Ad server response null",
                    VisxLogLevel.INFO,
                    "onAdResponseReceived",
                    manager
                )
            }
            adResponse.isEmpty() -> {
                onAdLoadingFailed(
                    manager,
                    "VIS.X: There is no ad to show.",
                    202,
                    false
                )
                VISXLog.log(
                    LogType.CONSOLE,
                    TAG,
                    "VIS.X: There is no ad to show.",
                    VisxLogLevel.DEBUG,
                    "onAdResponseReceived",
                    manager
                )
            }
            // The reply is parsed as a backfilling response. Only when it lists at least one
            // adapter is the container cleared, the bridge reset and a new mediation handler
            // installed. With no adapters nothing happens and no failure is reported.
            contentType == "application/json" -> {
                try {
                    val response = BackfillingResponseParser.parseResponse(adResponse)
                    if (response.adapters != null && response.adapters.isNotEmpty()) {
                        manager.adViewContainer?.removeAllViews()
                        manager.javaScriptBridge.reset()
                        manager.backfillingHandler = BackfillingMediationHandler(
                            response,
                            manager,
                            manager.internalActionTracker,
                            manager.actionTracker
                        )
                    }
                } catch (e: JSONException) {
                    // A malformed JSON body is only printed; no failure callback runs, so no retry
                    // is scheduled from here.
                    e.printStackTrace()
                }
            }
            // Both HTML branches report NaN as price and EUR as currency to the outer tracker,
            // since no price is read from the reply.
            contentType == "text/html" -> {
                // check header bidding
                if (manager.expandEnabled) {
                    // With expandEnabled set, the markup is stored and reported, but setupAdView
                    // is not called here.
                    manager.htmlMarkup = adResponse
                    manager.actionTracker.onAdResponseReceived(
                        manager,
                        Double.NaN,
                        "EUR"
                    )
                    val price: String? = null
                    logEvent(
                        "AdResponseReceived VIS.X SDK HeaderBidding enabled with price: $price currency: ",
                        "onAdResponseReceived"
                    )
                } else {
                    manager.actionTracker.onAdResponseReceived(
                        manager,
                        Double.NaN,
                        "EUR"
                    )
                    logEvent(
                        "AdResponseReceived",
                        "onAdResponseReceived"
                    )
                    // Markup is stored before setupAdView, which runs only when adSize is already
                    // set; with a null adSize the markup is only stored.
                    manager.htmlMarkup = adResponse
                    if (manager.adSize != null) {
                        // Both Error and Exception from setup are caught and logged remotely as
                        // warnings, so a rendering failure does not propagate to the caller and
                        // fires no failure callback.
                        try {
                            manager.setupAdView()
                        } catch (e: Error) {
                            val stacktrace = Log.getStackTraceString(e)
                            VISXLog.log(
                                LogType.CONSOLE_REMOTE_LOGGING,
                                TAG,
                                "AdViewFailedWithException : $stacktrace",
                                VisxLogLevel.WARNING,
                                "initRenderAd",
                                manager
                            )
                        } catch (e: Exception) {
                            val stacktrace = Log.getStackTraceString(e)
                            VISXLog.log(
                                LogType.CONSOLE_REMOTE_LOGGING,
                                TAG,
                                "AdViewFailedWithException : $stacktrace",
                                VisxLogLevel.WARNING,
                                "initRenderAd",
                                manager
                            )
                        }
                    }
                }
            }
            else -> {
                // Any other content type is reported with isFinal true, so onAdLoadingFailed never
                // schedules a retry for it, though it still spends one try.
                onAdLoadingFailed(
                    manager,
                    "VIS.X: Ad response has failed due to an exception. See stack trace for additional information. VIS.X SDK Content type of the response not recognized",
                    200,
                    true
                )
            }
        }
    }

    /**
     * Forwarded straight to the outer tracker with no logging.
     */
    override fun onAdViewable() {
        manager.actionTracker.onAdViewable()
    }

    /**
     * Only logged; this method does not tell the outer tracker about the click.
     */
    override fun onAdClicked() {
        logEvent("AdClicked", "onAdClicked")
    }

    override fun onInterstitialClosed() {
        logEvent("InterstitialWillBeClosed", "onInterstitialClosed")
    }

    override fun onInterstitialWillBeClosed() {
        logEvent("InterstitialWillBeClosed", "onInterstitialWillBeClosed")
    }

    /**
     * Order matters here. The bridge placement effect and the outer callback run first, then the
     * JavaScript dimension and effect calls are posted to the ad view. Expiration is scheduled
     * after that, and environment data is written to jsonEnv last.
     */
    override fun onAdLoadingFinished(visxAdManager: VisxAdManager, message: String) {
        val maxSize = manager.javaScriptBridge.maxSize

        // An empty effectName is sent as none, so the JavaScript side never receives an empty
        // effect string.
        val effect =
            if (manager.effectName.isEmpty()) "none" else manager.effectName
        VisxBridgeHandler.setPlacementEffect(
            manager, effect, manager.webViewWidth.toString(),
            manager.webViewHeight.toString(),
            manager.webViewWidth.toString(),
            manager.webViewHeight.toString()
        )
        manager.actionTracker.onAdLoadingFinished(visxAdManager, message)

        val adSlotSize = manager.adViewContainer
        if (adSlotSize != null && manager.adView != null) {
            val width =
                manager.webViewWidth.toString()
            val height =
                manager.webViewHeight.toString()
            val adSlotWidth =
                adSlotSize.width.toString()
            val adSlotHeight =
                adSlotSize.height.toString()
            // When both webview sides exceed 1 they fill both argument pairs; otherwise the
            // container's measured size becomes the second pair. Example: a 0x0 webview in a
            // 320x50 container posts initPlacementDimensions(0, 0, 320, 50).
            if (Convert.toInt(height) > 1 && Convert.toInt(width) > 1) {
                manager.adView?.postJs(
                    "mraid.initPlacementDimensions(" + width + ", " + height + ", " +
                            width + ", " + height + ");"
                )
            } else {
                manager.adView?.postJs(
                    "mraid.initPlacementDimensions(" + width + ", " + height + ", " +
                            adSlotWidth + ", " + adSlotHeight + ");"
                )
            }
        }
        if (manager.adViewContainer != null && manager.adView != null) {
            val effect2 =
                if (manager.effectName.isEmpty()) "none" else manager.effectName
            manager.adView?.postJs("mraid.initPlacementEffect('" + effect2 + "');")
        }
        logEvent("AdLoadingFinished", "onAdLoadingFinished()")
        // expiration timeout in seconds
        val scheduleInreadAd: Long = if (manager.isInterstitial) {
            "1800".toLong()
        } else {
            "900".toLong()
        }
        // postDelayed takes milliseconds, so an interstitial expires after 1800 s, which is
        // 1,800,000 ms, and other ads after 900 s, which is 900,000 ms. Without a
        // backgroundHandler no expiration runnable is posted.
        manager.backgroundHandler?.postDelayed(
            ExpirationTimeoutUtil.createExpirationRunnable(
                this,
                manager
            ), scheduleInreadAd * 1000
        )
        // A missing ad view or settings gives an empty user agent rather than null.
        val userAgent = manager.adView?.settings?.userAgentString.orEmpty()
        manager.jsonEnv.put(
            JSONEnv.Category.DEVICE,
            "userAgent",
            userAgent
        )
        // Records the simple class name of the wrapper's parent view; with no wrapper or parent,
        // toString turns the null into the text null.
        var containerName: String? = null
        if (manager.containerWrapper != null && manager.containerWrapper?.parent != null) {
            containerName = manager.containerWrapper?.parent?.javaClass?.simpleName
        }
        manager.jsonEnv.put(
            JSONEnv.Category.PLACEMENT,
            "publisherAdContainer", containerName.toString()
        )
        // The bridge's max width and height are stored as one nested object under the creative
        // category.
        val maxSizeObject = JSONObject()
        maxSizeObject.put(
            "width",
            manager.javaScriptBridge.maxWidth()
        )
        maxSizeObject.put(
            "height",
            manager.javaScriptBridge.maxHeight()
        )
        manager.jsonEnv.put(
            JSONEnv.Category.CREATIVE,
            "maxSize", maxSizeObject
        )
        Effect.scrollForEffect(manager.adCellView)
        // Interstitials notify the manager only when the effect is not locked.
        if (manager.isInterstitial && !manager.effectLocked) {
            manager.onInterstitialLoaded()
        }
    }

    /**
     * Cancels any pending request and collapses the container to 0x0 before deciding on a retry.
     * Example: with state 2 and isFinal false, state becomes 1, a new task is posted after 1000 ms
     * and the outer tracker gets isFinal false. On the next failure state becomes 0 and that
     * failure is reported as final.
     */
    override fun onAdLoadingFailed(visxAdManager: VisxAdManager, message: String, errorCode: Int, isFinal: Boolean) {
        val messageWithError = " Error message: $message"
        if (manager.serverRequest != null) {
            // Removing the previous task keeps successive failures from leaving two queued
            // ServerRequestTask runs.
            manager.mainHandler.removeCallbacks(manager.serverRequest!!)
        }
        SizeManager.applySize(manager.containerWrapper, 0, 0)

        // For interstitials the failure is flagged on the manager before the try count is checked.
        if (manager.isInterstitial) {
            manager.loadFailed = true
        }
        // Each call spends one try. Once state reaches 0 or below, the failure is reported as
        // final and no retry is scheduled, even when isFinal is false.
        manager.state--
        if (manager.state <= 0) {
            manager.actionTracker.onAdLoadingFailed(
                manager, messageWithError,
                errorCode,
                true
            )
            logEvent("AdLoadingFailed Maximum number of request tries exceeded, aborting. " + messageWithError, "onAdLoadingFailed")
            return
        }
        if (isFinal) {
            manager.actionTracker.onAdLoadingFailed(
                manager, messageWithError,
                errorCode,
                true
            )
            logEvent("AdLoadingFailed Additional info: " + messageWithError, "onAdLoadingFailed")
            return
        }
        Log.e(
            "VISX-SDK",
            "Failed to load ad, waiting to start next try in 1 seconds." + messageWithError
        )
        // The new task replaces the stored reference, so a later failure can cancel it through
        // removeCallbacks above.
        manager.serverRequest = ServerRequestTask(manager)
        manager.mainHandler.postDelayed(manager.serverRequest!!, 1000L)
        manager.actionTracker.onAdLoadingFailed(
            manager, messageWithError,
            errorCode,
            false
        )
        logEvent("AdLoadingFailed Additional info: " + messageWithError, "onAdLoadingFailed")
    }

    override fun onAdLoadingStarted(visxAdManager: VisxAdManager) {
        manager.actionTracker.onAdLoadingStarted(visxAdManager)
    }

    override fun onAdRequestStarted(visxAdManager: VisxAdManager) {
        // Forwards this tracker's own manager instead of the visxAdManager argument.
        manager.actionTracker.onAdRequestStarted(manager)
        logEvent("AdRequestStarted", "onAdRequestStarted()")
    }

    override fun onAdResponseReceived(visxAdManager: VisxAdManager, price: Double, currency: String) {
        // Only logs; handleAdResponse calls the outer tracker's onAdResponseReceived directly.
        logEvent("Header Bidding - AdResponseReceived", "onAdResponseReceived")
    }

    override fun onAdResumeApplication() {
        logEvent("AdResumeApplication", "onAdResumeApplication")
    }

    override fun onAdClosed() {
        logEvent("AdClosed", "onAdClosed")
        // For interstitials, closing also counts as resuming the application and is logged through
        // onAdResumeApplication.
        if (manager.isInterstitial) {
            onAdResumeApplication()
        }
    }

    override fun onAdLeftApplication() {
        logEvent("AdLeftApplication", "onAdLeftApplication")
    }

    override fun onAdSizeChanged(width: Int, height: Int) {
        // A size with a zero or negative side is logged but does not set sizeReported.
        if (height > 0 && width > 0) {
            sizeReported = true
        }
        logEvent("SizeChange $width:$height", "onAdSizeChanged")
    }

    override fun onLandingPageOpened(inExternalBrowser: Boolean) {
        logEvent("LandingPageOpened", "onLandingPageOpened")
    }

    override fun onVideoFinished() {
        logEvent("VideoFinished", "onVideoFinished")
    }

    /**
     * Sticky events are neither logged nor forwarded from this tracker.
     */
    override fun stickyAdClosed(visxAdManager: VisxAdManager) {
    }

    override fun stickyAdOpened(visxAdManager: VisxAdManager) {
    }

    override fun stickyAdWillBeClosed(visxAdManager: VisxAdManager) {
    }

    override fun onEffectChange(effect: String) {
        // Empty and repeated effect names are dropped, so the outer tracker hears each change
        // once. Example: the sequence none, none, fade forwards none and then fade.
        if (effect.isNotEmpty() && effect != lastEffect) {
            lastEffect = effect
            manager.actionTracker.onEffectChange(effect)
            logEvent("EffectChange: $effect", "onEffectChange")
        }
    }

    companion object {
        /**
         * Class simple name used as the tag for the VISXLog calls here.
         */
        val TAG = InternalActionTrackerImpl::class.java.simpleName
    }

}
