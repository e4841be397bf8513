package com.zendelia.visx.sdk.mraid

import android.app.AlertDialog
import android.content.DialogInterface
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.util.Util
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * class defining handling of open and open with alert actions.
 */

object BrowserHandler {
    /**
     * shows an alert and opens the url once it is confirmed.
     *
     * @param alertData  data of alert to show
     * @param url        url to load
     */
    @kotlin.jvm.JvmStatic
    fun showAlert(
        sdkManager: VisxAdSDKManager,
        alertData: EnhancedMraidProperties.AlertData,
        url: String,
        closeAfter: Boolean
    ) {
        // The dialog is built on the application context, not an activity.
        val builder = AlertDialog.Builder(sdkManager.appContext)
        builder.setTitle(alertData.title)
        builder.setMessage(alertData.message)
        // Only the positive button opens the url; cancelling just dismisses, so no tracker fires.
        builder.setPositiveButton(alertData.oKButtonLabel) { dialog: DialogInterface?, which: Int ->
            onAlertConfirm(
                sdkManager,
                url,
                closeAfter,
                dialog,
                which
            )
        }
        builder.setNegativeButton(alertData.cancelButtonLabel) { dialog: DialogInterface, which: Int ->
            dismissDialog(
                dialog,
                which
            )
        }
        builder.show()
    }

    /**
     * open url after confirming the alert.
     *
     * @param url        url to load
     */
    private fun onAlertConfirm(
        sdkManager: VisxAdSDKManager,
        url: String,
        closeAfter: Boolean,
        dialog: DialogInterface?,
        which: Int
    ) {
        openUrl(sdkManager, url, closeAfter)
    }

    /**
     * just dismiss alert dialog.
     */
    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * decodes the url, opens it via Util and notifies the trackers.
     *
     * @param url        url to load
     */
    fun openUrl(sdkManager: VisxAdSDKManager, url: String?, closeAfter: Boolean) {
        // An interstitial is closed once the url is opened, so trackers hear the close before the
        // landing page events.
        if (sdkManager.isInterstitial) {
            sdkManager.actionTracker.onInterstitialWillBeClosed()
            sdkManager.internalActionTracker.onInterstitialWillBeClosed()
        }
        var urlDecodedURL = url
        try {
            // URLDecoder also turns '+' into a space; the url arrives percent-encoded and is
            // decoded once here. On the exception the raw url is used unchanged.
            urlDecodedURL = URLDecoder.decode(urlDecodedURL, "UTF-8")
        } catch (ignored: UnsupportedEncodingException) {
        }
        // A null url becomes an empty string; the left-application and landing-page events fire
        // only when the browser reported that it opened.
        if (Util.openUrlInBrowser(sdkManager, urlDecodedURL ?: "", closeAfter)) {
            sdkManager.actionTracker.onAdLeftApplication()
            sdkManager.internalActionTracker.onAdLeftApplication()
            sdkManager.actionTracker.onLandingPageOpened(true)
            sdkManager.internalActionTracker.onLandingPageOpened(true)
        }
        // The modal is closed whether or not the browser opened, so an expanded or interstitial ad
        // never stays up after a click.
        if (sdkManager.isInterstitial || sdkManager.mraidState == MraidProperties.State.EXPANDED) {
            sdkManager.onModalClosed()
        }
    }
}
