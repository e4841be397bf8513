package de.jalnora.boersennews.network;

import org.json.JSONObject;

public interface BoersennewsApiCallbacks {

    /**
     * Error code the API returns when a watchlist needs no synchronization.
     */
    int WATCHLIST_ALREADY_SYNCHRONIZED = 19;

    /**
     * Called if request was successfully sent.
     * 
     * @param response
     *            Response which was parsed to a JSONObject.
     */
    void onSuccess(JSONObject response);

    /**
     * Called if an error occured (e.g. network connectivity).
     * 
     * @param errorCode
     *            The occurred error code.
     * @param errorDescription
     *            The occurred error description.
     */
    void onError(int errorCode, String errorDescription);
}
