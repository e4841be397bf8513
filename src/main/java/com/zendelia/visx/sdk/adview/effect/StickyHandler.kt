package com.zendelia.visx.sdk.adview.effect

import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.iab.omid.library.yoc.adsession.FriendlyObstructionPurpose
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.close.CloseEventRegion
import com.zendelia.visx.sdk.util.display.DisplayUtil
import com.zendelia.visx.sdk.util.display.SizeManager
import com.zendelia.visx.sdk.util.omsdk.OMSDKUtil

/**
 * A class that handles the sticky behaviour of the VisxAd and the change of it.
 */
internal class StickyHandler(private val sdkManager: VisxAdSDKManager) {
    private var adView: VisxAdView? = null
    private var adContainer: VisxAdViewContainer? = null
    private var wrapperView: VisxContainerWrapperView? = null
    private lateinit var properties: StickyProperties
    private var isStickyAdVisible = false
    var isStickyActive = false
        private set
    private var stickyLayout: RelativeLayout? = null
    private lateinit var closeButton: Button
    private var decorView: ViewGroup? = null
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    private var stickyHeight = 0
    private var stickyWidth = 0
    /**
     * This field is separate from properties.position. Only this field is read by the scroll
     * checks and the bottom test in positionAdContainer, and it starts as auto.
     */
    private var position = "auto"

    companion object {
        private const val TAG = "StickyHandler"
    }

    init {

        // Init views used for sticky effect (AdContainer and AdView)
        initViews()
        // Init sticky properties (threshold, width and height)
        initProperties()
        // Init close button
        setupCloseButton()
        // Add scroll listener when sticky is set to inline to sticky
        if (sdkManager.isInlineToSticky) {
            // The scroll listener is attached to the ad cell view. Without an ad cell, nothing is
            // registered.
            addScrollListener()
        }
    }

    /**
     * Initialize [StickyProperties] object with default or fixed values.
     */
    private fun initProperties() {
        // Threshold, position and mode keep their defaults (50, auto, auto) until
        // setStickyProperties overrides them.
        properties = StickyProperties(width = sdkManager.aspectWidth, height = sdkManager.aspectHeight)
    }

    /**
     * Initialize views.
     */
    private fun initViews() {
        adView = sdkManager.adView
        adContainer = sdkManager.adViewContainer
        wrapperView = sdkManager.containerWrapper
        stickyHeight = DisplayUtil.pxFromDp(sdkManager.webViewHeight, sdkManager.appContext)
        stickyWidth = DisplayUtil.pxFromDp(sdkManager.webViewWidth, sdkManager.appContext)
    }

    /**
     * Starts positioning of the adView above other views.
     */
    fun startStickyEffect() {
        if (adView != null && wrapperView != null && adContainer != null) {
            // The steps below add and remove views and change their sizes, so they run on the UI
            // thread. The order matters: the overlay must exist before the container is moved into
            // it.
            sdkManager.runOnUiThread {
                // Set up transparent view and positioning for the sticky Ad view
                setupStickyEffect()

                // Swap VisxAdViewContainer from VisxAdWrapper to StickyLayout
                setupVisxAdViewContainer()
                updateCurrentScrollHeight()
            }
        }
    }

    /**
     * A method that sets up the transparent sticky layout on top of the decor view.
     */
    private fun setupStickyEffect() {
        val currentActivity = sdkManager.activity
        // Without an activity or window there is no decor view, so the sticky layout is not set up.
        decorView = currentActivity?.window?.decorView as? ViewGroup ?: return
        stickyLayout = RelativeLayout(sdkManager.appContext)
        val navigationBarHeight =
            if (sdkManager.adCellView != null) {
                sdkManager.adCellView?.height
            } else {
                val resId = sdkManager.appContext.resources.getIdentifier(
                    if (sdkManager.appContext.resources.configuration.orientation ==
                        Configuration.ORIENTATION_PORTRAIT
                    ) "navigation_bar_height" else "navigation_bar_height_landscape",
                    "dimen",
                    "android"
                )
                val navigationBarHeightTmp =
                    if (resId > 0) sdkManager.appContext.resources.getDimensionPixelSize(resId) else 0
                // Without an ad cell, the overlay covers the decor view minus the system
                // navigation bar. When the platform dimen is not found, its height counts as 0.
                decorView!!.height - navigationBarHeightTmp
            }
        stickyLayout!!.layoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, navigationBarHeight!!)
        decorView!!.addView(stickyLayout)

        // Positions transparent view on the same position as the anchor view
        val location = IntArray(2)

        // Check if adCellView (case if ads are in RecyclerView)
        if (sdkManager.adCellView != null) {
            sdkManager.adCellView!!.getLocationInWindow(location)
        } else {
            decorView!!.getLocationInWindow(location)
        }
        // Places the overlay at the anchor's window y, or at the decor's y when there is no ad
        // cell.
        stickyLayout!!.y = location[1].toFloat()
        OMSDKUtil.addFriendlyObstruction(
            stickyLayout, sdkManager.omSession,
            FriendlyObstructionPurpose.OTHER,
            "Transparent Anchor View Mirror for StickyAd"
        )
        stickyLayout!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Remove the ViewTreeObserver to avoid continuous positioning
                stickyLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                positionAdContainer()
            }
        })
    }

    /**
     * Positions the sticky ad container at the top or the bottom of the sticky layout
     * and centers it horizontally.
     */
    private fun positionAdContainer() {
        // Make sure AnchorViewMirror was set and adContainer is assigned
        if (stickyLayout != null && adContainer != null) {
            VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "StickyEffectSucces",
                VisxLogLevel.DEBUG,
                "positionStickyAd",
                sdkManager
            )

            // Bottom placement applies when either position field is bottom, or when the position
            // is auto in manual mode. Every other case pins the ad to the top.
            if (properties.position == "bottom" ||
                position == "bottom" || (properties.position == "auto" && properties.stickyMode == "manual")
            ) {
                // Check if AdCellView is RecyclerView
                if (sdkManager.adCellView is RecyclerView) {
                    // Aligns the ad's bottom edge with the overlay's bottom. For example, an 800
                    // px overlay and a 150 px sticky height give y = 650.
                    adContainer?.y = ((stickyLayout?.measuredHeight ?: 0) - stickyHeight).toFloat()
                } else {
                    // Set position of the sticky ad to the bottom of the screen
                    val adHeight = DisplayUtil.getAdSize(sdkManager).height
                    adContainer?.y = (adHeight - stickyHeight).toFloat()
                }
            } else {
                adContainer!!.y = 0f
            }
            positionAdContainerCenterHorizontal()
        } else {
            logFailure(
                "AnchorViewMirror and/or VisxAdViewContainer null",
                "positionStickyAd"
            )
        }
    }

    /**
     * Method that centers the adContainerHorizontally on the screen.
     */
    private fun positionAdContainerCenterHorizontal() {
        if (decorView != null && adContainer != null) {
            // For example, a 1080 px decor width and a 960 px container give x = (1080 - 960) / 2
            // = 60.
            val horizontalCenter = (decorView!!.width - adContainer!!.width) / 2
            adContainer!!.x = horizontalCenter.toFloat()
        } else {
            logFailure(
                "VisxAdSDMManager and/or VisxAdViewContainer null",
                "positionAdContainerCenterHorizontal"
            )
        }
    }

    /**
     * Moves the VisxAdViewContainer and the close button into the sticky layout and applies
     * the sticky size.
     */
    private fun setupVisxAdViewContainer() {
        if (adContainer != null && adView != null && stickyLayout != null && wrapperView != null) {
            // Remove AdContainer (from adWrapper)
            wrapperView!!.removeView(adContainer)

            // Set new size of the adWrapper
            SizeManager.setSize(wrapperView, stickyWidth, 1)

            // remove any parent and add
            if (adContainer?.parent != null) {
                (adContainer?.parent as ViewGroup).removeView(adContainer)
            }

            // Add container to the sticky layout overlay View
            stickyLayout!!.addView(adContainer)

            // Remove closeButton from parent and add it to adViewContainer
            if (closeButton.parent != null) {
                (closeButton.parent as ViewGroup).removeView(closeButton)
            }
            adContainer!!.addView(closeButton)
            SizeManager.setSize(adContainer, stickyWidth, stickyHeight)
            SizeManager.setSize(adView, stickyWidth, stickyHeight)
            adView!!.postJs("mraid.fireEvent('visxToSticky');")
            // Set only after the swap succeeds. clearStickyEffect does nothing unless this flag is
            // true.
            isStickyActive = true
        } else {
            logFailure(
                "VisxAdViewContainer, AnchorViewMirror, VisxContainerWrapperView " +
                        "and/or VisxAdView null",
                "setupVisxAdViewContainer"
            )
        }
    }

    /**
     * Moves the sticky ad back to its inline position and restores its original size.
     */
    private fun clearStickyEffect() {
        if (isStickyActive && stickyLayout != null && wrapperView != null && adContainer != null) {
            // Make sure we make adContainer changes on the UI Thread
            val activity = sdkManager.activity ?: return
            // The flag is reset only when the posted runnable runs, not when this method returns.
            activity.runOnUiThread {
                // Reset stickyLayout
                stickyLayout!!.removeView(adContainer)
                stickyLayout!!.visibility = View.GONE
                stickyLayout!!.invalidate()
                // remove any parent and add
                if (adContainer?.parent != null) {
                    (adContainer?.parent as ViewGroup).removeView(adContainer)
                }
                // The close button belongs to the sticky state only, so it is detached before the
                // container goes back inline.
                adContainer!!.removeView(closeButton)

                // Add AdContainer to the adWrapper
                wrapperView!!.addView(adContainer)

                // Update adWrapper size to WRAP_CONTENT
                SizeManager.setSize(
                    wrapperView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // Reset adContainer width and height
                SizeManager.setSize(
                    adContainer,
                    DisplayUtil.pxFromDp(sdkManager.webViewWidth, sdkManager.appContext),
                    DisplayUtil.pxFromDp(sdkManager.webViewHeight, sdkManager.appContext)
                )

                // Reset position to 0f
                adContainer!!.y = 0f
                wrapperView!!.requestLayout()
                wrapperView!!.invalidate()
                isStickyActive = false
                sdkManager.actionTracker.stickyAdClosed(sdkManager)
            }
        } else {
            logFailure(
                "VisxAdSDMManager, AnchorViewMirror, VisxContainerWrapperView and/or VisxAdViewContainer null",
                "clearStickyEffect"
            )
        }
    }

    /**
     * Sets the sticky properties (threshold, position, mode and size).
     */
    fun setStickyProperties(
        threshold: Int,
        width: Int,
        height: Int,
        position: String,
        stickyMode: String
    ) {

        // Set the scroll threshold for sticky ad
        if (threshold >= 0) {
            // A negative threshold is ignored, so the previous value stays (50 by default).
            properties.threshold = threshold
        }

        // Set the sticky position [default: auto, top, bottom]
        if (position == "bottom" ||
            position == "top" ||
            position == "auto"
        ) {
            // Any value other than bottom, top or auto is ignored, and the previous position
            // stays.
            properties.position = position
            this.position = position
        }

        // Set the sticky mode
        properties.stickyMode = stickyMode
        // Zero or negative sizes leave stickyWidth and stickyHeight at the values computed from
        // the web view size in initViews.
        if (width > 0 && height > 0) {
            // Get height of the webView in dp
            val adSizeHeight = DisplayUtil.getAdSize(sdkManager)
            val screenWidth = DisplayUtil.getScreenWidth(sdkManager.activity!!)
            val sdkWidthDp = DisplayUtil.dpFromPx(screenWidth, sdkManager.appContext)
            val sdkHeightDp = DisplayUtil.dpFromPx(adSizeHeight.height, sdkManager.appContext)

            // Set the aspect ratio of the sticky layout - if not adjust to screen width
            var adjustedHeightDp = sdkHeightDp
            // The height is rescaled only when the ad's height in dp is greater than the screen
            // width in dp. Otherwise the current ad height is kept.
            if (sdkHeightDp > sdkWidthDp) {
                // Keeps the ad's aspect ratio at screen width. For example, a 320x50 ad on a 360
                // dp screen gives ceil(50 * 360 / 320) = ceil(56.25) = 57 dp.
                adjustedHeightDp = Math.ceil(height * (sdkWidthDp.toDouble() / width)).toInt()
            }

            // Set sticky width and height
            properties.width = DisplayUtil.pxFromDp(sdkWidthDp, sdkManager.appContext)
            properties.height = DisplayUtil.pxFromDp(adjustedHeightDp, sdkManager.appContext)
            stickyWidth = properties.width
            stickyHeight = properties.height
        } else {
            VISXLog.d("visSetToStickyProperties width and/or height are 0")
        }

    }

    /**
     * Adds a scroll listener that controls whether the [VisxAdView] is on the screen or not.
     */
    private fun addScrollListener() {
        scrollListener = ViewTreeObserver.OnScrollChangedListener {
            // Global location of the anchorView
            val r = Rect()
            // Fetch local location (offers sticky information if the ad is top or bottom)
            sdkManager.adCellView?.getHitRect(r)
            // With the safe call, this returns early only when wrapperView is null. Otherwise
            // getLocalVisibleRect yields a Boolean and execution continues.
            if (wrapperView?.getLocalVisibleRect(r) == null) return@OnScrollChangedListener
            val location = IntArray(2)
            val locationContainer = IntArray(2)
            wrapperView!!.getLocationOnScreen(location)
            adContainer?.getLocationOnScreen(locationContainer)
            // In top mode, the ad is released once the wrapper's screen y plus the density-scaled
            // navigation bar height is at least the container height.
            val isOutOfScreenBottomNav = (isStickyActive && position == "top"
                    && location[1] + sdkManager.density * sdkManager.appContext.resources.let {
                val id = it.getIdentifier(
                    if (it.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) "navigation_bar_height" else "navigation_bar_height_landscape",
                    "dimen",
                    "android"
                )
                if (id > 0) it.getDimensionPixelSize(id) else 0
            } >= adContainer!!.height)
            if (isOutOfScreenBottomNav) {
                clearStickyEffect()
                isStickyAdVisible = false
                isStickyActive = false
            }
            val right = location[0] + wrapperView!!.width
            val bottom = location[1] + wrapperView!!.height
            val rightContainer = locationContainer[0] + (adContainer?.width ?: 0)
            val bottomContainer = locationContainer[1] + (adContainer?.height ?: 0)
            // Checks on screen coordinates whether the wrapper's rectangle and the container's
            // rectangle overlap on both axes. The bottom release check below runs only when they
            // do not overlap.
            val centerXCheck =
                locationContainer[0] <= right && rightContainer >= location[0]
            val centerYCheck =
                locationContainer[1] <= bottom && bottomContainer >= location[1]
            if (!(centerXCheck && centerYCheck)) {
                val isOutOfScreenBottom = isStickyActive && position == "bottom" &&
                        location[1] <= DisplayUtil.getAdSize(sdkManager).height + adContainer!!.height
                // The 10 px tolerance ignores small offsets between the wrapper and the container.
                // A non-zero wrapper y above the container also counts as out of screen.
                val isStickyOutOfScreen = isOutOfScreenBottom && (
                        stickyLayout!!.height > location[1]
                                && (Math.abs(location[1] - locationContainer[1]) > 10
                                || (location[1] != 0 && location[1] < locationContainer[1])))
                if (isStickyOutOfScreen) {
                    clearStickyEffect()
                    isStickyAdVisible = false
                    isStickyActive = false
                }
            }
        }
        val cellView = sdkManager.adCellView
        cellView?.viewTreeObserver?.addOnScrollChangedListener(scrollListener)
    }

    /**
     * Unregisters [scrollListener] from the viewTreeObserver of the anchor view.
     */
    fun removeScrollListener() {
        // The listener is removed only if addScrollListener created it, which happens only in
        // inline-to-sticky mode.
        if (scrollListener != null) {
            sdkManager.adCellView?.viewTreeObserver?.removeOnScrollChangedListener(scrollListener)
        }
    }

    /**
     * Scrolls the anchor view by one pixel to refresh its current scroll position.
     */
    private fun updateCurrentScrollHeight() {
        if (sdkManager.adCellView != null) {
            // A one-pixel scroll makes the anchor fire its scroll listeners, so the visibility
            // checks run right after the ad becomes sticky, without waiting for user input.
            sdkManager.adCellView!!.scrollTo(0, sdkManager.adCellView!!.scrollY + 1)
        } else {
            logFailure("VisxAdSDMManager and/or AnchorView null", "updateCurrentScrollHeight")
        }
    }

    /**
     * Create a close button that triggers the disposal of the sticky ad.
     */
    private fun setupCloseButton() {
        closeButton = CloseEventRegion.createCloseButton(sdkManager, adView)
        closeButton.setOnClickListener {
            // The tracker is notified before clearStickyEffect posts the reset. stickyAdClosed
            // fires later, from inside that reset.
            sdkManager.actionTracker.stickyAdWillBeClosed(sdkManager)
            // Remove the sticky ad, and transparent toucheView
            clearStickyEffect()
            isStickyAdVisible = false
        }
    }

    /**
     * Logs a failed step of the sticky effect remotely.
     */
    private fun logFailure(message: String, methodName: String) {
        VISXLog.log(
            LogType.REMOTE_LOGGING, TAG, "StickyEffectFailed : $message",
            VisxLogLevel.NOTICE, methodName, sdkManager
        )
    }

}
