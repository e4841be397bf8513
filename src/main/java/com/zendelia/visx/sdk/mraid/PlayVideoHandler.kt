/*
 * Hands a video URL to an external player. playVideo first checks for hardware acceleration in the
 * window flags and then in the activity's manifest flags. If neither has it, playVideo runs
 * enableHardwareAcceleration on the UI thread. It then opens a connection to the URL and reads the
 * Content-Type header. Only an exact video/mp4 answer leads to an ACTION_VIEW intent started from
 * the application context; an empty path, a failed request or any other type is logged remotely
 * and nothing is launched.
 */
package com.zendelia.visx.sdk.mraid

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.view.WindowManager
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import java.io.IOException
import java.net.URL
import java.net.URLConnection

object PlayVideoHandler {
    /**
     * opens the url in an external player if it serves video/mp4, enabling hardware
     * acceleration first where it is missing.
     */
    fun playVideo(sdkManager: VisxAdSDKManager, targetFilePath: String?) {
        val activity = sdkManager.activity!!
        var accelerated = false
        val window = activity.window
        // A window whose attribute flags include FLAG_HARDWARE_ACCELERATED counts as accelerated,
        // and the manifest is not checked.
        if (window != null && window
                .attributes.flags and WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED != 0
        ) {
            accelerated = true
        } else {
            // This is logged only when the window is missing. A window without the flag goes on to
            // the manifest check with no log.
            if (window == null) {
                VISXLog.d("Hardware acceleration not found in Activity")
            }
            // The manifest flags of this activity's own component are read. A
            // NameNotFoundException leaves accelerated false.
            try {
                val activityInfo = activity.packageManager.getActivityInfo(
                    activity.componentName, 0
                )
                if (activityInfo.flags and ActivityInfo.FLAG_HARDWARE_ACCELERATED != 0) {
                    //Hardware acceleration is enabled
                    accelerated = true
                }
            } catch (notFoundException: PackageManager.NameNotFoundException) {
                VISXLog.d("Hardware accelerated not found in MANIFEST")
            }
        }
        if (!accelerated) {
            // runOnUiThread runs the call at once when already on the UI thread; otherwise it is
            // queued, and the content check below does not wait for it.
            sdkManager.activity?.runOnUiThread { enableHardwareAcceleration(sdkManager) }
        }
        // The value starts empty rather than null, so a failed request also fails the video/mp4
        // check below.
        var contentType: String? = ""
        if (targetFilePath != null && targetFilePath.isNotEmpty()) {
            try {
                val jsoupConn: URLConnection = URL(targetFilePath).openConnection()
                // Reading a header makes the connection send its request. A missing header gives
                // null, which also fails the check.
                contentType = jsoupConn.getHeaderField("Content-Type")
            } catch (e: IOException) {
                VISXLog.log(
                    LogType.REMOTE_LOGGING,
                    TAG,
                    "MraidPlayVideoFailed : " + Log.getStackTraceString(e),
                    VisxLogLevel.INFO,
                    "play",
                    sdkManager
                )
            }
            var willLaunchVideo = true
            // The comparison is exact. For example, "video/mp4; codecs=avc1" or "Video/MP4" does
            // not match, so no player starts.
            if (contentType != "video/mp4") {
                willLaunchVideo = false
                VISXLog.log(
                    LogType.REMOTE_LOGGING,
                    TAG,
                    "MraidPlayVideoFailed : Provided URL is not a video.",
                    VisxLogLevel.INFO,
                    "play",
                    sdkManager
                )
            }
            if (willLaunchVideo) {
                val intent = Intent(Intent.ACTION_VIEW)
                // The type is fixed to video/mp4, so the intent resolves to apps that handle that
                // type.
                intent.setDataAndType(Uri.parse(targetFilePath), "video/mp4")
                // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is needed
                // for a start outside an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                sdkManager.appContext.startActivity(intent)
                VISXLog.log(
                    LogType.REMOTE_LOGGING,
                    TAG,
                    "MraidPlayVideoStarted",
                    VisxLogLevel.DEBUG,
                    "play",
                    sdkManager
                )
            }
        } else {
            VISXLog.log(
                LogType.REMOTE_LOGGING, TAG,
                "MraidPlayVideoFailed : URI String for video is NULL or empty. Native video player not called.",
                VisxLogLevel.INFO, "play", sdkManager
            )
        }
    }

    /**
     * Passing the flag as both value and mask sets only that bit and leaves the other window flags
     * unchanged. Nothing happens if there is no activity or window.
     */
    private fun enableHardwareAcceleration(sdkManager: VisxAdSDKManager) {
        val activity = sdkManager.activity
        if (activity != null) {
            activity.window?.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }
    }

    private val TAG = PlayVideoHandler::class.java.simpleName
}
