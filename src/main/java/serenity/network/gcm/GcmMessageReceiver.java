/*
 * Handles incoming GCM intents on the IntentService worker thread. Each intent is sorted by its
 * message type into one of three overridable hooks.
 */
package serenity.network.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import serenity.R;

public class GcmMessageReceiver extends IntentService {
	public static final String LOG_NAME = "GcmMessageReceiver";

	protected Intent intent;
	GoogleCloudMessaging gcm;

	public GcmMessageReceiver() {
		super(LOG_NAME);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Kept so that subclass hooks can read the original intent.
		this.intent = intent;
		this.gcm = GoogleCloudMessaging.getInstance(this);
		Bundle extras = intent.getExtras();

		String messageType = this.gcm.getMessageType(intent);

		// Intents with missing or empty extras are ignored, as are unknown message types.
		if (extras != null && !extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				onMessageError(extras);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				onMessageDeleted(extras);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				onMessageReceived(extras);
			}
		}
	}

	protected void onMessageReceived(Bundle extras) {
		Log.d(getString(R.string.log_tag), LOG_NAME + ": Message received");
	}

	/**
	 * Does nothing by default; subclasses override it.
	 */
	protected void onMessageDeleted(Bundle extras) {
	}

	protected void onMessageError(Bundle extras) {
	}

}
