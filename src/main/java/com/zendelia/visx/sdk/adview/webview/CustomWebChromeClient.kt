/*
 * Chrome client for the ad's WebView that writes the callbacks it overrides to the SDK log and
 * otherwise keeps WebChromeClient's default behaviour. The video poster and console messages are
 * the two places where it departs from the defaults. It keeps no state beyond a log tag.
 */
package com.zendelia.visx.sdk.adview.webview

import android.graphics.Bitmap
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.VISXLog

internal class CustomWebChromeClient internal constructor(visxAdManager: VisxAdSDKManager) :
    WebChromeClient() {

    companion object {
        const val TAG = "CustomWebChromeClient"
    }

    /**
     * Supplies a 10x10 ARGB_8888 bitmap as the poster shown before a video plays; a newly created
     * bitmap of this config has all pixels zero, which means fully transparent.
     */
    override fun getDefaultVideoPoster(): Bitmap? {
        @Suppress("MagicNumber")
        return Bitmap.createBitmap(
            @Suppress("MagicNumber") 10,
            @Suppress("MagicNumber") 10,
            Bitmap.Config.ARGB_8888
        )
    }

    override fun onCloseWindow(window: WebView) {
        VISXLog.b("$TAG onCloseWindow(): WebView ${window.title}")
        super.onCloseWindow(window)

    }

    /**
     * Returning true marks the message as handled by the client, after it has been written to the
     * SDK log.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        VISXLog.b("$TAG onConsoleMessage(): ${consoleMessage.message()}")
        return true
    }

    /**
     * The base implementation returns false, so no new window is opened and the request is only
     * logged.
     */
    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        VISXLog.b("$TAG onCreateWindow(): isDialog: $isDialog isUserGesture: $isUserGesture Message: $resultMsg")
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)

    }

    /**
     * Delegating to super keeps the WebView's default alert handling after logging.
     */
    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        VISXLog.b("$TAG onJsAlert(): Url: $url message: $message JsResult: $result")
        return super.onJsAlert(view, url, message, result)

    }

    override fun onJsConfirm(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        VISXLog.b("$TAG onJsConfirm(): Url $url Message $message JSResult: $result")
        return super.onJsConfirm(view, url, message, result)
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        VISXLog.b("$TAG onProgressChanged(): WebView ${view.url}")
        super.onProgressChanged(view, newProgress)

    }

    override fun onRequestFocus(view: WebView) {
        VISXLog.b("$TAG onRequestFocus(): WebView ${view.originalUrl}")
        super.onRequestFocus(view)
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        VISXLog.b("$TAG onShowCustomView()")
        super.onShowCustomView(view, callback)
    }
}
