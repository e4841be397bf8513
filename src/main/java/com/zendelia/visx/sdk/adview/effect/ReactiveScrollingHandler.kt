/*
 * Reports the anchor view's scroll state to the ad's web content as mraid.visxOnScroll calls that
 * carry range, offset, scroll position and delta in dp. enable picks a path by anchor type, sends
 * one initial call and attaches a listener. ScrollView and NestedScrollView go through
 * initScrollView, whose ViewTreeObserver listener calls updateScrollState, while RecyclerView gets
 * a RecyclerViewScrollListener. Each failure is logged remotely through logFailure and returns
 * before any listener is added. Because this is a singleton object, its scroll counters are shared
 * across every manager.
 */
package com.zendelia.visx.sdk.adview.effect

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.util.display.DisplayUtil

object ReactiveScrollingHandler {

    private const val TAG = "ReactiveScrollingHandler"
    internal var scrollOffsetTotal = 0
    /**
     * Previous and current scrollY in dp; scrollOffsetDelta is current minus previous, so
     * scrolling down from 40 to 55 dp gives 15.
     */
    private var lastScrollOffset = 0
    private var currentScrollOffset = 0
    private var scrollOffsetDelta = 0

    fun enable(manager: VisxAdSDKManager) {
        if (manager.adCellView == null || manager.adView == null) {
            logFailure(manager, "AnchorView and/or VisxAdView and/or Context is NULL", "init")
            return
        }

        // appContext must be an Activity for this cast to succeed.
        val display = DisplayUtil.getDefaultDisplay(manager.appContext as Activity)
        val size = Point()

        display?.getRealSize(size)

        when (val anchorView = manager.adCellView) {
            is ScrollView, is NestedScrollView -> {
                val rect: Rect = DisplayUtil.getVisibleRect(anchorView)
                val yTop = rect.top
                val yBottom = rect.bottom

                initScrollView(manager, yBottom - yTop)
            }
            is RecyclerView -> {
                val rect: Rect = DisplayUtil.getVisibleRect(anchorView)
                val yTop = rect.top
                val yBottom = rect.bottom
                val heightDp = yBottom - yTop

                if (manager.adCellView == null || manager.adView == null) {
                    logFailure(
                        manager,
                        "AnchorView and/or VisxAdView and/or Context is NULL",
                        "initRecyclerView"
                    )
                    return
                }

                // Scrollable distance in dp: the content height from computeVerticalScrollRange
                // minus the visible height, e.g. 3000 - 1000 = 2000 px before conversion.
                val rangeDp =
                    DisplayUtil.dpFromPx((manager.adCellView as RecyclerView).computeVerticalScrollRange() - heightDp, manager.appContext)
                val offsetDp =
                    DisplayUtil.dpFromPx((manager.adCellView as RecyclerView).computeVerticalScrollRange() - heightDp, manager.appContext)
                val scrollDp = DisplayUtil.dpFromPx(manager.adCellView?.scrollY ?: 0, manager.appContext)

                // The initial call comes before the listener, so the content has a state before
                // any scroll happens; the delta is whatever the ScrollView path last stored, or 0
                // if that path never ran.
                manager.adView?.postJs("mraid.visxOnScroll(${rangeDp}, ${offsetDp}, ${scrollDp}, ${scrollOffsetDelta});")

                (manager.adCellView as RecyclerView).addOnScrollListener(
                    RecyclerViewScrollListener(
                        manager = manager,
                        rangeDp = rangeDp,
                        offsetDp =offsetDp
                    )
                )

                VISXLog.log(
                    logType = LogType.REMOTE_LOGGING,
                    tag = TAG,
                    event = "VisxOnScrollEnableSuccess",
                    level = VisxLogLevel.INFO,
                    function = "initRecyclerView",
                    manager = manager
                )
            }
            else -> {
                logFailure(manager, "AnchorView is not instance of ScrollView nor RecyclerView", "init")
            }
        }
    }

    /**
     * heightPx is the anchor's visible height; the first child's height minus it gives the
     * scrollable range, e.g. 2500 - 1000 = 1500 px before dp conversion.
     */
    private fun initScrollView(manager: VisxAdSDKManager, heightPx: Int) {
        if (manager.adCellView == null) {
            logFailure(manager, "Scroll view child at 0 position is NULL", "initScrollView")
            return
        }

        // Only the first child's height counts as content height; an anchor with no first child
        // logs a failure and stops here.
        val childHeight = if (manager.adCellView is ScrollView && (manager.adCellView as ScrollView).getChildAt(0) != null) {
            (manager.adCellView as ScrollView).getChildAt(0).height
        } else if (manager.adCellView is NestedScrollView && (manager.adCellView as NestedScrollView).getChildAt(0) != null) {
            (manager.adCellView as NestedScrollView).getChildAt(0).height
        } else {
            logFailure(manager, "Scroll view height not obtained", "initScrollView")
            return
        }

        val rangeDp = DisplayUtil.dpFromPx(childHeight - heightPx, manager.appContext)
        val offsetDp = DisplayUtil.dpFromPx(childHeight - heightPx, manager.appContext)
        manager.adView?.postJs("mraid.visxOnScroll(${rangeDp}, ${offsetDp}, ${DisplayUtil.dpFromPx(manager.adCellView?.scrollY ?: 0, manager.appContext)}, ${scrollOffsetDelta});")

        // The lambda keeps this call's rangeDp and heightPx; each scroll recomputes the offset
        // from the child's current height, while rangeDp stays fixed.
        manager.adCellView?.viewTreeObserver?.addOnScrollChangedListener {
            updateScrollState(manager, rangeDp, heightPx)
        }

        VISXLog.log(
                logType = LogType.REMOTE_LOGGING,
                tag = TAG,
                event = "VisxOnScrollEnableSuccess",
                level = VisxLogLevel.INFO,
                function = "initScrollView",
                manager = manager
        )
    }

    /**
     * Called on every scroll change: it measures the delta against the previous call, posts it
     * only if adView exists and the anchor still has a first child, then stores the current value.
     */
    private fun updateScrollState(manager: VisxAdSDKManager, rangeDp: Int, heightPx: Int) {
        val scrollY = DisplayUtil.dpFromPx(manager.adCellView?.scrollY ?: 0, manager.appContext)
        currentScrollOffset = scrollY
        scrollOffsetDelta = currentScrollOffset - lastScrollOffset

        if (manager.adView != null) {
            if (manager.adCellView is ScrollView && (manager.adCellView as ScrollView).getChildAt(0) != null) {
                manager.adView?.postJs("mraid.visxOnScroll(${rangeDp}, ${DisplayUtil.dpFromPx((manager.adCellView as ScrollView).getChildAt(0).height - heightPx, manager.appContext)}, ${DisplayUtil.dpFromPx(manager.adCellView?.scrollY ?: 0, manager.appContext)}, ${scrollOffsetDelta});")
            } else if (manager.adCellView is NestedScrollView && (manager.adCellView as NestedScrollView).getChildAt(0) != null) {
                manager.adView?.postJs("mraid.visxOnScroll(${rangeDp}, ${DisplayUtil.dpFromPx((manager.adCellView as NestedScrollView).getChildAt(0).height - heightPx, manager.appContext)}, ${DisplayUtil.dpFromPx(manager.adCellView?.scrollY ?: 0, manager.appContext)}, ${scrollOffsetDelta});")
            }
        }

        // Stored even when nothing was posted, so the next delta starts from this position.
        lastScrollOffset = currentScrollOffset
    }

    /**
     * The message is appended to the event name and logged at NOTICE level.
     */
    private fun logFailure(manager: VisxAdSDKManager, message: String, function: String) {
        VISXLog.log(
            logType = LogType.REMOTE_LOGGING,
            tag = TAG,
            event = "VisxOnScrollEnableFailed : $message",
            level = VisxLogLevel.NOTICE,
            function = function,
            manager = manager
        )
    }
}
