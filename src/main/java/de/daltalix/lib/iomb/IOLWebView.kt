/*
 * A WebView that keeps its own client and destroys its bridge along with the view.
 */
package de.daltalix.lib.iomb

import android.webkit.WebView
import android.webkit.WebViewClient

class IOLWebView protected constructor() : WebView(null) {
    @Suppress("LateinitUsage")
    private lateinit var webViewClient: IOLWebViewClient

    @Suppress("LateinitUsage")
    private lateinit var ioMbHybridBridge: IOLWebBridge
    override fun setWebViewClient(userWebViewClient: WebViewClient) {
        // The caller's client is ignored, and the private field is installed instead.
        super.setWebViewClient(webViewClient)
    }

    override fun destroy() {
        super.destroy()
        ioMbHybridBridge.destroy()
    }

    companion object
}
