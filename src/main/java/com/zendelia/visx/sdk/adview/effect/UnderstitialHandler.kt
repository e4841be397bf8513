/*
 * Keeps an ad pinned in place inside a scroll view while its container scrolls past. It does this
 * by shifting the container's first child vertically on every scroll event. The constructor reads
 * the limits once, from the visible rectangle of a view and from the offsets. adjustAdPosition
 * compares the container's window position against those limits. addScrollListener routes scroll
 * events to adjustAdPosition: below API 23 through a ViewTreeObserver, and from API 23 through a
 * companion map of per-container listeners that a single dispatcher on the scroll view fans out
 * to. removeScrollListener and setupScrollHandling undo that wiring, and the view's own listener
 * is cleared only once the shared map is empty.
 */
package com.zendelia.visx.sdk.adview.effect

import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.util.display.DisplayUtil
import com.zendelia.visx.sdk.util.display.SizeManager

/**
 * offsets must hold at least two entries: index 0 pushes the top limit down, and index 1 pulls the
 * bottom limit up and also becomes scrollOffset. The view's height and visible rectangle are read
 * once here, so the limits do not follow later resizes or moves.
 */
class UnderstitialHandler(
    private val adContainer: VisxAdViewContainer,
    view: View,
    enabled: Boolean,
    offsets: IntArray
) {
    private var topLimit: Int
    private var bottomLimit: Int
    private val viewHeight: Int
    private val enabled: Boolean
    private val scrollOffset: Int
    private var recyclerScrollListener: UnderstitialRecyclerScrollListener? = null

    companion object {
        private const val logTag = "UnderstitialHandler"

        private val instances = HashMap<Int, UnderstitialHandler>()

        // Store a listener per adContainer
        private val scrollListeners = HashMap<Int, View.OnScrollChangeListener?>()

        /**
         * Only tears handling down: when the cell view is one of the three scrolling types and the
         * container already has a handler, detachScrollHandler is posted to the UI thread. In
         * every other case nothing happens.
         */
        @JvmStatic
        fun setupScrollHandling(adSdkManager: VisxAdSDKManager) {
            val cellLayout: View? = adSdkManager.adCellView
            if (cellLayout is ScrollView || cellLayout is NestedScrollView || cellLayout is RecyclerView) {
                val container = adSdkManager.adViewContainer
                if (container != null) {
                    val existingHandler = container.understitialHandler
                    if (existingHandler != null) {
                        adSdkManager.runOnUiThread {
                            detachScrollHandler(
                                adSdkManager
                            )
                        }
                    }
                }
            }
        }

        /**
         * Both entry points ignore the scroll coordinates and recompute everything from window
         * positions; they differ only in which listener type calls them.
         */
        @JvmStatic
        fun handleScrollChanged(context: UnderstitialHandler) {
            context.adjustAdPosition()
        }

        @JvmStatic
        fun handleScrollChange(
            context: UnderstitialHandler,
            v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int,
            oldScrollY: Int
        ) {
            context.adjustAdPosition()
        }

        /**
         * Runs on the UI thread when setupScrollHandling posts it. The container is resized
         * through SizeManager first, and then its handler's listeners are removed.
         */
        private fun detachScrollHandler(adSdkManager: VisxAdSDKManager) {
            SizeManager.applySize(adSdkManager.adViewContainer, -1, -2)
            val container: VisxAdViewContainer? = adSdkManager.adViewContainer
            if (container != null) {
                val handler = container.understitialHandler
                handler?.removeScrollListener(adSdkManager)
            }
        }

        /**
         * Fans one scroll event out to every registered container, so several ads can share the
         * single OnScrollChangeListener slot a View has. Entries are non-null because
         * addScrollListener stores a listener it has just created.
         */
        private fun dispatchScrollChange(
            v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int,
            oldScrollY: Int
        ) {
            for (listener in scrollListeners.values) {
                listener!!.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        }
    }

    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    private var scrollChangeListener: View.OnScrollChangeListener? = null

    init {
        this.viewHeight = view.height
        this.enabled = enabled
        val visibleRect = DisplayUtil.getVisibleRect(view)
        this.topLimit = visibleRect.top + offsets[0]
        this.bottomLimit = visibleRect.bottom - offsets[1]
        this.scrollOffset = offsets[1]
    }

    /**
     * Sets the child's y from the container's window Y (currentY) and from how much of the child's
     * area the container shows on screen. Each pinning branch uses y = limit - currentY, so the
     * child's window edge lands on that limit wherever the container has scrolled.
     */
    fun adjustAdPosition() {
        if (adContainer.getChildAt(0) == null) {
            Log.e(logTag, "VisxAdViewContainer OR VisxAdView is NULL")
            return
        }

        val adView = adContainer.getChildAt(0)
        val currentYWindow = IntArray(2)
        adContainer.getLocationInWindow(currentYWindow)

        val xy = IntArray(2)
        val globalVisibleRect = Rect()
        var visibleAreaPercentage = 0.0
        // getGlobalVisibleRect returns false when none of the container is on screen, which leaves
        // the percentage at 0. The denominator is the child's area, not the container's.
        val autoscrollView = adContainer.getGlobalVisibleRect(globalVisibleRect)
        if (autoscrollView) {
            val visibleArea = globalVisibleRect.height() * globalVisibleRect.width()
            val totalArea = adView.height * adView.width
            visibleAreaPercentage = (visibleArea.toDouble() / totalArea.toDouble()) * 100
        }

        //Find AdView position within scrollable window
        adContainer.getLocationInWindow(xy)
        val currentY = currentYWindow[1]
        // Example: topLimit 100 and currentY 40 give y = 60, so the child's window top is 40 + 60
        // = 100. The return stops the later rules from overriding this.
        if (currentY <= topLimit) {
            // The ad is above the visible scrollable area, place it at topLimit
            adView.y = (0 - currentYWindow[1] + topLimit).toFloat()
            return
        } else if (visibleAreaPercentage > 0.0 && visibleAreaPercentage < 100.0 && this.scrollOffset > 0) {
            // The ad is partially visible, check if there's enough room to display it as full screen
            if (currentY + bottomLimit - topLimit >= viewHeight) {
                adView.y =
                    (0 - currentYWindow[1] + bottomLimit - adView.height).toFloat()
                return
            }
        }

        // Here currentY is already below topLimit. A child whose bottom would pass bottomLimit is
        // lifted so its bottom sits on bottomLimit, and a fully shown child loses its translation.
        if (currentY + adView.height > bottomLimit) {
            // The ad is below the visible scrollable area, place it at bottomLimit
            adView.y = (0 - currentYWindow[1] + bottomLimit - adView.height).toFloat()
        } else if (visibleAreaPercentage >= 100.0) {
            // The ad is completely visible, reset its position to 0
            adView.y = 0f
        } else if (visibleAreaPercentage == 0.0 || currentYWindow[1] - topLimit >= 0) {
            // The ad is partially visible, adjust its position to ensure it remains fully visible
            if (visibleAreaPercentage > 0.0 && currentY <= bottomLimit) {
                adView.y =
                    (0 - currentYWindow[1] + bottomLimit - adView.height).toFloat()
            }
        } else {
            // The ad is above the visible scrollable area, place it at topLimit
            adView.y = (0 - currentYWindow[1] + topLimit).toFloat()
            return
        }
    }

    /**
     * Undoes addScrollListener for the cell view's type, using the same hashCode key that
     * addScrollListener registered this container under.
     */
    fun removeScrollListener(adSdkManager: VisxAdSDKManager) {
        val cellLayout: View? = adSdkManager.adCellView
        when (cellLayout) {
            is RecyclerView -> {
                if (recyclerScrollListener != null) {
                    cellLayout.removeOnScrollListener(recyclerScrollListener!!)
                    // clearOnScrollListeners drops every scroll listener on that RecyclerView, not
                    // only this handler's.
                    cellLayout.clearOnScrollListeners()
                }
            }

            is ScrollView, is NestedScrollView -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (scrollChangeListener != null && cellLayout != null) {
                        scrollListeners.remove(adContainer.hashCode())
                        // Passing null clears whatever single scroll-change listener the view
                        // holds, which includes the dispatching listener set in addScrollListener.
                        // This is done only once no container remains registered.
                        if (scrollListeners.isEmpty()) {
                            cellLayout.setOnScrollChangeListener(null)
                        }
                    }
                } else {
                    // Below API 23 each handler added its own ViewTreeObserver listener, so
                    // removing this one leaves the other handlers attached.
                    if (scrollChangedListener != null && cellLayout != null) {
                        val observer = cellLayout.viewTreeObserver
                        if (observer != null) {
                            observer.removeOnScrollChangedListener(scrollChangedListener)
                        }
                    }
                }
            }

            else -> {
                // Any other cell view type is only reported through remote logging at NOTICE
                // level, and nothing is detached.
                val str =
                    "UnderstitialEffectFailed : Unsupported view type element. The supported type are RecyclerView and ScrollView. Please select one of these"
                VISXLog.log(
                    LogType.REMOTE_LOGGING,
                    logTag,
                    str,
                    VisxLogLevel.NOTICE,
                    "viewTypeError",
                    adSdkManager
                )
            }
        }
    }

    /**
     * The remote DEBUG log is sent on every call, before the API level or enabled is checked.
     */
    fun addScrollListener(adSdkManager: VisxAdSDKManager, view: View) {
        VISXLog.log(
            LogType.REMOTE_LOGGING,
            logTag,
            "UnderstitialEffectSuccess",
            VisxLogLevel.DEBUG,
            "initScrollHandler",
            adSdkManager
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, a listener is attached only when enabled is true.
            if (enabled) {
                scrollChangeListener =
                    View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                        handleScrollChange(
                            this,
                            v,
                            scrollX,
                            scrollY,
                            oldScrollX,
                            oldScrollY
                        )
                    }
                // Keyed by the container's hashCode, so a repeat call for the same container
                // replaces its entry instead of adding a second one.
                scrollListeners.put(adContainer.hashCode(), scrollChangeListener)
                // Each call replaces the view's listener with a fresh dispatcher. Every dispatcher
                // reads the same shared map, so all registered containers still get events.
                view.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                    dispatchScrollChange(
                        v,
                        scrollX,
                        scrollY,
                        oldScrollX,
                        oldScrollY
                    )
                })
            }
        } else {
            // Below API 23 enabled is not checked. ViewTreeObserver accepts many listeners and
            // fires for scrolls anywhere in the window's view tree.
            scrollChangedListener =
                ViewTreeObserver.OnScrollChangedListener { handleScrollChanged(this) }
            view.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
        }
    }
}
