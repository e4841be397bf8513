/*
 * Holds the state shared with ExposureTimerTask: the last offset applied to the ad view, which
 * isOffsetChanged compares against before each write.
 */
package com.zendelia.visx.sdk.adview.effect

import com.zendelia.visx.sdk.VisxAdSDKManager
import java.util.Timer

class ManualUnderstitialHandler {

    var timer: Timer? = null
    var lastOffset = 0.0f

    fun isOffsetChanged(offset: Float): Boolean {
        return offset != lastOffset
    }

    companion object {
        private const val TAG = "ManualUnderstitialHandler"

        fun checkRemoteConfig(manager: VisxAdSDKManager) {
        }
    }
}
