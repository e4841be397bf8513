package com.zendelia.visx.sdk.connection

import android.util.Log
import android.util.Size
import com.zendelia.visx.sdk.logger.VISXLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Stateless helpers that parse JSON afresh on each call. Each one catches JSONException, logs it
 * and returns a default (0.0, "", or Size(0,0)), so callers never see a parse exception.
 * isValidJson decides whether APIResponse parses at all. The other helpers read top-level keys or
 * fields of the `ext` object, which is passed either as text or as a parsed object.
 */
object APIResponseParser {
    private const val TAG = "APIResponseParser"

    fun getPrice(jsonExt: JSONObject): Double {
        var price = 0.0
        try {
            // org.json also accepts a numeric string here, such as "1.5". A missing or non-numeric
            // price yields 0.0.
            val priceDouble = jsonExt.getDouble("price")
            price = priceDouble
        } catch (exception: JSONException) {
            VISXLog.error(TAG, "APIResponse: Parsing JSON Fail: ${exception.message}")
        }

        return price
    }

    fun getStringValue(jsonExtString: String, key: String): String {
        var sizeString = ""
        try {
            val jsonObject = JSONObject(jsonExtString)
            // Only these four keys are mapped. Any other key returns "" with an info log.
            sizeString = when (key) {
                "effect" -> jsonObject.getString("effect") ?: ""
                "currency" -> jsonObject.getString("currency") ?: ""
                "messageAbove" -> jsonObject.getString("messageAbove") ?: ""
                "messageBelow" -> jsonObject.getString("messageBelow") ?: ""
                else -> {
                    Log.i("VISX_SDK --->", "API Response Extend JSON Object not containing received key for mapping its value")
                    return sizeString
                }
            }
        } catch (exception: JSONException) {
            VISXLog.error(TAG, "APIResponse: Parsing JSON Fail: ${exception.message}")
        }
        return sizeString
    }

    fun checkShowAd(json: String) {
        try {
            val obj = JSONObject(json)
            val showAd = obj.getBoolean("show_ad")
            VISXLog.debug(TAG, "APIResponse: Key: show_ad Parsed JSON String Value: $showAd")
        } catch (exception: JSONException) {
            VISXLog.error(TAG, "APIResponse: Parsing JSON Fail: ${exception.message}")
        }
    }

    fun getSize(jsonExtString: String): Size {
        var size = Size(0,0)
        try {
            val sizeString = JSONObject(jsonExtString).getJSONObject("size")
            // Both width and height must be present and integer-like. If either is missing, the
            // result stays Size(0,0).
            size = Size(sizeString.getInt("width"), sizeString.getInt("height"))
        } catch (exception: JSONException) {
            VISXLog.error(TAG, "APIResponse: Parsing JSON Fail: ${exception.message}")
        }
        return size
    }

    fun getJsonString(json: String, key: String): String {
        var sizeString = ""
        try {
            val obj = JSONObject(json)
            // org.json turns non-string values into text, so 5 becomes "5". A missing key, or
            // input that is not an object, yields "".
            sizeString = obj.getString(key) ?: ""
            VISXLog.debug(TAG, "APIResponse: Key: $key Parsed JSON String Value: $sizeString")
        } catch (exception: JSONException) {
            VISXLog.error(TAG, "APIResponse: Parsing JSON Fail: ${exception.message}")
        }
        return sizeString
    }

    /**
     * Check if a String is a valid JSON
     * @param validationString JSON to be validated as string.
     * @return true successful. Result true: JSON is valid.  False: JSON is not valid.
     */
    fun isValidJson(validationString: String): Boolean {
        // An object is tried first and an array second, so "[1,2]" counts as valid and "abc" does
        // not. On success the whole string is logged at debug level.
        try {
            JSONObject(validationString)
        } catch (jsonObjectException: JSONException) {
            try {
                JSONArray(validationString)
            } catch (jsonArrayException: JSONException) {
                return false
            }
        }
        VISXLog.debug(TAG, "VALID JSON String: $validationString")
        return true
    }
}
