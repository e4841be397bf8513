/*
 * Builds HTTP GET URL strings in two ways. One appends a caller's key/value map to a base URL. The
 * other reads the url and parameter entries from a gateway JSON response, which it finds through
 * getProviderRequest under the first top-level key's provider.request object. Also turns a flat
 * varargs array into a String map.
 */
package com.zendelia.sdk.util.network;

import com.zendelia.sdk.util.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides several methods for network connectivity.
 * 
 */
public class NetworkUtil {
    /**
     * Empty private constructor.
     */
    private NetworkUtil() {

    }

    /**
     * Creates a HTTP-GET URL from a given base ADTAG-URL and the parameters
     * String. Parameters are parsed into the URL in form of key=value.
     * 
     * @param baseURL
     *            the complete base ADTAG url for the request.
     * @param parameterMap
     *            a map with the additional request parameters in form of key and
     *            value.
     * @return the complete ADTAG request URL in String form.
     */
    public static String createHttpGetURL(String baseURL,
        Map<String, String> parameterMap) {

        // The base URL is copied as given; the method never adds a "?" of its own.
        StringBuilder httpGetURL = new StringBuilder();

        httpGetURL.append(baseURL);

        if (parameterMap != null && !parameterMap.isEmpty()) {

            // A separator is written before the first pair, so the base is expected to already
            // carry a query. For example, base "a?x=1" with {k="v"} gives "a?x=1&k=v".
            httpGetURL.append("&");

            int i = 0;
            for (Iterator<String> iter = parameterMap.keySet().iterator(); iter
                .hasNext(); i++) {

                String key = iter.next();
                String value = parameterMap.get(key);

                // Pairs after the first get their own leading "&". The order follows the map's key
                // iteration order.
                final boolean firstParameter = i == 0;

                if (!firstParameter) {
                    // add sepatator char if there have been one parameter
                    // already added
                    httpGetURL.append("&");
                }

                httpGetURL.append(key);
                httpGetURL.append("=");
                if (value != null) {
                    // Only the value is URL-encoded; the key is appended raw. A null value still
                    // writes "key=" with nothing after it.
                    httpGetURL.append(Util.encodeUrl(value));
                }
            }
        }

        return httpGetURL.toString();
    }

    /**
     * Returns the response type from the response of the YOC gateway.
     * 
     * @param jObject
     *            the {@link JSONObject} of the response from YOC gateway at
     *            creation.
     * @return the String for the response type, or null if there is none.
     * @throws JSONException
     *             on any error on parsing.
     */
    @Deprecated
    public static String getRequestType(JSONObject jObject) throws JSONException {

        if (jObject == null) {
            throw new IllegalArgumentException(
                "Parameter jObject must not be null.");
        }

        // Both checks on a null jObject throw IllegalArgumentException before any parsing happens.
        JSONObject jRequest = getProviderRequest(jObject);

        if (jRequest != null) {
            // getString throws JSONException when response_type is absent. The null return
            // therefore covers only a response object with no keys at all.
            final String responseType = jRequest.getString("response_type");
            return responseType;
        }
        return null;
    }

    /**
     * Creates the complete URL string from an JSONObject.
     * 
     * @param jObject
     *            the {@link JSONObject} which contains the complete YOC gateway
     *            response.
     * @return the complete URL string for the HTTP/GET request for the
     *         creatives.
     * @throws JSONException
     *             on any error on parsing.
     */
    public static String createHttpGetURLFromJSONObject(JSONObject jObject)
        throws JSONException {

        StringBuilder urlStringBuilder = new StringBuilder();

        if (jObject == null) {
            throw new IllegalArgumentException(
                "Parameter jObject must not be null");
        }

        JSONObject jRequest = getProviderRequest(jObject);

        if (jRequest != null) {

            // A missing url throws JSONException. A missing or empty parameter object returns the
            // bare url with no "?".
            String url = jRequest.getString("url");
            if (!jRequest.has("parameter")) {
                return urlStringBuilder.append(url).toString();
            }
            JSONObject params = jRequest.getJSONObject("parameter");

            Iterator<String> iter = params.keys();

            if (params.length() <= 0) {
                return urlStringBuilder.append(url).toString();
            }

            // Traced with parameters {a:"1", b:"2"}: the builder gets "url?", then "&", then
            // "a=1&b=2", giving "url?&a=1&b=2". Values are appended without encoding.
            String ldBaseURL = url + "?";
            urlStringBuilder.append(ldBaseURL);

            // separator for parameters
            urlStringBuilder.append("&");

            int c = 0;
            while (iter.hasNext()) {
                String key = iter.next();
                String value = params.getString(key);

                // An "m" key writes nothing and does not advance c.
                if (key.equals("m")) {
                    // skip the "m" parameter
                    continue;
                }

                urlStringBuilder.append(key);
                urlStringBuilder.append("=");
                urlStringBuilder.append(value);

                // c is compared with the total key count, "m" included. With {a, b}, c reaches 1
                // on b, which equals length - 1, so no "&" follows the last pair.
                if (c != params.length() - 1) {
                    urlStringBuilder.append("&");
                }
                c++;
            }
        }

        return urlStringBuilder.toString();
    }

    /**
     * Creates a {@link Map} of String, String from the given Object array. The
     * key value relation is 0 -> 1, 2-> 3, 4->5, [...].
     * 
     * @param data
     *            the Object array with parameters in form of String, String...
     * @return the {@link Map} of String, String
     */
    @Deprecated
    public static Map<String, String> createAppropriateMapRequest(
        Object... data) {
        Map<String, String> requestParameters = new HashMap<String, String>();

        // Elements are read in pairs as data[i], data[i + 1]. An odd-length array throws
        // ArrayIndexOutOfBoundsException on the last step, and a non-String element throws
        // ClassCastException.
        for (int i = 0; i < data.length; i += 2) {

            String key = (String) data[i + 0];
            String value = (String) data[i + 1];
            // With a duplicate key, the first occurrence wins: ("a","1","a","2") gives {a=1}.
            if (!requestParameters.containsKey(key)) {
                requestParameters.put(key, value);
            }
        }

        return requestParameters;
    }

    /**
     * Returns the provider request information from the response from the YOC
     * gateway.
     * 
     * @param jObject
     *            the {@link JSONObject} of the response from YOC gateway at
     *            creation.
     * @return the {@link JSONObject} representing the request field.
     * @throws JSONException
     *             on any error on parsing.
     */
    @Deprecated
    private static JSONObject getProviderRequest(JSONObject jObject)
        throws JSONException {
        if (jObject == null) {
            throw new IllegalArgumentException(
                "Parameter jObject must not be empty");
        }
        // Only the first key is ever examined, because the loop returns on its first pass. An
        // object with no keys yields null.
        Iterator<String> iter = jObject.keys();

        JSONObject jProvider;
        while (iter.hasNext()) {
            String key = iter.next();

            jProvider = jObject.getJSONObject(key);
            // Each getJSONObject throws JSONException if its level is missing or is not an object.
            // No other key is tried as a fallback.
            jProvider = jProvider.getJSONObject("provider");

            JSONObject jRequest = jProvider.getJSONObject("request");
            return jRequest;
        }
        return null;
    }
}
