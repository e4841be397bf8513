package com.zendelia.visx.sdk.adview.effect

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.visx.sdk.SdkLogger
import com.zendelia.visx.sdk.logger.VISXLog

object AnchorViewUtil {
    /**
     * Method to find scroll container anchorView from the ancestor of the ad view container
     * by traversing up the view hierarchy until a scrollable view is found.
     * @param anchorView the view from which the anchor view is to be found
     * @return the scrollable anchor view container if found
     */
    fun findScrollContainer(
        anchorView: View?
    ): ViewGroup? {

        if (anchorView == null || anchorView.parent == null) {
            SdkLogger.log(VISXLog, "Initial ViewGroup for auto-detect anchorView is null", "msg", "VISX_SDK --->",
                "Initial ViewGroup for auto-detect anchorView is null")
            return null
        }

        // The first candidate is the direct parent, so the starting view itself is never returned
        // even if it scrolls. A non-ViewGroup parent throws here rather than ending the search.
        var current: ViewGroup? = anchorView.parent as ViewGroup
        val cellCheckList = listOf(
            ScrollView::class.java,
            NestedScrollView::class.java,
            RecyclerView::class.java
        )

        // Traverse the view hierarchy to find a scrollable container
        while (current != null) {
            // isInstance also matches subclasses, so a custom ScrollView or RecyclerView subtype
            // counts as a scroll container.
            if (cellCheckList.any { it.isInstance(current) }) {
                return current
            }

            // if it isn't, we'll use the view's parent
            current = current.parent as? ViewGroup
        }
        // If no scrollable view is found
        return null
    }
}
