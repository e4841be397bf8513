/*
 * Looks up the Google advertising ID on a background thread. It records the limit-ad-tracking flag
 * and the ID on the SDK manager and in its JSON environment, then continues SDK start-up by
 * calling initAdView on the main thread. The calls run in a fixed order: startFetch creates a
 * one-off executor, fetchAdvertisingId does the blocking lookup and shuts that executor down, and
 * notifyComplete runs last through a main-looper Handler. Each failure is logged as a warning and
 * does not stop start-up.
 */
package com.zendelia.visx.sdk.util.id

import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.util.JSONEnv
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AdvertisingIDTask {

    private val tag: String = AdvertisingIDTask::class.java.simpleName


    /**
     * getAdvertisingIdInfo blocks and may not be called on the main thread, so each call gets its
     * own single-thread executor.
     */
    fun startFetch(sdkManager: VisxAdSDKManager) {
        val executor = Executors.newSingleThreadExecutor()
        // Passing 1111 selects the lookup branch in fetchAdvertisingId.
        executor.execute { fetchAdvertisingId(1111, sdkManager, executor) }
    }

    private fun fetchAdvertisingId(
        result: Int,
        sdkManager: VisxAdSDKManager,
        executor: ExecutorService
    ) {
        if (result == 1111) {
            var idInfo: AdvertisingIdClient.Info? = null
            try {
                idInfo = AdvertisingIdClient.getAdvertisingIdInfo(sdkManager.appContext)
                // Without limited tracking, effectReset is set and isLMT is false. With limited
                // tracking, limitAdTracking is set and isLMT is true.
                if (!idInfo.isLimitAdTrackingEnabled) {
                    sdkManager.effectReset = true
                    sdkManager.jsonEnv.put(JSONEnv.Category.USER, "isLMT", false)
                } else {
                    logMessage(sdkManager, "User has limited ad tracking - not using advertiser ID.")
                    sdkManager.limitAdTracking = true
                    sdkManager.jsonEnv.put(JSONEnv.Category.USER, "isLMT", true)
                }
                // The ID is stored in both tracking cases.
                sdkManager.setAdvertiserId(idInfo.id);
            } catch (ise: IllegalStateException) {
                logMessage(
                    sdkManager,
                    "Advertiser ID acquisition procedure called from wrong thread" +
                            " - not using advertiser ID. Exception:" + ise.message
                );
            } catch (gpre: GooglePlayServicesRepairableException) {
                logMessage(
                    sdkManager,
                    "GooglePlayServicesRepairableException" +
                            " - not using advertiser ID. Exception:" + gpre.message
                );
            } catch (pre: IOException) {
                logMessage(
                    sdkManager,
                    "Connection to Google Play Services has failed with IOException" +
                            " - not using advertiser ID. Exception:" + pre.message
                );
            } catch (gpne: GooglePlayServicesNotAvailableException) {
                logMessage(
                    sdkManager,
                    "GooglePlayServicesNotAvailableException" +
                            " - not using advertiser ID. Exception:" + gpne.message
                );
            } catch (e: Throwable) {
                logMessage(
                    sdkManager,
                    "Advertiser ID acquisition procedure fails" +
                            " - not using advertiser ID. Exception:" + e.message
                );
            }
        } else {
            VISXLog.log(
                LogType.CONSOLE_REMOTE_LOGGING,
                tag,
                "No Advertisement Provider found",
                 VisxLogLevel.WARNING,
                "getAdvertisementProvider()",
                sdkManager
            )
        }
        // Runs on every path, success or failure, so initAdView always runs once, on the main
        // thread.
        Handler(Looper.getMainLooper()).post { notifyComplete(sdkManager) }
        // Shutdown lets the current task finish and then frees the executor's thread.
        executor.shutdown()
    }


    private fun notifyComplete(sdkManager: VisxAdSDKManager) {
        sdkManager.initAdView();
    }


    /**
     * Sends a warning to console and remote logging, tagged with this object's class name.
     */
    fun logMessage(sdkManager: VisxAdSDKManager, message: String) {
        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            tag,
            message,
             VisxLogLevel.WARNING,
            "initGoogleAdProvider()",
            sdkManager,
        )

    }

}
