package com.zendelia.visx.sdk.util

import org.json.JSONArray
import org.json.JSONObject

object JSONUtil {

    /**
     * Safely extracts the list of JSON objects associated with a given key from the provided JSON input.
     * If the key exists in the input JSON, the method returns the corresponding list. Otherwise, it returns an empty JSON array.
     *
     * @param jsonObject The input JSON object from which the list is to be extracted.
     * @param key The key associated with the list to be extracted.
     * @return JSONArray containing the list of JSON objects associated with the key, or an empty JSON array if the key does not exist.
     */
    fun getJsonArrayOrEmpty(jsonObject: JSONObject, key: String): JSONArray {
        // A present key holding a non-array value still makes getJSONArray throw; only absence
        // yields the empty array.
        return if (jsonObject.has(key)) jsonObject.getJSONArray(key) else JSONArray()
    }

    /**
     * Safely extracts the string associated with a given key from the provided JSON input.
     * If the key exists in the input JSON, the method returns the corresponding string. Otherwise, it returns an empty string.
     *
     * @param jsonObject The input JSON object from which the string is to be extracted.
     * @param key The key associated with the string to be extracted.
     * @return String containing the string associated with the key, or an empty string if the key does not exist.
     */
    fun getStringOrEmpty(jsonObject: JSONObject, key: String): String {
        // getString coerces non-string values to text, and a present key never falls back to the
        // empty string.
        return if (jsonObject.has(key)) jsonObject.getString(key) else ""
    }
}
