/*
 * Android helpers for reading the app's display label, hiding the soft keyboard for an ad view,
 * and opening a URL in an outside activity. The URL helper returns whether the activity could be
 * started and writes remote log entries for the outcome, with an extra MRAID entry before the
 * general one when the request came from MRAID.
 */
package com.zendelia.visx.sdk.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.inputmethod.InputMethodManager
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel

internal object Util {

    private const val TAG = "Util"

    fun getAppLabel(context: Context?): String? {
        // Obtain the application name from the label resource or fall back to the
        // non-localized label
        val appInfo = context?.applicationInfo
        // A missing applicationInfo counts as labelRes 0, so the non-localized branch is taken.
        val labelRes: Int = appInfo?.labelRes ?: 0
        return if (labelRes == 0) appInfo?.nonLocalizedLabel.toString() else context?.getString(labelRes)
    }

    fun hideKeyboard(context: Context, view: VisxAdView) {
        // Any failure here, such as the service lookup or the cast, is swallowed and only logged
        // at debug level, so callers never see an exception.
        try {
            val imm: InputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Flag 0 requests no extra hide behaviour; the window is taken from the ad view's
            // window token.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            Log.d("VISX_SDK --->", "InputMethodManager is null")
        }
    }

    fun openUrlInBrowser(manager: VisxAdSDKManager, url: String, isRequestedByMRAID:Boolean): Boolean {
        // Returns true once startActivity returns without throwing; any exception, for example
        // when no installed app handles the URL, is caught and turned into false.
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is needed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            manager.appContext.startActivity(intent)

            // MRAID requests get this entry in addition to the landing page entry below, so they
            // produce two log lines on success and two on failure.
            if(isRequestedByMRAID)
                VISXLog.log(
                    LogType.REMOTE_LOGGING,
                    TAG,
                    "MraidOpenSuccess Additional info: $url",
                    VisxLogLevel.DEBUG,
                    "canOpenURLInBrowser()",
                    manager
                )

            VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "LandingPageSuccess URL: $url",
                VisxLogLevel.DEBUG,
                "canOpenURLInBrowser()",
                manager
            )
            true
        }
        catch (e: Exception) {

            // Failure entries carry the full stack trace and are logged at INFO, while success
            // entries use DEBUG.
            if(isRequestedByMRAID){
                VISXLog.log(
                    LogType.REMOTE_LOGGING,
                    TAG,
                    "MraidOpenFailed Additional info: $url Exception: ${Log.getStackTraceString(e)}",
                    VisxLogLevel.INFO,
                    "canOpenURLInBrowser()",
                    manager
                )
            }

            VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "LandingPageFailed Additional info: $url Exception: ${Log.getStackTraceString(e)}",
                VisxLogLevel.INFO,
                "canOpenURLInBrowser()",
                manager
            )
            false
        }
    }
}
