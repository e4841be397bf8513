/*
 * Sets the size of the ad web view and its container through their layout params. applySize is the
 * basic step, and the other methods call it. resizeOrHide fills the root view or hides the
 * container depending on the web view size and the MRAID state. fillRootView stretches the ad to
 * the decor view. fitToScreen computes the target params off the UI thread's path and then posts
 * applyLayoutParams to commit them.
 */
package com.zendelia.visx.sdk.util.display

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.mraid.properties.MraidProperties

object SizeManager {
    private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Reuses the view's existing layout params where they exist. If there are none, it creates
     * RelativeLayout params for a VisxAdView and LinearLayout params for either container type. A
     * view of any other type without params is left unchanged.
     */
    fun applySize(view: ViewGroup?, width: Int, height: Int) {
        view?.let {
            var params = it.layoutParams
            if (params == null && it is VisxAdView) {
                params = RelativeLayout.LayoutParams(width, height)
            } else if (params == null && (it is VisxAdViewContainer || it is VisxContainerWrapperView)) {
                params = LinearLayout.LayoutParams(width, height)
            } else {
                params?.width = width
                params?.height = height
            }
            if (params != null) {
                // Reassigning the params, rather than only editing them in place, makes the view
                // request a new layout.
                it.layoutParams = params
            }
        }
    }

    fun resizeOrHide(sdkManager: VisxAdSDKManager) {
        // Acts when either web view dimension equals 1 or the MRAID state is EXPANDED; otherwise
        // it does nothing.
        if (sdkManager.webViewWidth == 1 || sdkManager.webViewHeight == 1 || sdkManager.mraidState === MraidProperties.State.EXPANDED) {
            if (sdkManager.adView != null) {
                sdkManager.runOnUiThread { fillRootView(sdkManager) }
            } else {
                // With no ad view there is nothing to fill, so the container is hidden instead.
                sdkManager.adContainer?.visibility = View.GONE
            }
        }
    }

    /**
     * Commits the params computed by fitToScreen to the ad view and lets the container wrap its
     * content, but only when both views exist.
     */
    private fun applyLayoutParams(sdkManager: VisxAdSDKManager, params: ViewGroup.LayoutParams?) {
        if (sdkManager.adView != null && sdkManager.adContainer != null) {
            params?.let { sdkManager.adView?.layoutParams = it }
            applySize(sdkManager.adContainer, WRAP, WRAP)
        }
    }

    fun fillRootView(sdkManager: VisxAdSDKManager) {
        if (sdkManager.adContainer == null) {
            return
        }
        applySize(sdkManager.adContainer, WRAP, WRAP)
        // Needs appContext to be an Activity; the cast throws otherwise.
        val decorView = (sdkManager.appContext as Activity).findViewById<View>(android.R.id.content).rootView
        val offset = IntArray(2)
        decorView.getLocationOnScreen(offset)
        val displayFrame = Rect()
        // The offsets cancel out, so the rect's width and height equal the decor view's width and
        // height.
        displayFrame.set(offset[0], offset[1], offset[0] + decorView.width, offset[1] + decorView.height)
        applySize(sdkManager.adView, displayFrame.width(), displayFrame.height())
    }

    /**
     * Edits the ad view's existing params object in place and posts only the final assignment to
     * the UI thread. An interstitial takes the full decor view size; any other ad is scaled down
     * to fit adSize.
     */
    fun fitToScreen(sdkManager: VisxAdSDKManager) {
        var params = sdkManager.adView?.layoutParams
        if (sdkManager.isInterstitial) {
            val decorView = (sdkManager.appContext as Activity).findViewById<View>(android.R.id.content).rootView
            val offset = IntArray(2)
            decorView.getLocationOnScreen(offset)
            val displayFrame = Rect()
            displayFrame.set(offset[0], offset[1], offset[0] + decorView.width, offset[1] + decorView.height)
            params?.height = displayFrame.height()
            params?.width = displayFrame.width()
        } else {
            val width = DisplayUtil.pxFromDp(sdkManager.webViewWidth, sdkManager.appContext)
            val height = DisplayUtil.pxFromDp(sdkManager.webViewHeight, sdkManager.appContext)
            val screenWidth = sdkManager.adSize.width
            val screenHeight = sdkManager.adSize.height
            var w = width
            var h = height
            var ratio = 1.0
            // Scale down to the available size while keeping the aspect ratio
            if (width > screenWidth) {
                ratio = screenWidth.toDouble() / width.toDouble()
                w = screenWidth
                h = (height * ratio).toInt()
            }
            // The height ratio applies only when it is smaller than the width ratio, so the
            // tighter limit wins. For example, 300x600 px in a 320x480 area gives ratio 1 and
            // ratioHeight 0.8, so the size becomes 240x480. In a second example, 400x300 in the
            // same area gives only the width ratio 0.8, so the size becomes 320x240.
            if (height > screenHeight) {
                val ratioHeight = screenHeight.toDouble() / height.toDouble()
                if (ratioHeight < ratio) {
                    w = (width * ratioHeight).toInt()
                    h = screenHeight
                }
            }
            if (params != null) {
                params.width = w
            }
            if (params != null) {
                params.height = h
            }
        }
        val layoutParams = params
        sdkManager.runOnUiThread { applyLayoutParams(sdkManager, layoutParams) }
    }
}
