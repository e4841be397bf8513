/*
 * Handles the MRAID storePicture request. Constructing the handler runs showSaveDialog at once.
 * That method checks the URL and feature support, fills in default dialog texts, and shows a
 * yes/no AlertDialog. Choosing yes starts a StorePictureTask with this handler as its callback.
 * The task's outcome returns through onTaskFinished, which fires a success event or an error event
 * on the ad view. Refusal, cancellation and validation failures fire error events where shown and
 * are always logged through logFailure.
 */
package com.zendelia.visx.sdk.mraid.storepicture

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import com.visx.sdk.LogMessageBuilder
import com.visx.sdk.SdkLogger
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import java.net.MalformedURLException
import java.net.URL

class StorePictureHandler(
    val manager: VisxAdSDKManager,
    val url: String?,
    var dialogMessage: String?,
    var positiveButtonLabel: String?,
    var negativeButtonLabel: String?,
    val supportedNativeFeatures: HashMap<String, Any>
) : StorePictureTask.Callback {
    init {
        // init runs after the constructor properties are assigned, so showSaveDialog sees all
        // arguments. Because it builds and shows a dialog, constructing this class must happen on
        // the UI thread.
        showSaveDialog()
    }

    override fun onTaskFinished(outcome: StorePictureTaskOutcome?) {
        // Only SUCCESS fires the success event. Any other outcome that carries a message is
        // forwarded as an error event with that message.
        if (outcome === StorePictureTaskOutcome.SUCCESS) {
            manager.adView?.let {
                val map = HashMap<String, Any>()
                map["action"] = "storePicture"
                it.fireEvent("success", map)
            }

        } else if (outcome?.message != null) {
            val message = outcome.message
            manager.adView?.fireErrorEvent(message, "storePicture")
            logFailure(message)

        } else {
            SdkLogger.log(VISXLog, "Error message in onTaskFinished for PictureStoring is null", "msg", "VISX_SDK --->", "Error message in onTaskFinished for PictureStoring is null")
        }
    }

    fun showSaveDialog() {
        // A null or empty URL is only logged. Unlike a malformed URL, it fires no error event to
        // the ad.
        if (url == null || url.isEmpty()) {
            logFailure("URL String null or empty")
            return
        }
        // The check is against true itself, so a missing key or a non-Boolean value counts as
        // unsupported.
        if (supportedNativeFeatures["storePicture"] != true) {
            logFailure("Device does not supports the MRAID storePicture method")
            return
        }
        fun getPictureUrl(): URL? {
            return try {
                val parsedUrl = URL(url)
                val protocol = parsedUrl.protocol?.lowercase()
                if (protocol != "http" && protocol != "https") {
                    manager.adView?.fireErrorEvent(
                        "Image URL is malformed.",
                        "storePicture"
                    )
                    logFailure("Unsupported image URL scheme: $protocol")
                    null
                } else {
                    parsedUrl
                }
            } catch (e: MalformedURLException) {
                manager.adView?.fireErrorEvent(
                    "Image URL is malformed.",
                    "storePicture"
                )
                val stringException = Log.getStackTraceString(e)
                logFailure(stringException)
                null
            }
        }

        // When the URL is rejected the method stops here and no dialog appears.
        val pictureUrl = getPictureUrl() ?: return
        // Missing texts are replaced in the handler's own properties, so the defaults stay in
        // place for the handler's lifetime.
        if (dialogMessage == null) {
            dialogMessage = "Do you want to save this picture to your device?"
        }
        if (positiveButtonLabel == null) {
            positiveButtonLabel = "yes"
        }
        if (negativeButtonLabel == null) {
            negativeButtonLabel = "no"
        }
        val context: Context = if (manager.isInterstitial) {
            // Interstitials take the context from the shared registry and remove it, so a second
            // call finds none and falls back to the app context.
            VisxAdSDKManager.sharedRegistry.remove("context.key") as? Context
                ?: manager.getAppContext()
        } else {
            manager.getAppContext()
        }
        val dialog = AlertDialog.Builder(context)
            .create()
        dialog.setMessage(dialogMessage)
        // Pressing the positive button constructs a StorePictureTask, whose init starts the
        // download in the background. The handler is passed as the callback that receives the
        // outcome.
        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE, positiveButtonLabel
        ) { _: DialogInterface?, _: Int ->
            StorePictureTask(
                pictureUrl, context, this
            )
        }
        // Declining fires the same error event and log entry as cancelling the dialog.
        dialog.setButton(
            DialogInterface.BUTTON_NEGATIVE, negativeButtonLabel
        ) { _: DialogInterface?, _: Int ->
            manager.adView?.fireErrorEvent(
                "User does not permit storing this picture.",
                "storePicture"
            )
            logFailure("User does not permit storing this picture.")
        }
        // Dismissing the dialog with back or an outside tap counts as a refusal.
        dialog.setOnCancelListener { _: DialogInterface? ->
            manager.adView?.fireErrorEvent(
                "User does not permit storing this picture.",
                "storePicture"
            )
            logFailure("User does not permit storing this picture.")
        }
        dialog.show()
        // Both trackers report the ad as having left the application as soon as the dialog is
        // shown, before the user answers.
        manager.getActionTracker().onAdLeftApplication()
        manager.internalActionTracker.onAdLeftApplication()
    }

    /**
     * Every failure is sent as a remote log at INFO level, prefixed with
     * "MraidStorePictureFailed", under the storePicture action.
     */
    fun logFailure(message: String) {
        VISXLog.log(
            LogType.REMOTE_LOGGING,
            TAG,
            LogMessageBuilder.newMessageBuilder(TAG, "TAG", "MraidStorePictureFailed ").append(message)
                .toString(),
            VisxLogLevel.INFO,
            "storePicture",
            manager
        )
    }

    companion object {
        private val TAG = StorePictureHandler::class.java.simpleName
    }
}
