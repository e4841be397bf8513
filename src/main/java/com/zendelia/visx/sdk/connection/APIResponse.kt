/*
 * Turns a raw ad-server response string into ad fields once, at construction. When the string
 * parses as JSON, the ad markup, the `ext` extras and the fallback are read through
 * APIResponseParser, and the `show_ad` flag is checked. Otherwise the manager's action tracker
 * receives an invalid-JSON loading failure, the raw response is logged, and every field keeps its
 * default.
 */
package com.zendelia.visx.sdk.connection

import android.util.Log
import android.util.Size
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.tracker.VisxError
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import org.json.JSONException
import org.json.JSONObject

class APIResponse(manager: VisxAdSDKManager, val response: String) {

    var size = Size(0, 0)
    var price = 0.0
    var effect = ""
    var currency = ""
    var messageAbove = ""
    var messageBelow = ""
    /**
     * Null only when the response is not valid JSON. For valid JSON without the key, the parser
     * returns "" instead.
     */
    var adm: String? = null
    var fallback: String? = null
    init {
        if (APIResponseParser.isValidJson(response)) {
            this.adm = APIResponseParser.getJsonString(response, "adm")
            parseExtras()
            APIResponseParser.checkShowAd(response)
            this.fallback = APIResponseParser.getJsonString(response, "fallback")
        } else {
            manager.actionTracker.onAdLoadingFailed(manager, VisxError.INVALID_JSON.description(), VisxError.INVALID_JSON.code(), false)
            VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "APIResponse", "Response: $response", VisxLogLevel.NOTICE, "APIResponse Constructor", manager)
        }
    }

    private fun parseExtras() {
        try {
            // `ext` is read as text for the string helpers and again as an object for the price.
            // If `ext` is missing, the first read throws, and all extras keep their defaults.
            val extJsonObject = JSONObject(response).getString("ext")
            size = APIResponseParser.getSize(extJsonObject)
            effect = APIResponseParser.getStringValue(extJsonObject, "effect")
            val ext = JSONObject(response).getJSONObject("ext")
            price = APIResponseParser.getPrice(ext)
            currency = APIResponseParser.getStringValue(extJsonObject, "currency")
            messageAbove = APIResponseParser.getStringValue(extJsonObject, "messageAbove")
            messageBelow = APIResponseParser.getStringValue(extJsonObject, "messageBelow")
        } catch (exception: JSONException) {
            Log.i("VISX_SDK --->", "API Response setExtras(): No extend JSON object found")
        }
    }
}
