package com.zendelia.visx.sdk.util.media

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.util.Log
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel

/**
 * 
 * MediaVolumeHelper
 * 
 *
 * This helper class keeps track of volume related events and states
 */

object MediaVolumeHelper {

    private const val TAG = "MediaVolumeHelper"

    private var handler: Handler? = null

    /**
     * Retrieves deviceVolume expressed as percentage.
     * @param[context] current application context passed in for container.
     * @return deviceVolumePercentage deviceVolume as percentage from 0.0 to 100.0, or -1.0 if it cannot be read.
     */
    @JvmStatic
    fun getDeviceVolume(context: Context, sdkManager: VisxAdSDKManager): Double {
        // Any failure to reach the audio service is logged and reported as -1.0, so callers must
        // treat negative values as unreadable rather than silent.
        return try {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val currentStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // Integer volume is converted to double before dividing so the ratio is not truncated;
            // with current 7 and max 15 this gives about 46.67. A max of 0 is not caught here and
            // would produce NaN or infinity, not -1.0.
            currentStreamVolume.toDouble().div(maxStreamVolume.toFloat()) * 100
        } catch (ex: Exception) {
            VISXLog.write(
                LogType.REMOTE_LOGGING,
                TAG,
                "AudioManagerFailed : " + Log.getStackTraceString(ex),
                VisxLogLevel.NOTICE,
                "getDeviceVolume",
                sdkManager)
            -1.0
        }
    }

    /*
     * Represents an interface to listen for changes while watching device volume changes.
     */
    interface MediaChangeCallback {
        fun onMediaChanged()
    }

    /*
     * ContentObserver that notifies the callback on every observed change.
     */
    class SettingsContentObserver(handler: Handler?, private val callback: MediaChangeCallback) : ContentObserver(handler) {

        /**
         * Every change is forwarded, whether or not the volume really moved, so the callback
         * should tolerate repeated calls with no new value.
         */
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            callback.onMediaChanged()
        }
    }
}
