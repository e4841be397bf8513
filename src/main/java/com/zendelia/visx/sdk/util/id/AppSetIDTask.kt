/*
 * Requests the App Set ID from Play Services. It then stores the ID as the SDK manager's default
 * ID and as the user id in the JSON environment. Success and failure both end in initAdView, so
 * start-up continues either way.
 */
package com.zendelia.visx.sdk.util.id

import com.google.android.gms.appset.AppSet
import com.visx.sdk.LogMessageBuilder
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.util.JSONEnv

object AppSetIDTask {
    private val tag: String = AppSetIDTask::class.java.simpleName

    fun fetchAppSetId(sdkManager: VisxAdSDKManager) {
        val client = AppSet.getClient(sdkManager.appContext)
        val appSetIdInfoTask = client.appSetIdInfo
        // Play Services task listeners added without an executor run on the main thread, so
        // initAdView is called there.
        appSetIdInfoTask.addOnSuccessListener { appSetIdInfo ->
            appSetIdInfo.scope
            val id = appSetIdInfo.id
            sdkManager.defaultId = id
            sdkManager.jsonEnv.put(JSONEnv.Category.USER, "id", id)
            sdkManager.initAdView()
        }
        // On failure no ID is stored; the error message is logged as a warning before start-up
        // continues.
        appSetIdInfoTask.addOnFailureListener { e: Exception ->
            VISXLog.log(
                LogType.CONSOLE_REMOTE_LOGGING,
                tag,
                LogMessageBuilder.newBuilder(tag,
                    "TAG",
                    "App Set ID acquisition procedure fails - not using appSetId. Exception:"
                )
                    .append(
                        e.message
                    )
                    .toString(),
                VisxLogLevel.WARNING,
                "acquireAppSetId",
                sdkManager
            )
            sdkManager.initAdView()
        }
    }
}
