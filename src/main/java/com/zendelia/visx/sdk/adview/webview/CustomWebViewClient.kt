/*
 * Handles the ad WebView's page lifecycle, navigation, resource loading and crash events.
 * Navigation is routed to the external browser and the tracker callbacks. The first finished page
 * completes MRAID setup and starts ad measurement. The bundled mraid.js asset is served in place
 * of the network copy, and WebView failures go to remote logging. The pageFinished flag and the
 * adView reference captured at construction are the only state kept between callbacks.
 */
package com.zendelia.visx.sdk.adview.webview

import android.app.Activity
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.effect.AnchorViewUtil
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.BrowserHandler
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.util.Util
import com.zendelia.visx.sdk.util.display.SizeManager

import java.net.HttpURLConnection

class CustomWebViewClient(val manager: VisxAdSDKManager) : WebViewClient() {

    /**
     * Set by the first onPageFinished call, so the setup there runs at most once per client
     * instance; any later page-finished callback is ignored.
     */
    private var pageFinished: Boolean = false
    /**
     * Read once when the client is constructed, so a later change to manager.adView is not seen by
     * this client.
     */
    private val adView: VisxAdView? = manager.adView

    companion object {
        private val TAG = CustomWebViewClient::class.java.simpleName
    }

    /**
     * Shared failure reporter for both onReceivedError overloads, onRenderProcessGone and
     * shouldInterceptRequest; it always logs at WARNING with the "WebViewHasFailed" prefix.
     */
    fun reportError(exceptionMessage : String, location : String) {
        VISXLog.log(
              LogType.REMOTE_LOGGING,
              TAG,
              "WebViewHasFailed : $exceptionMessage",
              VisxLogLevel.WARNING, location, manager)
    }

    /**
     * Returns false only for a null or empty URL, letting the WebView handle it. Every other URL
     * returns true, so the WebView never navigates itself, whether or not the browser opened.
     * Tracker events fire only when openUrlInBrowser reports success.
     */
    fun processUrlLoading(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            VISXLog.log(
                  LogType.CONSOLE_REMOTE_LOGGING, TAG, "URL null or empty",
                  VisxLogLevel.DEBUG, "processUrlLoading()", manager)
            return false
        }

        // If the URL was opened, notify both the ActionTracker and the InternalActionTracker
        val isBrowserInvoked = Util.openUrlInBrowser(manager, url, false)
        if (isBrowserInvoked) {
            manager.apply {
                // For interstitials the close events fire before the click, left-application and
                // landing-page events.
                if (this.isInterstitial) {
                    actionTracker.onAdClosed()
                    internalActionTracker.onAdClosed()
                }
                actionTracker.onAdClicked()
                internalActionTracker.onAdClicked()
                actionTracker.onAdLeftApplication()
                internalActionTracker.onAdLeftApplication()
                actionTracker.onLandingPageOpened(true)
                internalActionTracker.onLandingPageOpened(true)
            }
        }
        return true
    }

    /**
     * Intercepts sub-resource loads whose URL is in the bridge's landing page list: the ad view
     * stops loading and the URL opens in the browser instead.
     */
    override fun onLoadResource(view: WebView, url: String) {
        VISXLog.logMessage("$TAG onLoadResource: $url")
        super.onLoadResource(view, url)
        val bridge = manager.javaScriptBridge
        // Nothing is compared until the bridge exists and has provided a landing page list.
        if (bridge == null || bridge.landingPageUrls == null) return

        // A resource that is one of the landing page URLs is opened in the browser instead
        manager.javaScriptBridge!!.landingPageUrls?.let {
            var modifiedUrl = url
            if (it.contains(modifiedUrl) == true) {
                if (!modifiedUrl.startsWith("http://") && !modifiedUrl.startsWith("https://")) {
                    modifiedUrl = "http://$modifiedUrl"
                }
                adView?.stopLoading()
                manager.actionTracker.onAdClicked()
                manager.internalActionTracker.onAdClicked()
                // Here only the internal tracker receives onAdClosed, while both trackers receive
                // onAdClicked.
                manager.internalActionTracker.onAdClosed()
                BrowserHandler.openUrl(manager, modifiedUrl, false)
            }
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        // The guard also skips setup entirely when no ad view existed at construction.
        if (pageFinished || adView == null) return

        pageFinished = true
        super.onPageFinished(view, url)

        // The init script is posted before the DEFAULT state is set and before the 'ready' event
        // fires.
        adView?.postJs(manager.buildInitJs())
        adView?.setState(MraidProperties.State.DEFAULT)
        adView?.postJs("mraid.fireEvent('ready');")
        adView?.absoluteScreenSize


        manager.mraidState = MraidProperties.State.DEFAULT

        manager.internalActionTracker.onAdLoadingFinished(manager, "HTML Ad loaded in the VisxAdViewContainer.")

        // Sizing is applied before the view is made visible.
        SizeManager.fitToScreen(manager)

        adView?.visibility = View.VISIBLE

        manager.registerMediaVolumeObserver()

        // An anchor cell view is searched for only when the host did not supply one and the ad is
        // not an interstitial; otherwise a warning is logged remotely and adCellView stays null.
        manager.apply {
            if (adCellView == null) {
                if (!isInterstitial) {
                    if (AnchorViewUtil.findScrollContainer(adViewContainer) != null) {
                        adCellView = AnchorViewUtil.findScrollContainer(adViewContainer.parent as ViewGroup)
                    } else {
                        VISXLog.log(
                            LogType.REMOTE_LOGGING,
                            VisxAdSDKManager.logTag,
                            "AnchorViewNotFound : Understitial effect cannot be applied. There is no AnchorView in the view hierarchy as a parent view",
                            VisxLogLevel.WARNING,
                            "autoDetectAnchorView",
                            this
                        )
                    }
                }
            }
        }

        // The default position is the on-screen rectangle of the anchor cell, e.g. a cell at (0,
        // 400) sized 1080x600 gives Rect(0, 400, 1080, 1000).
        adView?.apply {
            val defaultRect: Rect
            val appContext = manager.getAppContext()
            val cellView = manager.adCellView
            if (cellView != null) {
                val location = IntArray(2)
                cellView.getLocationOnScreen(location)
                defaultRect = Rect(
                    location[0],
                    location[1],
                    location[0] + cellView.width,
                    location[1] + cellView.height
                )
            } else {
                // Without a cell view the Activity's root view is used, so this path requires the
                // app context to be an Activity.
                val rootView = (appContext as Activity)
                    .findViewById<View>(android.R.id.content)
                    .rootView

                val location = IntArray(2)
                rootView.getLocationOnScreen(location)
                defaultRect = Rect(
                    location[0],
                    location[1],
                    location[0] + rootView.width,
                    location[1] + rootView.height
                )
            }
            setDefaultPosition(defaultRect)
        }

        // The measurement session starts only after the view is visible and its default position
        // is recorded.
        manager.startOMSDKSession()

        VISXLog.log(
              logType = LogType.CONSOLE_REMOTE_LOGGING,
              logTag = TAG,
              message = "WebViewDidFinishLoading",
              logLevel = VisxLogLevel.DEBUG,
              origin = "onPageFinished",
              manager = manager
        )

    }

    /**
     * Newer overload carrying a WebResourceError; it reports the error description and code.
     */
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)
        reportError("Error M: ${error.description} error code: ${error.errorCode}", "onReceivedError")
    }

    /**
     * Older overload with the error details as plain arguments, reported the same way.
     */
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        reportError("Error: $description error code: $errorCode", "onReceivedError")
    }

    /**
     * Returning true tells the system the app handled the lost render process and keeps running;
     * returning false lets the app be terminated.
     */
    override fun onRenderProcessGone(
        view: WebView,
        detail: RenderProcessGoneDetail
    ): Boolean {
        // return true if *our* WebView was destroyed and has been handled here,
        // false if the render process of another WebView was killed
        var webViewDidNotCrashApp = false
        // Only a crash of this client's own ad view is treated as handled, by clearing the
        // container so the dead WebView leaves the hierarchy.
        if (adView == view) {
            // Handle the case where the specific WebView we provided has been destroyed
            // Remove the destroyed WebView from the view hierarchy
            manager.containerWrapper?.removeAllViews()
            webViewDidNotCrashApp = true
            val message =
                "Web content rendering process killed: WebView removed from view hierarchy: ${view.hashCode()} detail: $detail"
            reportError(message, "onRenderProcessGone")
            VISXLog.log(
                LogType.CONSOLE_REMOTE_LOGGING,
                TAG,
                "AdRenderingFailedWithException : $message",
                VisxLogLevel.WARNING,
                "onRenderProcessGone",
                manager
            )


        } else {
            // For any other WebView the crash is logged as an error with the ad unit and
            // advertiser IDs, and false is returned.
            webViewDidNotCrashApp = false
            val message =
                "Web content rendering process killed: WebView caused app crash${view.hashCode()} detail: $detail"
            VISXLog.log(
                LogType.REMOTE_ERROR,
                TAG,
                "AdViewCrashed : $message AdUnitID: ${manager.adUnitId} AdvertiserID: ${manager.advertiserId}",
                VisxLogLevel.ERROR,
                "onRenderProcessGone",
                manager
            )
            VISXLog.log(
                LogType.CONSOLE_REMOTE_ERROR,
                TAG,
                "WebViewHasFailed : $message",
                VisxLogLevel.WARNING,
                "onRenderProcessGone",
                manager
            )

        }

        return webViewDidNotCrashApp
    }

    /**
     * Both overloads route through processUrlLoading, so navigation behaves the same on every API
     * level.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return processUrlLoading(url)
    }


    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        val url = request.url.toString()
        return processUrlLoading(url)
    }

    /**
     * Replaces mraid.js from the ad server with the copy bundled in the app's assets and answers
     * favicon requests locally; all other requests go to the default handling.
     */
    override fun shouldInterceptRequest(view: WebView,
                                        request: WebResourceRequest): WebResourceResponse? {
        request.url?.let {
            val url = it.toString()
            val mraidJsUrl = "https://mobile-sdk-android.adserver.example"
            val mraidJsFileName = "mraid.js"
            val faviconUrlPredicate: (String) -> Boolean = { url ->
                url == "https://mobile-sdk-android.adserver.example/favicon.ico"
            }
            when {
                // Matches any URL under that host prefix that contains "mraid.js" anywhere, and
                // serves the file from the asset path "visx/mraid.js".
                url.startsWith(mraidJsUrl) && url.contains(mraidJsFileName) -> {
                    try {
                        val resources = manager.getAppContext().resources
                        resources?.let { res ->
                            res.assets?.let { assets ->
                                return WebResourceResponse("application/javascript",
                                    "utf-8",
                                    assets.open("visx/$mraidJsFileName")
                                )
                            }
                        }
                        // Reached only when resources or assets are null: a JavaScript response
                        // with a null body is returned.
                        return WebResourceResponse(
                            "application/javascript",
                            "utf-8",
                            null
                        )
                    } catch (e: Exception) {
                        // After the failure is logged, the when block ends without returning, so
                        // execution reaches the default handling below.
                        reportError("Resource loading for request: ${request.url} failed with message: ${Log.getStackTraceString(e)}",
                                    "shouldInterceptRequest")
                    }
                }
                // Answered with 204 No Content and no body.
                faviconUrlPredicate(url) -> {
                    // Answer favicon requests with an empty response
                    return WebResourceResponse(null, null, HttpURLConnection.HTTP_NO_CONTENT, "No Content", null, null)
                }
                else -> {
                    // Pass through the request to the original implementation
                    return super.shouldInterceptRequest(view, request)
                }
            }
        }
        // Reached when the request has no URL or when loading the bundled mraid.js threw.
        return super.shouldInterceptRequest(view, request)
    }

}
