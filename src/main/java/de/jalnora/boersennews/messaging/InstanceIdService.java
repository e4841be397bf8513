/*
 * Receives Firebase messaging token refreshes: each time a new token is issued it reads the
 * current token, logs that it arrived, and passes it to the shared MessagingManager to send to the
 * backend.
 */
package de.jalnora.boersennews.messaging;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class InstanceIdService extends FirebaseInstanceIdService {
	
	public static final String LOG_NAME = "Messaging";

	/**
	 * called when a new token is given
	 */
	@Override
	public void onTokenRefresh() { 
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();

		Log.d("ContentValues", LOG_NAME +": Token received");
  
			MessagingManager.getInstance(getApplicationContext()).sendTokenToApi(refreshedToken);
		 
		
	}
	

}
