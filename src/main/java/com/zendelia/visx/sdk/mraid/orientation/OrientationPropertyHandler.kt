/*
 * Holds the orientation requested by an ad and applies it to the host activity's requested
 * orientation. init runs reset, which sets orientation to "none", enabled to true, clears forced
 * and marks the original orientation as not yet stored. applyOrientation stores the activity's
 * current requested orientation on its first effective call. It then forces portrait or landscape,
 * or for any other value locks the screen to its present physical orientation based on display
 * rotation and size.
 */
package com.zendelia.visx.sdk.mraid.orientation

import android.content.pm.ActivityInfo
import android.view.Surface
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.util.display.DisplayUtil

class OrientationPropertyHandler(val manager: VisxAdSDKManager) {
    lateinit var orientation: String
    var enabled = false
    var originalOrientation = 0
    var forced = false

    init {
        reset()
    }

    fun reset() {
        orientation = "none"
        // Because enabled starts true and orientation starts as "none", calling applyOrientation
        // right after reset changes nothing.
        enabled = true
        originalOrientation = -999
        forced = false
    }

    fun applyOrientation() {
        // The early return needs both conditions. If enabled is false, "none" falls through to the
        // lock-current-orientation branch.
        if (enabled && orientation == "none") {
            return
        }
        val activity = manager.getActivity()
        // -999 marks that the original orientation has not been stored yet
        if (originalOrientation == -999) {
            // Without an activity the stored value becomes -11 rather than -999, so later calls do
            // not try to store it again.
            originalOrientation = activity?.requestedOrientation ?: -11
        }
        if (orientation == "portrait") {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }
        if (orientation == "landscape") {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            return
        }
        // Reached for any value other than portrait or landscape; skipped if there is no activity.
        activity?.let { activityPermitted ->
            var targetOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // If the display cannot be obtained, rotation is null and rotatedLogicalDisplay is
            // false. The when then treats the rotation as ROTATION_0 and picks LANDSCAPE.
            val display = DisplayUtil.getDefaultDisplay(activityPermitted)
            val rotation = display?.rotation
            // True when the device's natural orientation is portrait, e.g. rotation 0 with height
            // > width, or rotation 90 with height < width.
            val rotatedLogicalDisplay =
                if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) (DisplayUtil
                    .getScreenHeight(activityPermitted) < DisplayUtil.getScreenWidth(activityPermitted)) else
                    (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && (DisplayUtil
                        .getScreenHeight(activityPermitted) > DisplayUtil.getScreenWidth(activityPermitted))
            // Worked example: a phone that is portrait by nature, turned to ROTATION_90, reports
            // width greater than height. rotatedLogicalDisplay is then true and the result is
            // LANDSCAPE. The same phone at ROTATION_0 reports height greater than width, which
            // gives PORTRAIT.
            when (rotation ?: Surface.ROTATION_0) {
                Surface.ROTATION_90 -> {
                    targetOrientation =
                        if (rotatedLogicalDisplay) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                }
                Surface.ROTATION_0 -> {
                    targetOrientation =
                        if (rotatedLogicalDisplay) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                Surface.ROTATION_270 -> {
                    targetOrientation =
                        if (rotatedLogicalDisplay) ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                Surface.ROTATION_180 -> {
                    targetOrientation =
                        if (rotatedLogicalDisplay) ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }
            }
            // The request goes through the activity instance captured in the let block, so nothing
            // is applied when getActivity returned null.
            activityPermitted.requestedOrientation = targetOrientation
        }
    }
}
