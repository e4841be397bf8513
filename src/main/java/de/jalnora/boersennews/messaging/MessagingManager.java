/*
 * Keeps the backend informed of the device's Firebase messaging token, using a "tokenSubmitted"
 * flag stored in the "system" scope of a SharedPreferenceCache. run() submits only when the flag
 * is false and a token exists. sendTokenToApi(token) clears the flag before calling
 * BoersennewsApi.updateApp, and onSuccess sets it once the backend confirms. So an interrupted or
 * failed request leaves the flag false, and a later run() tries again. Callers share one instance
 * obtained through getInstance.
 */
package de.jalnora.boersennews.messaging;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.network.BoersennewsApiCallbacks;

import org.json.JSONObject;

import serenity.data.cache.SharedPreferenceCache;

public class MessagingManager implements BoersennewsApiCallbacks{
	
	public static final String LOG_NAME = "Messaging";

	static MessagingManager instance;
	
	SharedPreferenceCache sharedPreferenceCache; 
	
	Context context;

	/**
	 * Creates the shared instance on first call only; the context passed to later calls is not
	 * used.
	 */
	public static final MessagingManager getInstance(Context context) {
		if (instance == null) {
			instance = new MessagingManager(context);
		}
		return instance;
	}
	
	
	protected MessagingManager(Context context) {
		// Keeps the application context rather than the caller's, so the long-lived singleton does
		// not hold on to an Activity.
		this.context = context.getApplicationContext();
		sharedPreferenceCache = new SharedPreferenceCache(context);
		sharedPreferenceCache.setScope("system");
	}

	/**
	 * True if the token is already on the server.
	 * 
	 * @return
	 */
	public boolean isTokenSubmitted() {
		return sharedPreferenceCache.getBoolean("tokenSubmitted");
	}
	
	public boolean hasToken() {
		return FirebaseInstanceId.getInstance().getToken() != null;
	}
	
	/**
	 * Checks whether the token is on the server and submits it
	 * via sendTokenToApi() if not.
	 * 
	 */
	public void run() {
		// token submitted?
		if (!isTokenSubmitted()) {
			// token existing?
			if (hasToken()) {
				Log.d("ContentValues", LOG_NAME + ": Token not yet submitted, do it now");
				sendTokenToApi();
			}
		}
	}

	
	/**
	 * Submits your firebase token to backend.
	 * 
	 * 
	 */
	public void sendTokenToApi() {
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		if (refreshedToken != null) {
			sendTokenToApi(refreshedToken);
		} else {
			Log.d("ContentValues", LOG_NAME + ": No token to send to API");
		}
	} 
	
	/**
	 * Submits the given token to API.
	 * 
	 * @param token
	 */
	public void sendTokenToApi(String token) {
		Log.d("ContentValues", LOG_NAME + ": Send token to API");
		// prepare request
		sharedPreferenceCache.putBoolean("tokenSubmitted", false);
		BoersennewsApi boersennewsApi = new BoersennewsApi(context);
		boersennewsApi.updateApp(token, this);
	}

	@Override
	public void onSuccess(JSONObject result) {
		Log.d("ContentValues", LOG_NAME + ": Token successfully submitted");
		sharedPreferenceCache.putBoolean("tokenSubmitted", true);		
	}

	@Override
	public void onError(int statuscode, String message) {
		// The flag was cleared before the request and stays false here, so the next run()
		// resubmits the token.
		Log.d("ContentValues", LOG_NAME + ": Failed to send token");
	}
	

}
