/*
 * Converts the current resource configuration orientation into the string "portrait", "landscape"
 * or "unknown". Any code other than portrait or landscape is logged at debug level together with
 * its numeric value and then reported as "unknown". The method reads the configuration on every
 * call and keeps no state.
 */
package com.zendelia.visx.sdk.mraid.orientation

import android.content.Context
import android.content.res.Configuration
import com.zendelia.visx.sdk.logger.VISXLog

object OrientationHandler {
    private val TAG = OrientationHandler::class.java.simpleName

    fun getOrientationName(context: Context): String {
        val orientation: String
        when (context.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                orientation = "portrait"
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                orientation = "landscape"
            }
            else -> {
                val s = "initOrientation(): " +
                    "UNKNOWN" +
                    ", orientation code: " +
                    context.resources.configuration.orientation
                VISXLog.debug(TAG, s)
                orientation = "unknown"
            }
        }
        return orientation
    }

}
