package com.zendelia.sdk.media;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

import com.zendelia.sdk.adview.YocAdView;

/**
 * Process-wide singleton. It holds one context, one ad view and the latest observer.
 */
public final class MediaVolumeManager {

	private SettingsContentObserver observer;

	private static MediaVolumeManager instance = null;
	
	private YocAdView adView;

	private final Context context;

	private MediaVolumeManager(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Method to get the singleton instance of this MediaVolumeManager class
	 * 
	 * @param context
	 *            the context used when the instance is created
	 * @return the shared instance
	 */
	public static MediaVolumeManager getInstance(Context context) {

		if (instance == null) {
			// Only the first caller's context is kept, and later contexts are ignored. The check
			// is not synchronized.
			instance = new MediaVolumeManager(context);
		}

		return instance;

	}

	/**
	 * Method to set from outside the device volume
	 * 
	 * @param toPercentageOfMaxValue
	 *            [0 - 1.0f] (0 -> min volume; 1 -> max volume)
	 */
	public final void setDeviceVolume(float toPercentageOfMaxValue) {
		AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The fraction is scaled and truncated, e.g. 0.5 with a max of 15 gives step 7. Flags 0
		// means no system volume UI is shown.
		amanager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (toPercentageOfMaxValue * amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);

		// fire volume-event
		notifyAdView();
	}

	/**
	 * Method to get the actual device volume
	 * 
	 * @return the current music stream volume
	 */
	public final float getDeviceVolume() {
		AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// This returns the raw stream step, not the fraction that setDeviceVolume takes.
		float actualVolume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);

		return actualVolume;

	}

	/**
	 * Notify the AdView about change in device volume
	 */
	public final void notifyAdView() {
		AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int volume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// adView is null until registerVolumeChangeListener has run.
		this.adView.setVolumeAndFireEvent(volume);
	}

	/**
	 * Registers the adView to the media volume change listener
	 * 
	 * @param adView
	 *            The adView to register
	 */
	public final void registerVolumeChangeListener(YocAdView adView) {

		this.adView = adView;
		// create content observer and start to watch for volume changes
		observer = new SettingsContentObserver(new Handler());
		// Each call registers another observer, and earlier ones stay registered and keep
		// notifying. The application context is used so the registration is not tied to an
		// activity.
		context.getApplicationContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("volume_music"), true, observer);

	}

	/**
	 * Media volume change service to provide an observer when volume changes
	 */
	public class SettingsContentObserver extends ContentObserver {

		private MediaVolumeManager volumeManager;

		public SettingsContentObserver(Handler handler) {
			super(handler);
			this.volumeManager = MediaVolumeManager.this;
		}

		@Override
		public boolean deliverSelfNotifications() {
			return super.deliverSelfNotifications();
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			// notify the ad view about the change
			volumeManager.notifyAdView();

		}
	}

}
