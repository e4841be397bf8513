/*
 * Shows optional HTML content above and below an ad inside a vertical LinearLayout, each piece in
 * its own WebView that is created on first use and then reused. Each display method moves its
 * WebView into place, then either loads the HTML as Base64 data or takes the view back out of the
 * layout. The two height fields are shared by both methods, so every size report to the action
 * tracker adds the ad's own height to whichever label and markup heights are stored at that
 * moment. A height is stored only after a layout pass gives its WebView a nonzero height.
 */
package com.zendelia.visx.sdk.adview.container

import android.graphics.Color
import android.util.Base64
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel

/**
 * The layout's Context comes from the SDK manager, and so do the ad size and action tracker used
 * in the size reports.
 */
class VisxContainerWrapperView(
    private val adSdkManager: VisxAdSDKManager
) : LinearLayout(adSdkManager.getAppContext()) {

    companion object {
        const val LOG_TAG = "VisxContainerWrapperView"

        /**
         * Because loadData is given the "base64" encoding, the string must already be
         * Base64-encoded HTML; the display methods encode it before calling this.
         */
        fun loadAdLabelHtml(view: WebView, encodedHtml: String) {
            view.loadData(encodedHtml, "text/html", "base64")
        }

        fun loadBrandMarkupHtml(view: WebView, encodedHtml: String) {
            view.loadData(encodedHtml, "text/html", "base64")
        }
    }

    /**
     * Stays null until the first displayAdvertisingLabel call, then is kept so later calls reuse
     * the same WebView.
     */
    private var advertisingLabelWebView : WebView? = null

    private var brandMarkupWebView : WebView? = null

    /**
     * Pixel heights from the last nonzero layout, or 0 after the matching content was cleared;
     * both are added into every size report.
     */
    private var advertisingLabelHeight = 0
    private var brandMarkupHeight = 0
    init {
        orientation = VERTICAL

        // Full width, with a height that wraps the ad plus any label and markup views.
        layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Removing before adding is needed because addView throws if the child already has a parent;
     * this way repeated calls just move the view to index 0, the top.
     */
    private fun getAdvertisingLabelWebView(): WebView? {

        if (advertisingLabelWebView == null) {
            advertisingLabelWebView = getWebView()
        }

        this.removeView(advertisingLabelWebView)
        // place the message above the ad
        this.addView(advertisingLabelWebView, 0)
        return advertisingLabelWebView
    }

    private fun getBrandMarkupWebView(): WebView? {
        if (brandMarkupWebView == null) {
            brandMarkupWebView = getWebView()
        }

        // Re-adding at childCount puts the markup after every other child, so it ends up last even
        // if children were added after it.
        this.removeView(brandMarkupWebView)
        // place the message below the ad
        this.addView(brandMarkupWebView, this.childCount)

        return brandMarkupWebView
    }

    /**
     * Each call builds a new full-width, wrap-content WebView on this layout's context; the
     * getters above call it only when their field is null.
     */
    private fun getWebView() : WebView {
        val webView = WebView(context)

        webView.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        return webView
    }

    private fun setBackgroundTransparent(webView: WebView?) {
        webView?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * The label WebView is placed at the top on every call, even for empty input; the else branch
     * then takes it out again.
     */
    fun displayAdvertisingLabel(advertisingLabel: String) {
        val webView = getAdvertisingLabelWebView()

        // An empty string and the literal text "undefined" are both treated as having no label.
        if (advertisingLabel.isNotEmpty() && advertisingLabel != "undefined") {

            webView?.visibility = VISIBLE
            webView?.id = 10001

            val encodedHtml = Base64.encodeToString(advertisingLabel.toByteArray(Charsets.UTF_8), Base64.NO_PADDING)

            // Loading is posted to the view's message queue, so it runs on the UI thread after the
            // current work finishes.
            webView?.post {
                loadAdLabelHtml(webView, encodedHtml)
            }

            setBackgroundTransparent(webView)

            VISXLog.log(LogType.REMOTE_LOGGING, LOG_TAG, "VisxMessageAboveSuccess", VisxLogLevel.INFO, "displayAdvertisingLabel", adSdkManager)

            if (webView != null) {
                // The listener runs once: it waits for a layout that gives the WebView a height,
                // stores it, and reports the combined size. For example, an ad height of 250, a
                // label of 30 and markup of 40 gives a report of 320.
                val observer: ViewTreeObserver = webView.viewTreeObserver

                if (observer.isAlive) {
                    observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                        override fun onGlobalLayout() {

                            // Layout passes that happen before the content is sized are skipped,
                            // and the listener stays registered for the next pass.
                            if (webView.height == 0) {
                                return
                            }

                            advertisingLabelHeight = webView.height

                            adSdkManager.getActionTracker().onAdSizeChanged(
                                adSdkManager.webViewWidth,
                                adSdkManager.webViewHeight + advertisingLabelHeight + brandMarkupHeight
                            )

                            webView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }

                    })
                }
            }
        } else if (advertisingLabel.isNotEmpty() && advertisingLabel != "undefined") {

            webView?.visibility = GONE
            this.advertisingLabelWebView = null

            VISXLog.log(LogType.REMOTE_LOGGING, LOG_TAG, "VisxMessageAboveFailed : WebView for AdLabel not created. Reason: AdLabel string null, empty or undefined", VisxLogLevel.NOTICE, "displayBrandingMarkup", adSdkManager)
        } else {

            // The view is removed but its reference is kept, so a later call with a real label
            // reuses the WebView and adds it back.
            if(this.advertisingLabelWebView != null) {
                this.removeView(this.advertisingLabelWebView)

                VISXLog.log(LogType.REMOTE_LOGGING, LOG_TAG, "VisxMessageAboveFailed : WebView for AdLabel removed. Reason: AdLabel string null, empty or undefined", VisxLogLevel.NOTICE, "displayBrandingMarkup", adSdkManager)

            } else {
                //programming error
                VISXLog.log(LogType.REMOTE_LOGGING, LOG_TAG, "VisxMessageAboveFailed : WebView for AdLabel null", VisxLogLevel.NOTICE, "displayBrandingMarkup", adSdkManager)
            }

            advertisingLabelHeight = 0
            // With the label cleared, an ad height of 250 and markup of 40 gives a report of 290.
            adSdkManager.getActionTracker().onAdSizeChanged(adSdkManager.webViewWidth, adSdkManager.webViewHeight + brandMarkupHeight)
        }
    }

    /**
     * Works like displayAdvertisingLabel but for content below the ad; it updates
     * brandMarkupHeight and keeps the label's stored height in its reports.
     */
    fun displayBrandingMarkup(brandMarkupHTML: String) {
        val webView = getBrandMarkupWebView()

        if (brandMarkupHTML.isNotEmpty() && brandMarkupHTML != "undefined") {

            webView?.visibility = VISIBLE
            webView?.id = 10002

            val encodedHtml = Base64.encodeToString(brandMarkupHTML.toByteArray(Charsets.UTF_8), Base64.NO_PADDING)
            webView?.post{
                loadBrandMarkupHtml(webView, encodedHtml)
            }
            setBackgroundTransparent(webView)

            VISXLog.log(LogType.REMOTE_LOGGING, LOG_TAG, "VisxMessageBelowSuccess", VisxLogLevel.DEBUG, "displayBrandingMarkup", adSdkManager)

            if (webView != null) {
                val observer: ViewTreeObserver = webView.viewTreeObserver

                if (observer.isAlive) {
                    observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                        override fun onGlobalLayout() {

                            if (webView.height == 0) {
                                return
                            }

                            // This uses the label height stored most recently, so whichever view
                            // finishes layout last sends the full total.
                            brandMarkupHeight = webView.height

                            adSdkManager.getActionTracker().onAdSizeChanged(
                                adSdkManager.webViewWidth,
                                adSdkManager.webViewHeight + advertisingLabelHeight + brandMarkupHeight
                            )

                            webView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    })

                }
            }
        } else if (brandMarkupHTML.isNotEmpty() && brandMarkupHTML != "undefined") {

            webView?.visibility = View.GONE
            brandMarkupWebView = null

            VISXLog.log(LogType.REMOTE_LOGGING, LOG_TAG, "VisxMessageBelowFailed : WebView for Branding markup not created. Reason: BrandingMarkup string null, empty or undefined", VisxLogLevel.NOTICE, "displayAdvertisingLabel", adSdkManager)
        } else {

            // As with the label, the reference is kept after removal so the same WebView can be
            // shown again.
            if(brandMarkupWebView != null) {
                this.removeView(brandMarkupWebView)

                VISXLog.log(LogType.REMOTE_LOGGING, LOG_TAG, "VisxMessageBelowFailed : WebView for Branding markup removed. Reason: BrandingMarkup string null, empty or undefined", VisxLogLevel.NOTICE, "displayAdvertisingLabel", adSdkManager)

            } else {
                //programming error

                VISXLog.log(LogType.REMOTE_LOGGING, LOG_TAG, "VisxMessageBelowFailed : WebView for Branding markup null", VisxLogLevel.NOTICE, "displayAdvertisingLabel", adSdkManager)
            }
            brandMarkupHeight = 0
            // Reports the size without markup, for example 250 + 30 = 280 when a 30-pixel label is
            // still shown.
            adSdkManager.getActionTracker().onAdSizeChanged(adSdkManager.webViewWidth,adSdkManager.webViewHeight + advertisingLabelHeight)
        }
    }
}
