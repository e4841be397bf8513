/*
 * Moves the ad view up or down inside its container on each timer tick, so that while the ad is
 * partly exposed it follows the container's visible area. The shared handler's lastOffset holds
 * the offset last applied, and y is written only when a new offset differs from it.
 */
package com.zendelia.visx.sdk.adview.effect

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.util.display.DisplayUtil
import java.util.TimerTask

class ExposureTimerTask (private val handler: ManualUnderstitialHandler, private val manager: VisxAdSDKManager): TimerTask() {
    override fun run() {
        // A TimerTask runs on the timer's own thread, so the view reads and writes are posted to
        // the main thread.
        Handler(Looper.getMainLooper()).post {
        // Nothing to adjust while the AdView has no exposure
        if (!((manager.adView?.exposureChange ?: 0.0) <= 0.0)) {
            if (manager.adView?.exposureChange == 100.0) { // A fully exposed AdView goes back to its origin
                if (handler.isOffsetChanged(0.0f)) {
                    handler.lastOffset = 0.0f
                    manager.adView?.y = 0.0f
                }
            } else {
                val rect = Rect()
                manager.adViewContainer?.getLocalVisibleRect(rect)
                val yTop: Float = rect.top.toFloat()
                val yBottom = rect.bottom.toFloat()
                val location = IntArray(2)
                manager.adViewContainer?.getLocationInWindow(location)
                val pPos: Int = location[1]

                if (yTop > 0) {
                    if (handler.isOffsetChanged(yTop)) {
                        handler.lastOffset = yTop
                        manager.adView?.y = yTop
                    }
                } else if (pPos <= DisplayUtil.getVisibleRect(manager.adViewContainer).bottom) {
                    // Lines the ad's bottom up with the visible bottom: with height 600 and
                    // yBottom 200, y becomes -400.
                    val offset = -((manager.adView?.height ?: 0) - yBottom)
                    if (handler.isOffsetChanged(offset)) {
                        handler.lastOffset = offset
                        manager.adView?.y = offset
                    }
                }
            }
        }
        }
    }
}
