/*
 * Registers the device with GCM for a sender ID off the main thread and passes the resulting ID to
 * the GcmManager, which stores and submits it.
 */
package serenity.network.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmRegistrationTask extends AsyncTask {
	GcmManager gcmManager;
	Context context;
	String senderId;
	String registrationId;

	public GcmRegistrationTask(GcmManager gcmManager, String senderId) {
		this.context = gcmManager.getContext().getApplicationContext();
		this.gcmManager = gcmManager;
		this.senderId = senderId;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		String message = "";
		try {
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
			// Blocks until registration finishes, which is why this call runs in doInBackground.
			this.registrationId = gcm.register(this.senderId);
			message = "GCM: Registration successful, " + registrationId;
			this.gcmManager.onNewRegistrationId(registrationId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Starts the registration in the background.
	 */
	public void run() {
		this.execute(null, null, null);
	}

}
