/*
 * Measures what share of an ad view is visible on screen and reports changes to the ad's
 * JavaScript as MRAID exposureChange calls. updateExposure derives the percentage from the view's
 * global visible rectangle and stores it in exposedPercentage. Only when that value differs from
 * lastExposedPercentage does it pass the value to the view and post a script carrying the visible
 * rectangle in dp. Because these fields persist across calls, repeated calls with unchanged
 * visibility post nothing.
 */
package com.zendelia.visx.sdk.adview.viewability

import android.graphics.Point
import android.graphics.Rect

import com.zendelia.visx.sdk.adview.effect.AnchorViewUtil
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.util.display.DisplayUtil

internal class ViewabilityManager() {

    /**
     * Visible share clamped to at most 100, and set to 0 when the view has no visible rectangle.
     */
    var exposedPercentage: Double = 0.0
    var unclampedPercentage: Double = 0.0


    /**
     * Starts as NaN so the first comparison in isExposureChanged is never equal, which forces a
     * report of the first measured value.
     */
    var lastExposedPercentage: Double = Double.NaN

    fun updateExposure(visxAdView: VisxAdView) {
        //The 'visibleViewArea' contains the visible rectangle
        val visibleViewArea = Rect()
        if (visxAdView.getGlobalVisibleRect(visibleViewArea)) {
            //if rentangle is available: calculate percentages of visible vs. Total View space
            val visibleHeight = visibleViewArea.height()
            val visibleWidth = visibleViewArea.width()
            val visibleShownArea: Double = (visibleWidth * visibleHeight).toDouble()
            val fullAdSize = visxAdView.width * visxAdView.height
            // Example: a 300x250 view showing 300x125 gives 37500 / 75000 * 100 = 50.0. A
            // zero-sized view gives 0/0, which yields NaN, and the check below does not report
            // NaN.
            unclampedPercentage = ((visibleShownArea) / fullAdSize) * 100

            exposedPercentage = unclampedPercentage
            if (exposedPercentage >= 100) {
                exposedPercentage = 100.0
            }
        } else {
            //this case happens when the adView gets positioned off screen
            exposedPercentage = 0.0
        }

        // report the exposure to mraid in case of exposure change
        if (!exposedPercentage.isNaN() && isExposureChanged()) {
            lastExposedPercentage = exposedPercentage
            visxAdView.setExposedPercentage(exposedPercentage)
            val rect = Rect()
            // The visible part in the view's own coordinates; its left, width and height feed the
            // rectangle sent to mraid.
            visxAdView.getLocalVisibleRect(rect)
            if (exposedPercentage == 0.0) {
                visxAdView.postJs("mraid.exposureChange($exposedPercentage, null, null);")
            } else {
                //get View coordinates
                val location = IntArray(2)
                // Stays at 0,0 when no scroll container is found, so the offset is then relative
                // to the screen.
                var scrollContainerOffs = IntArray(2)
                visxAdView.getLocationOnScreen(location)
                val scrollContainer = AnchorViewUtil.findScrollContainer(visxAdView)
                scrollContainer?.getLocationOnScreen(scrollContainerOffs)
                val adSliderOffset = Point(
                    (location[0] - scrollContainerOffs[0]).toFloat().toInt(),
                    (location[1] - scrollContainerOffs[1]).toFloat().toInt()
                )
                // A negative offset means the ad's top lies above the scroll container's top. In
                // that case y is reported as 0; otherwise the offset itself, converted to dp, is
                // sent as y.
                if (DisplayUtil.dpFromPx(
                        adSliderOffset.y,
                        visxAdView.context
                    ) < 0
                ) {
                    val exposedRectPoint = exposedPercentage
                    val exposedRectX = DisplayUtil.dpFromPx(rect.left, visxAdView.context)
                    val exposedRectY = 0
                    val exposedRectWidth = DisplayUtil.dpFromPx(rect.width(), visxAdView.context)
                    val exposedRectHeight = DisplayUtil.dpFromPx(rect.height(), visxAdView.context)
                    visxAdView.postJs(
                        "mraid.exposureChange($exposedRectPoint, {'x':$exposedRectX, 'y':$exposedRectY, 'width':$exposedRectWidth, 'height':$exposedRectHeight}, null);"
                    )
                } else {
                    visxAdView.postJs(
                        "mraid.exposureChange(" + exposedPercentage + ", {" + "'x':"
                                + DisplayUtil.dpFromPx(rect.left, visxAdView.context) + ", " + "'y':"
                                + DisplayUtil.dpFromPx(
                            Point(
                                (location[0] - scrollContainerOffs[0]).toFloat().toInt(),
                                (location[1] - scrollContainerOffs[1]).toFloat().toInt()
                            ).y, visxAdView.context
                        )
                                + ", " + "'width':" + DisplayUtil.dpFromPx(
                            rect.width(),
                            visxAdView.context
                        ) + ", " + "'height':"
                                + DisplayUtil.dpFromPx(rect.height(), visxAdView.context) + "}, null);"
                    )

                }
            }
        }
    }

    fun isExposureChanged(): Boolean {
        // Plain equality, so any difference counts as a change, and NaN compared with anything is
        // unequal.
        return !(exposedPercentage == lastExposedPercentage)
    }
}
