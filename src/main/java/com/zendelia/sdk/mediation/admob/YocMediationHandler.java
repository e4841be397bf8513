/*
 * Lets an AdMob mediation request show ads from this SDK, for both banner and interstitial ad
 * types. Each request folds the AdMob request data and any extras into one string map, takes the
 * zone id from the server parameter, and builds a new YocAdManager whose anonymous ActionTracker
 * sends results to the AdMob listener and to the activity when it implements ActionTracker. The
 * adManager, interstitialLayout, decorView, adViewContainer and layerTypeFlag fields are shared
 * across calls and are replaced by each new request. showInterstitial needs requestInterstitialAd
 * to have run first and its response callback to have set adViewContainer.
 */
package com.zendelia.sdk.mediation.admob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Location;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.zendelia.sdk.YocAdManager;
import com.zendelia.sdk.adview.YocAdViewContainer;
import com.zendelia.sdk.mraid.EnhancedMraidProperties;
import com.zendelia.sdk.view.category.ActionTracker;
import com.zendelia.sdk.view.category.AdActionTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class YocMediationHandler implements CustomEventBanner, CustomEventInterstitial {
	public final static String YOC_CUSTOM_EVENT_LABEL = "YOC_Mediation_Label";
	private YocAdManager adManager;
	private RelativeLayout interstitialLayout;
	private ViewGroup decorView;
	private YocAdViewContainer adViewContainer;
	/**
	 * Holds the "flagBug40x" value from the server parameter. It starts as "" so the equals check
	 * needs no null test. It changes only when a parameter contains '&', so a later request
	 * without '&' keeps the earlier value.
	 */
	private String layerTypeFlag="";

	@Override
	public void destroy() {
		// If no request has created a manager, there is nothing to release.
		if (adManager == null)
			return;
		adManager.pause();
		adManager.stop();
	}

	@Override
	@SuppressLint("NewApi")
	public void requestBannerAd (final CustomEventBannerListener listener,
			Activity activity, String label, String serverParameter,
			AdSize adSize, MediationAdRequest request, Object extras) {
		try{
			//Get the size of the ad
			int width = adSize.getWidth(), height = adSize.getHeight();
			com.zendelia.sdk.util.AdSize requestedAdSize = null;
			// Scans every SDK size and skips entries that are 1 wide and 1 high. Of the rest, only
			// an entry with exactly the requested width and height is kept, and the last match
			// wins. For example, a 320x50 AdMob size selects only an entry that is 320 wide and 50
			// high.
			for (int i = 0; i < com.zendelia.sdk.util.AdSize.values().length; i++) {
				if (com.zendelia.sdk.util.AdSize.values()[i].getWidth() != 1 || com.zendelia.sdk.util.AdSize.values()[i].getHeight() != 1) {
					if (com.zendelia.sdk.util.AdSize.values()[i].getWidth() == width && com.zendelia.sdk.util.AdSize.values()[i].getHeight() == height) {
						requestedAdSize = com.zendelia.sdk.util.AdSize.values()[i];
					}
				}
			}
			// When no SDK size matches, the failure is reported at once and no manager is built.
			if(requestedAdSize == null){
				listener.onFailedToReceiveAd();
				return;
			}

			// When the activity is not an ActionTracker, delegate stays null and each callback
			// below reaches only the AdMob listener.
			final ActionTracker delegate = (activity instanceof ActionTracker)? (ActionTracker)activity : null;

			HashMap<String, String> customEventExtras = buildRequestParams(request.getLocation(), request.getGender(), request.getBirthday(), extras);

			//If at least one '&' is found in 'serverParameter' we handle it as if we received more parameters
			if(serverParameter.contains("&")){
				String [] splitParameters = serverParameter.split("&");
				serverParameter = splitParameters[0]; //The part before the first '&' is the mediation zoneId
				parseExtras(splitParameters);
			}

			// The callback parameters are also named adManager and hide the field, so the field is
			// read through this captured reference.
			final YocMediationHandler handler = this;
			adManager = new YocAdManager(activity, serverParameter, requestedAdSize, new ActionTracker() {

				@Override
				public void onAdResponseReceived (YocAdManager adManager, String adContent) {
					if (delegate != null) {
						delegate.onAdResponseReceived(adManager, adContent);
					}
					listener.onReceivedAd(handler.adManager.getYocAdViewContainer());
				}

				@Override
				public void onAdRequestStarted (YocAdManager adManager) {
					if (delegate != null) {
						delegate.onAdRequestStarted(adManager);
					}
				}

				@Override
				public void onAdLoadingStarted (YocAdManager adManager) {
					if (delegate != null) {
						delegate.onAdLoadingStarted(adManager);
					}
				}

				@Override
				public void onAdLoadingFinished (YocAdManager adManager, String adContent) {
					if (delegate != null) {
						delegate.onAdLoadingFinished(adManager, adContent);
					}
				}

				@Override
				public void onAdLoadingFailed (YocAdManager adManager, String errorMessage, boolean retryAd) {
					// Only failures flagged retryAd are passed to the AdMob listener. The others
					// reach just the delegate.
					if (retryAd) {
						listener.onFailedToReceiveAd();
					}

					if (delegate != null) {
						delegate.onAdLoadingFailed(adManager, errorMessage, retryAd);
					}
				}
			}, customEventExtras);

			//Software layer on API 14 and 15 when the "flagBug40x" extra is "true"
			if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) && layerTypeFlag.equals("true")) {
				// Software rendering is used only when the API level is 14 or 15 and the parsed
				// flag is exactly "true".
				adManager.getYocAdViewContainer().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}

			//If the activity implements AdActionTracker, it receives the ad manager's ad actions
			if(activity instanceof AdActionTracker){
				adManager.setAdActionTracker((AdActionTracker)activity);
			}
		}catch(RuntimeException e){
			System.err.println("Acme Mediation failed : RuntimeException.");
			e.printStackTrace(System.err);
		}catch(Exception e){
			System.err.println("Acme Mediation failed : Caughted Exception.");
			e.printStackTrace(System.err);
		}catch(Error e){
			System.err.println("Acme Mediation failed : Uncaughted Error.");
			e.printStackTrace(System.err);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void requestInterstitialAd (final CustomEventInterstitialListener listener,
			Activity activity, String label, String serverParameter,
			MediationAdRequest request, Object extras) {
		try{
			final ActionTracker delegate = (activity instanceof ActionTracker)? (ActionTracker)activity : null;

			HashMap<String, String> customEventExtras = buildRequestParams(request.getLocation(), request.getGender(), request.getBirthday(), extras);


			//If at least one '&' is found in 'serverParameter' we handle it as if we received more parameters
			if(serverParameter.contains("&")){
				String [] splitParameters = serverParameter.split("&");
				serverParameter = splitParameters[0]; //The part before the first '&' is the mediation zoneId
				parseExtras(splitParameters);
			}

			Window window = activity.getWindow();
			interstitialLayout = new RelativeLayout(activity);
			interstitialLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			decorView = (ViewGroup)window.getDecorView();
			// The offset is read once, when the request is made, and later becomes the container's
			// top margin so the ad starts where the content view starts.
			final int contentTop = window.findViewById(android.R.id.content).getTop();

			final YocMediationHandler handler = this;
			adManager = new YocAdManager(activity, serverParameter, com.zendelia.sdk.util.AdSize.BANNER_INTERSTITIAL, new ActionTracker() {

				@Override
				public void onAdResponseReceived (YocAdManager adManager, String adContent) {
					if (delegate != null) {
						delegate.onAdResponseReceived(adManager, adContent);
					}
					// This assignment is what makes showInterstitial usable. Until the response
					// arrives, adViewContainer stays null or keeps the container from an earlier
					// request.
					adViewContainer = handler.adManager.getYocAdViewContainer();
					((LayoutParams)adViewContainer.getLayoutParams()).setMargins(0, contentTop, 0, 0);
					listener.onReceivedAd();
				}

				@Override
				public void onAdRequestStarted (YocAdManager adManager) {
					if (delegate != null) {
						delegate.onAdRequestStarted(adManager);
					}
				}

				@Override
				public void onAdLoadingStarted (YocAdManager adManager) {
					if (delegate != null) {
						delegate.onAdLoadingStarted(adManager);
					}
				}

				@Override
				public void onAdLoadingFinished (YocAdManager adManager, String adContent) {
					if (delegate != null) {
						delegate.onAdLoadingFinished(adManager, adContent);
					}
				}

				@Override
				public void onAdLoadingFailed (YocAdManager adManager, String errorMessage, boolean retryAd) {
					if (retryAd) {
						listener.onFailedToReceiveAd();
					}

					if (delegate != null) {
						delegate.onAdLoadingFailed(adManager, errorMessage, retryAd);
					}
				}
			}, customEventExtras);

			//Software layer on API 14 and 15 when the "flagBug40x" extra is "true"
			if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) && layerTypeFlag.equals("true")) {
				adManager.getYocAdViewContainer().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}

			//If the activity implements AdActionTracker, the ad actions are forwarded to it
			final AdActionTracker tracker = (activity instanceof AdActionTracker)? (AdActionTracker)activity : null;
			// A wrapper is always installed, even with no activity tracker, so that closing the
			// interstitial still removes the overlay from the window.
			adManager.setAdActionTracker(new AdActionTracker() {
				@Override
				public void onResizedAdClosed() {
					if(tracker != null){
						tracker.onResizedAdClosed();
					}
				}

				@Override
				public void onLandingPageOpened(boolean byLandingpageLink) {
					if(tracker != null){
						tracker.onLandingPageOpened(byLandingpageLink);
					}
				}

				@Override
				public void onLandingPageClosed() {
					if(tracker != null){
						tracker.onLandingPageClosed();
					}
				}

				@Override
				public void onInterstitialClosed() {
					// The overlay is detached only if it is attached. A parent that is not a
					// ViewGroup leaves it where it is.
					if(interstitialLayout != null && interstitialLayout.getParent() != null){
						try{
							((ViewGroup)interstitialLayout.getParent()).removeView(interstitialLayout);
						}catch(ClassCastException e){

						}

					}
					if(tracker != null){
						tracker.onInterstitialClosed();
					}

				}

				@Override
				public void onAdResized(int width, int height, int offsetX,
						int offsetY, EnhancedMraidProperties.CloseButtonPosition customClosePosition) {
					if(tracker != null){
						tracker.onAdResized(width, height, offsetX, offsetY, customClosePosition);
					}
				}
			});
		}catch(RuntimeException e){
			System.err.println("Acme Mediation failed : RuntimeException.");
			e.printStackTrace(System.err);
		}catch(Exception e){
			System.err.println("Acme Mediation failed : Caughted Exception.");
			e.printStackTrace(System.err);
		}catch(Error e){
			System.err.println("Acme Mediation failed : Uncaughted Error.");
			e.printStackTrace(System.err);
		}
	}

	@Override
	public void showInterstitial() {
		// Each step checks for a parent first, so calling this again does not add the same view
		// twice.
		if(adViewContainer.getParent() == null){
			interstitialLayout.addView(adViewContainer);	
		}

		if (interstitialLayout.getParent() == null) {
			decorView.addView(interstitialLayout);
		}
	}

	@SuppressWarnings("unchecked")
	private void parseExtras(String[] splitParameters){
		Map<String, String> extras = new HashMap<String, String>();

		for (int i = 1; i < splitParameters.length; i++) {
			String[] pair = splitParameters[i].split("=");
			try{
				extras.put(pair[0], pair[1]);
			}catch(Exception e){

			}
		}

		layerTypeFlag = (extras.get("flagBug40x") != null)? extras.get("flagBug40x") : "";
	}

	/**
	 * Builds the extras for the manager: geo.* keys only when there is a location, gender only
	 * when one was given, and birthday as yyyy-MM-dd, so a birthday of 5 March 1990 becomes
	 * "1990-03-05".
	 */
	private static HashMap<String, String> buildRequestParams(
			Location location, AdRequest.Gender gender, Date birthday, Object extras) {
		HashMap<String, String> customEventExtras = new HashMap<String, String>();

		if (location != null) {
			customEventExtras.put("geo.latitude", String.valueOf(location.getLatitude()));
			customEventExtras.put("geo.longitude", String.valueOf(location.getLongitude()));
			customEventExtras.put("geo.altitude", String.valueOf(location.getAltitude()));
			customEventExtras.put("geo.accuracy", String.valueOf(location.getAccuracy()));
			customEventExtras.put("geo.speed", String.valueOf(location.getSpeed()));
		}

		String genderString = "unknown";
		if (gender != null) {
			switch (gender) {
			case MALE:
				genderString = "male";
				break;
			case FEMALE:
				genderString = "female";
				break;
			// Any gender other than MALE or FEMALE is sent as "unknown".
			default:
				genderString = "unknown";
			}
			customEventExtras.put("gender", genderString);
		}

		if (birthday != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			customEventExtras.put("birthday", sdf.format(birthday));
		}

		// Caller extras are copied last, so they override any geo, gender or birthday key with the
		// same name. Extras of any type other than HashMap are ignored.
		if (extras != null && extras instanceof HashMap<?, ?>) {
			customEventExtras.putAll((HashMap<String, String>)extras);
		}

		return customEventExtras;
	}
}
