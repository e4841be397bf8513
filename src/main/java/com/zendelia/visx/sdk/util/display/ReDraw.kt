/*
 * Resizes the ad web view and its container to the web view's width and height, converted from dp
 * to pixels, then optionally invalidates them and refreshes understitial scroll handling.
 * scheduleRedraw is the entry point: it posts redrawAds to the UI thread, and redrawAds does all
 * the view work there.
 */
package com.zendelia.visx.sdk.util.display

import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.effect.UnderstitialHandler

object ReDraw {

    fun scheduleRedraw(
        sdkManager: VisxAdSDKManager,
        invalidateViews: Boolean,
        updateUnderstitial: Boolean
    ) {
        // View sizes and invalidation are changed only on the UI thread, so the work is posted
        // rather than run on the caller's thread.
        sdkManager.runOnUiThread {
            redrawAds(sdkManager, invalidateViews, updateUnderstitial)
        }
    }

    private fun redrawAds(
        sdkManager: VisxAdSDKManager,
        invalidateViews: Boolean,
        updateUnderstitial: Boolean
    ) {
        // Nothing is resized unless both the ad view and its container exist.
        if (sdkManager.adView != null && sdkManager.adContainer != null) {
            SizeManager.applySize(
                sdkManager.adView,
                DisplayUtil.pxFromDp(sdkManager.webViewWidth, sdkManager.appContext),
                DisplayUtil.pxFromDp(sdkManager.webViewHeight, sdkManager.appContext)
            )
            SizeManager.applySize(
                sdkManager.adContainer,
                DisplayUtil.pxFromDp(
                    sdkManager.webViewWidth,
                    sdkManager.appContext
                ),
                DisplayUtil.pxFromDp(
                    sdkManager.webViewHeight,
                    sdkManager.appContext
                )
            )
            if (invalidateViews) {
                sdkManager.adView?.invalidate()
                sdkManager.adContainer?.invalidate()
            }
            if (updateUnderstitial) {
                UnderstitialHandler.setupScrollHandling(sdkManager)
                // Scroll handling is set up again first, and then any running timer on the manual
                // understitial handler is cancelled.
                sdkManager.manualUnderstitialHandler?.timer?.cancel()
            }
        }
    }
}
