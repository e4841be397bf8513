/*
 * Forwards each RecyclerView scroll event to the ad's web content. dy is converted to dp and added
 * to the shared ReactiveScrollingHandler.scrollOffsetTotal. The running total and this step's dy
 * are then posted along with the range and offset fixed when the listener was created.
 */
package com.zendelia.visx.sdk.adview.effect

import androidx.recyclerview.widget.RecyclerView
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.util.display.DisplayUtil

internal class RecyclerViewScrollListener (
    private val manager: VisxAdSDKManager,
    private val rangeDp: Int,
    private val offsetDp: Int
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        ReactiveScrollingHandler.scrollOffsetTotal += DisplayUtil.dpFromPx(dy, manager.appContext)

        if (manager.adCellView != null) {
            manager.adView?.postJs(
                "mraid.visxOnScroll(${rangeDp}, ${offsetDp}, ${ReactiveScrollingHandler.scrollOffsetTotal}, ${
                    DisplayUtil.dpFromPx(
                        dy,
                        manager.appContext
                    )
                });"
            )
        }
    }
}
