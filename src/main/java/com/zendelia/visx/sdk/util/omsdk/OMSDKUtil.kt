/*
 * Loads the measurement script bundled in the app's assets and inlines it into ad HTML as a script
 * element. If the asset cannot be opened or read, injectOmidScript logs remotely and rethrows as
 * an unchecked UnsupportedOperationException. Otherwise it hands the wrapped script and the HTML
 * to HtmlScriptInjector and returns that result.
 */
package com.zendelia.visx.sdk.util.omsdk

import android.util.Log
import com.visx.sdk.HtmlScriptInjector
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import java.io.IOException

object OMSDKUtil {

    private const val TAG = "OMSDKUtil"

    @JvmStatic
    fun injectOmidScript(sdkManager: VisxAdSDKManager, html: String): String {

        val context = sdkManager.getAppContext()
        val omidJs: String
        try {
            // The buffer is sized from available(), and only the bytes actually read are decoded
            // as UTF-8; use closes the stream even when reading fails.
            omidJs = context.assets.open("visx/omsdk-v1.js").use { inputStream ->
                val omsdkJs = ByteArray(inputStream.available())
                val length = inputStream.read(omsdkJs)
                String(omsdkJs, 0, length, Charsets.UTF_8)
            }
        } catch (ex: IOException) {
            VISXLog.write(
                LogType.REMOTE_LOGGING,
                TAG,
                "OMSessionFailed : " + ("Omid resource not found. Exception:" +
                        Log.getStackTraceString(ex)),
                VisxLogLevel.INFO,
                "sendOMSDKImpression",
                sdkManager)
            throw UnsupportedOperationException("Omid resource not found", ex)
        }

        return HtmlScriptInjector.injectScriptContentIntoHtml("""<script type="text/javascript">$omidJs</script>""", html)
    }

}
