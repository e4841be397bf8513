package com.zendelia.visx.sdk.util

import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel

/**
 * Util class to notify in case of expired ads
 *
 */
object ExpirationTimeoutUtil {

    private const val TAG = "ExpirationTimeoutUtil"

    private var timeoutId: Int = -1

    /**
     * Creates a runnable that notifies the publisher if the ad is already expired.
     *
     * @return Runnable
     */
    fun createExpirationRunnable(
        internalActionTracker: InternalActionTrackerImpl,
        manager: VisxAdSDKManager
    ): Runnable {
        return Runnable {
            notifyAdExpired(internalActionTracker, manager)
        }
    }

    /**
     * Logs the expiration and reports a loading failure if the ad has already been rendered
     *
     * @param internalActionTracker The action tracker instance.
     * @param manager The manager instance.
     */
    fun notifyAdExpired(
        internalActionTracker: InternalActionTrackerImpl,
        manager: VisxAdSDKManager
    ) {
        // Expiry is only reported once the tracker has recorded a size report; before that the
        // runnable does nothing.
        if (internalActionTracker.sizeReported) {
            VISXLog.log(
                LogType.CONSOLE_REMOTE_LOGGING,
                TAG,
                "AdViewHasExpired",
                VisxLogLevel.NOTICE,
                "startExpirationTimeout",
                manager
            )

            // The failure is reported with code 501 and the last argument set to true, after the
            // remote notice log.
            manager.actionTracker.onAdLoadingFailed(
                manager,
                "VIS.X: Ad has been rendered but impression is already expired. Please make sure to display called ads within expiration timeout. Get in touch with YOC additional support.",
                501,
                true
            )
        }
    }
}
