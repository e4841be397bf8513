package serenity.network.gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import serenity.R;
import serenity.application.ApplicationManager;
import serenity.data.cache.SharedPreferenceCache;

/**
 * Keeps the GCM registration ID and a submitted flag in the "tracking" preference scope, so both
 * persist across launches.
 */
public class GcmManager {
	public static final String LOG_NAME = "GcmManager";
	public static final String CACHE_KEY_REGISTRATION_ID = "registrationId";
	public static final String CACHE_KEY_REGISTRATION_ID_SUBMITTED = "registrationIdSubmitted";

	Context context;
	SharedPreferenceCache cache;
	GcmCallbacks callbacks;

	public GcmManager(Context context) {
		this.context = context.getApplicationContext();
		this.cache = new SharedPreferenceCache(context);
		this.cache.setScope("tracking");
	}

	public Context getContext() {
		return this.context;
	}

	/**
	 * Perform all steps needed to register a new device and submit the registration ID
	 * @param gcmSecret The GCM sender ID
	 * 
	 * @see #register(String, GcmCallbacks)
	 * @see #onNewRegistrationId(String)
	 * @see #submitRegistrationId(String)
	 */
	public void perform(String gcmSecret, GcmCallbacks callbacks) {
		// Stored before any branch, because submitRegistrationId and the background task both call
		// back through this field.
		this.callbacks = callbacks;

		ApplicationManager applicationManager = ApplicationManager.getInstance(this.context);

		// Invalidate the registration once after an app update
		if (!applicationManager.hasHandledGcmAppUpdate() && applicationManager.isAppUpdated()) {
			log("App has been updated, invalidate registration");
			invalidateRegistration();
			applicationManager.setHasHandledGcmAppUpdate();
		}

		if (!hasRegistrationId()) {
			log("No registrationId found, start to register");
			// Registration is asynchronous; submission happens later from the task through
			// onNewRegistrationId.
			register(gcmSecret, callbacks);
		} else if (!isRegistrationIdSubmitted()) {
			log("RegistrationId not submitted yet, submit now");
			submitRegistrationId(getRegistrationId());
		} else {
			log("Ready to receive push messages");
		}
	}

	/**
	 * Registers this device and provides the registration ID in case of success
	 * 
	 * @see GcmRegistrationTask
	 * @param gcmSecret The GCM sender ID
	 */
	public void register(String gcmSecret, GcmCallbacks callbacks) {
		this.callbacks = callbacks;

		int playServicesError = checkPlayServices();
		if (playServicesError == ConnectionResult.SUCCESS) {
			register(gcmSecret);
		} else {
			log("Google Play Services error");
			// No registration is tried; the error code is passed on as returned by
			// GooglePlayServicesUtil.
			callbacks.onPlayServicesError(playServicesError);
		}
	}

	protected void register(String gcmSecret) {
		GcmRegistrationTask gcmRegistrationTask = new GcmRegistrationTask(this, gcmSecret);
		gcmRegistrationTask.run();
	}

	protected int checkPlayServices() {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.context);
	}

	public void setRegistrationId(String id) {
		this.cache.putString(CACHE_KEY_REGISTRATION_ID, id);
	}

	public boolean hasRegistrationId() {
		// An empty string would count as present; only a missing key triggers a new registration.
		return this.getRegistrationId() != null;
	}

	public String getRegistrationId() {
		return this.cache.getString(CACHE_KEY_REGISTRATION_ID);
	}

	/**
	 * Handle a new registration ID. Store it and submit it.
	 * @see #submitRegistrationId(String)
	 */
	public void onNewRegistrationId(String id) {
		log("New registrationId successfully received, submit now");
		this.setRegistrationId(id);
		// Called from the background thread of the task, so the callback's submitRegistrationId
		// also runs off the main thread.
		this.submitRegistrationId(id);
	}

	/**
	 * Submit the registration ID through the callbacks
	 */
	public void submitRegistrationId(String id) {
		// Throws if callbacks was never set through perform or register.
		this.callbacks.submitRegistrationId(this, id);
	}

	/**
	 * Mark a successful registration ID submission (store a flag we can check in isRegistrationIdSubmitted)
	 * @see #isRegistrationIdSubmitted()
	 */
	public void setIsRegistrationIdSubmitted(boolean value) {
		if (value) {
			log("RegistrationId successfully submitted, ready to receive push messages");
		}
		// The callback has to call this with true after a successful upload, or perform will
		// submit again on every run.
		this.cache.putBoolean(CACHE_KEY_REGISTRATION_ID_SUBMITTED, value);
	}

	/**
	 * Retrieve whether the registration ID was successfully submitted (previously set per setIsRegistrationIdSubmitted)
	 * @see #setIsRegistrationIdSubmitted(boolean)
	 */
	public boolean isRegistrationIdSubmitted() {
		return this.cache.getBoolean(CACHE_KEY_REGISTRATION_ID_SUBMITTED);
	}

	/**
	 * Invalidate the registration (remove registration ID and submission flag from storage)
	 * @see #register(String, GcmCallbacks)
	 */
	public void invalidateRegistration() {
		this.cache.remove(CACHE_KEY_REGISTRATION_ID);
		this.cache.remove(CACHE_KEY_REGISTRATION_ID_SUBMITTED);
	}

	protected void log(String message) {
		Log.d(this.context.getString(R.string.log_tag), LOG_NAME + ": " + message);
	}

}
