/*
 * Null-tolerant readers for org.json values, plus two methods that copy an object's entries into a
 * LinkedHashMap ordered by key or by value. The short opt overloads delegate to the fallback
 * versions, passing 0 or null. Map values are the optString text of each entry.
 */
package com.galdato.serenity4.converter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class JSONConverter {
    
    public static JSONConverter get() {
        return new JSONConverter();
    }

    public double optDouble(JSONObject json, String key) {
        return optDouble(json, key, 0);
    }
    
    public int optInt(JSONObject json, String key) {
        return optInt(json, key, 0);
    }
    
    public long optLong(JSONObject json, String key) {
        return optLong(json, key, 0);
    }

    public String optString(JSONObject json, String key) {
        return optString(json, key, null);
    }

    public LinkedHashMap<String, String> sortKeys(JSONObject data) {

        LinkedHashMap<String, String> orderedList = new LinkedHashMap<String, String>();
        ArrayList<String> keys = new ArrayList<String>();

        Iterator<?> iterator = data.keys();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            keys.add(key);
        }

        // Natural String order is case-sensitive, so "B" sorts before "a".
        Collections.sort(keys);

        for (String key : keys) {
            orderedList.put(key, data.optString(key));
        }

        return orderedList;

    }

    public LinkedHashMap<String, String> sortValues(JSONObject data) {

        LinkedHashMap<String, String> orderedList = new LinkedHashMap<String, String>();
        ArrayList<String> keys = new ArrayList<String>();

        Iterator<?> iterator = data.keys();

        while (iterator.hasNext()) {
            String key = (String)iterator.next();
            keys.add(data.optString(key));
        }

        // Values sort as text, so "10" comes before "9".
        Collections.sort(keys);

        // For each sorted value, every key is scanned and each key holding that value is put. A
        // value shared by two keys appears twice in the list, but putting an existing key keeps
        // its first position, so each key ends up once. Keys with equal values follow data.keys()
        // order, and the nested scan grows quadratically with the entry count.
        for (String value : keys) {

            iterator = data.keys();

            while (iterator.hasNext()) {

                String key = (String)iterator.next();

                if (data.optString(key).equals(value)) {
                    orderedList.put(key, value);
                }

            }

        }

        return orderedList;

    }

    public double optDouble(JSONObject json, String key, double fallback) {

        double value = fallback;

        if (json != null) {
            value = json.optDouble(key, fallback);
        }

        // Any NaN result, for example from the string "NaN", is replaced by the fallback.
        return (!Double.isNaN(value) ? value : fallback);

    }

    public int optInt(JSONObject json, String key, int fallback) {

        int value = fallback;

        if (json != null) {
            value = json.optInt(key, fallback);
        }

        return value;

    }

    public long optLong(JSONObject json, String key, long fallback) {

        long value = fallback;

        if (json != null) {
            value = json.optLong(key, fallback);
        }

        return value;

    }

    public String optString(JSONObject json, String key, String fallback) {

        String value = fallback;

        if (json != null) {
            value = json.optString(key, fallback);
        }

        // optString returns JSON null as the text "null". So a JSON null, the literal string
        // "null" and a missing key with a null fallback all come back as null.
        if (value == null || value.equals("null")) {
            return null;
        }

        return value;

    }
    
}
