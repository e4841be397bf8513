/*
 * Turns a backfilling JSON string into a `BackfillingResponse` whose list holds each parsed
 * mediation entry with class name, package name and string parameters. `"show_ad"`,
 * `"custom_options"` and each entry's `"label"` are read but their values are discarded. A bad
 * entry is dropped on its own, while an unparsable top-level object throws `JSONException` to the
 * caller.
 */
package com.zendelia.visx.sdk.mediation.backfilling

import com.zendelia.visx.sdk.mediation.adapter.model.BackfillingResponse
import com.zendelia.visx.sdk.mediation.adapter.model.Mediation
import com.zendelia.visx.sdk.util.JSONUtil
import java.util.HashMap
import java.util.LinkedList
import org.json.JSONException
import org.json.JSONObject

object BackfillingResponseParser {
    @Throws(JSONException::class)
    fun parseResponse(response: String?): BackfillingResponse {
        // Null input becomes "", which `JSONObject` rejects with `JSONException` instead of
        // yielding an empty response.
        val obj = JSONObject(response ?: "")

        // The value is unused, but `getBoolean` throws when the field cannot be read as a boolean,
        // failing the whole parse.
        if (obj.has("show_ad")) obj.getBoolean("show_ad")

        JSONUtil.getStringOrEmpty(obj, "custom_options")

        var mediationArray = JSONUtil.getJsonArrayOrEmpty(obj, "mediation")

        // Stays null when `"mediation"` is absent or empty, which `isFallbackEmpty` treats as no
        // mediation.
        var mediationList2: LinkedList<Mediation>? = null
        if (mediationArray != null && mediationArray.length() > 0) {
            //parse remote object Mediation as JSON
            mediationList2 = LinkedList<Mediation>()
            for (i in 0 until mediationArray.length()) {
                // A non-object element or a malformed `"parameter"` drops only that entry; the
                // loop continues with the next index.
                try {
                    val obBackfillingMediation = mediationArray.getJSONObject(i)
                    mediationList2.add(parseMediation(obBackfillingMediation))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return BackfillingResponse(mediationList2)
    }

    @Throws(JSONException::class)
    fun parseMediation(obMediation: JSONObject): Mediation {
        val className = JSONUtil.getStringOrEmpty(obMediation, "className")
        val packageName = JSONUtil.getStringOrEmpty(obMediation, "packageName")
        JSONUtil.getStringOrEmpty(obMediation, "label")

        //parse supported parameters and wrap them in a Map
        val parameterMap =
            HashMap<String, String>()
        if (obMediation.has("parameter")) {
            val parameterBundle = obMediation.getJSONObject("parameter")
            val iterator = parameterBundle.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // `getString` throws if a parameter value cannot be read as a string, which drops
                // the whole entry in the caller's loop.
                parameterMap[key] = parameterBundle.getString(key)
            }
        }

        return Mediation(className, packageName, parameterMap)
    }
}
