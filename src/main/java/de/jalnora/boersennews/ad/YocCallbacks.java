package de.jalnora.boersennews.ad;

import android.content.Context;
import android.util.Log;

import com.zendelia.sdk.YocAdManager;
import com.zendelia.sdk.view.category.ActionTracker;

import de.jalnora.boersennews.R;

/**
 * Specific version of {@link YocAdManager ads} callbacks to handle ads statuses by monitoring request
 * status,ad size,errors etc using {@link ActionTracker ActionTracker}
 * 
 */
public abstract class YocCallbacks implements ActionTracker {

	public static final String TYPE_BANNER = "YocBanner";
	public static final String TYPE_INTERSTITIAL = "YocInterstitial";

	String adType;
	Context context;

	public YocCallbacks(Context context, String adType) {
		// The application context is kept so the callbacks do not hold on to an activity.
		this.context = context.getApplicationContext();
		this.adType = adType;
	}

	@Override
	public void onAdLoadingStarted(YocAdManager manager) {
		// ignore
	}

	@Override
	public void onAdRequestStarted(YocAdManager manager) {
		log("Ad request started");
	}

	@Override
	public void onAdResponseReceived(YocAdManager manager, String responseString) {
		// Logs the response size in bytes of the platform default charset, not the character
		// count.
		log("Ad response received with " + responseString.getBytes().length + " bytes");
		// Success is reported once a response arrives, before onAdLoadingFinished, which is
		// ignored.
		onAdLoadSuccess();
	}

	@Override
	public void onAdLoadingFailed(YocAdManager manager, String errorMessage, boolean isPartialLoadingFailure) {
		// Strips the "Error message: " prefix to shorten the log entry; errorMessage must not be
		// null.
		log("Ad loading failed with message \"" + errorMessage.trim().replace("Error message: ", "") + "\"");
		onAdLoadError();
	}

	@Override
	public void onAdLoadingFinished(YocAdManager manager, String responseString) {
		// ignore
	}

	protected void log(String message) {
		Log.d(context.getString(R.string.log_tag), getAdType() + ": " + message);
	}

	public String getAdType() {
		return adType;
	}

	/**
	 * success callback when an ad response was received
	 */
	public abstract void onAdLoadSuccess();

	/**
	 * error callback if some thing fails
	 */
	public abstract void onAdLoadError();
}
