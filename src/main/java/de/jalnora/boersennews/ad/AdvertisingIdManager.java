/*
 * Fetches the device advertising id on a background thread and keeps it in the instance. Later
 * calls on the same manager then answer at once from that field.
 */
package de.jalnora.boersennews.ad;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Loads the advertising id from the AdvertisingIdClient.
 */
public class AdvertisingIdManager {

	Context context;

	public AdvertisingIdManager(Context context) {
		this.context = context;
	}

	String advertisingId = null;

	public interface Listener {
		void onAdvertisingIdLoaded(String advertisingId);

		void onAdvertisingIdError();
	}

	/**
	 * Loads the ID
	 * 
	 * @param listener
	 */
	public void loadAdvertisingId(final Listener listener) {
		// On the cached path, the listener is called synchronously on the caller's thread.
		if (advertisingId != null) {
			listener.onAdvertisingIdLoaded(advertisingId);
		} else {
			// The client lookup blocks, so it runs on a new thread, and both listener callbacks
			// arrive on that thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
						advertisingId = idInfo.getId();

						listener.onAdvertisingIdLoaded(advertisingId);
					} catch (Exception e) {
						e.printStackTrace();
						listener.onAdvertisingIdError();
					}
				}
			}).start();
		}
	}

}
