/*
 * Helpers for reading org.json objects: optString treats the text "null" as absent, and two
 * sorters copy a flat object into a LinkedHashMap ordered by key or by value. In both sorters
 * every value is read as a string, so nested objects and numbers become their text form.
 */
package serenity.data.conversion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class JsonConverter
{
    public static String optString(JSONObject json, String key)
    {
        return optString(json, key, null);
    }

    public static String optString(JSONObject json, String key, String fallback)
    {
        // A missing key gives the fallback, which is null in the two-argument form.
        String value = json.optString(key, fallback);

        if(value != null && value.equals("null"))
        {
            value = null;
        }

        return value;
    }

    public static LinkedHashMap<String, String> sortKeys(JSONObject json)
    {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        ArrayList<String> keys = new ArrayList<String>();

        Iterator<?> iterator = json.keys();

        while (iterator.hasNext())
        {
            keys.add((String) iterator.next());
        }

        // Natural String order is case-sensitive, so uppercase keys come before lowercase ones.
        Collections.sort(keys);

        for (String key : keys)
        {
            map.put(key, json.optString(key));
        }

        return(map);
    }

    public static LinkedHashMap<String, String> sortValues(JSONObject json)
    {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        ArrayList<String> values = new ArrayList<String>();

        Iterator<?> iterator = json.keys();

        while (iterator.hasNext())
        {
            String key = (String) iterator.next();
            values.add(json.optString(key));
        }

        // Values are compared as strings, so "10" sorts before "9".
        Collections.sort(values);

        // For each sorted value, all keys are scanned again, which costs time proportional to the
        // square of the key count. For {"a":"2","b":"1"} the result is b=1, a=2.
        for (String value : values)
        {
            Iterator<?> secondIterator = json.keys();

            while (secondIterator.hasNext())
            {
                String key = (String) secondIterator.next();

                if(json.optString(key).equals(value))
                {
                    // A repeated value matches the same keys again, but a LinkedHashMap keeps a
                    // key's first position. Keys that share a value therefore stay in json.keys()
                    // order.
                    map.put(key, value);
                }
            }
        }

        return(map);
    }
}
