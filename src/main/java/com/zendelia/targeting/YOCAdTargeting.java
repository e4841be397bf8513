/*
 * Keeps one shared map of ad targeting key/value pairs and fills it from the current device state.
 * updateTargetingParams reads display size, device and OS identity, user agent, battery level, app
 * package and version, carrier codes, time zone, locale and connection type, and writes them under
 * fixed keys. The advertising id and do-not-track value set through the setters are stored only in
 * fields. They reach the map the next time updateTargetingParams runs.
 */
package com.zendelia.targeting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.webkit.WebView;

import com.zendelia.sdk.connection.NetworkReachability;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds targeting values for the YOC action ad request. <br>
 * <br>
 * The provided YOC ad targeting can loaded by using the
 * {@link #getTargetingParams()} getter. <br>
 * 
 */
public final class YOCAdTargeting {

    /**
     * The singleton instance.
     */
    private static YOCAdTargeting instance;

    /**
     * The advertising id of the device.
     */
    private String advertisingId = "";

	/**
	 * The do not track status.
	 */
    private String doNotTrack = "1";

	/**
	 * The targeting values.
	 */
	private final Map<String, String> targetingParams = new HashMap<String, String>();

    /**
     * Private constructor for singleton pattern.
     */
    private YOCAdTargeting() {

    }

    /**
     * Provides the only existing {@link YOCAdTargeting} instance.
     * 
     * @return the singleton instance.
     */
    public static YOCAdTargeting getInstance() {
        // The instance is created lazily on the first call and then reused; there is no
        // synchronization around the check.
        if (instance == null) {
            instance = new YOCAdTargeting();
        }
        return instance;
    }

    /**
     * Returns the targeting values.
     * 
     * @return a {@link Map} with targeting values.
     */
    public final Map<String, String> getTargetingParams() {
        // The live map is returned, not a copy, so callers see later updates and any change they
        // make goes into the shared instance.
        return targetingParams;
    }

    /**
     * Updates the targeting values from the current device state.
     * 
     * @param context
     *            the context for device information.
     * @throws PackageManager.NameNotFoundException
     *             if the package info of the application cannot be found.
     * @throws IOException
     *             declared for callers of this method.
     */
    public final void updateTargetingParams(final Context context)
        throws PackageManager.NameNotFoundException, IOException {
		// display resolution
		final String layerWidth = String
				.valueOf(((WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay().getWidth());
		// Width and height are the default display's size in pixels, sent as the layer size.
		final String layerHeight = String
				.valueOf(((WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay().getHeight());

		// device name and manufacturer
		final String deviceName = Build.PRODUCT;
		final String deviceModel = Build.MODEL;
		final String deviceVendor = Build.MANUFACTURER;

		// do not track value
		final String doNotTrackValue = doNotTrack;

		// useragent
		final WebView webView = new WebView(context);
		// A WebView is created only to read the default user-agent string of the device's web
		// engine.
		final String userAgentString = webView.getSettings().getUserAgentString();

		// battery level
		final Intent batteryStatus = context
				.registerReceiver(null, new IntentFilter(
						Intent.ACTION_BATTERY_CHANGED));
		final int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL,
				-1);
		final int scale = batteryStatus.getIntExtra(
				BatteryManager.EXTRA_SCALE, -1);
		// With level 50 and scale 100, this gives 50.0. If both extras are missing, the defaults
		// of -1 / -1 give 100.0.
		final float batteryPct = (level / (float) scale) * 100;

		// phone os version
		final String androidVersion = String.valueOf(Build.VERSION.RELEASE);

		// apk name
		final String apkName = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).packageName;

		// app build version
		final String appVersion = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).versionName;

		// advertising id
		final String advertisingId = this.advertisingId;

		// carrier name
		final String networkOperatorName = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getNetworkOperatorName();

		// timezone offset in hours
		final TimeZone tz = TimeZone.getDefault();
		// Traced: an offset of +3600000 ms gives "GMT+1", and -18000000 gives "GMT" + "-5" =
		// "GMT-5". Zero gives "GMT0". Integer division drops half hours, so +5:30 gives "GMT+5".
		// The raw offset leaves daylight saving time out.
		String timezone = (tz.getRawOffset() > 0) ? "GMT+" : "GMT";
		timezone += tz.getRawOffset() / (60 * 60 * 1000);

		// timestamp
		final String timestamp = String.valueOf(Calendar.getInstance()
				.getTimeInMillis());

		// mobile country code
		final String mobileCountryCode = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
		// The network operator string starts with the country code. For "26201", the mcc is "262".
		// A string of three or fewer characters is used whole.
		final String mcc = ((mobileCountryCode != null) ? ((mobileCountryCode
				.length() > 3) ? mobileCountryCode.substring(0, 3) : mobileCountryCode)
				: "");

		// mobile network code
		final String mobileNetworkCode = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
		// The rest after the first three characters is the network code, so "26201" gives "01". A
		// string of three or fewer characters gives "".
		final String mnc = ((mobileNetworkCode != null) ? ((mobileNetworkCode
				.length() > 3) ? mobileNetworkCode.substring(3) : "")
				: "");

		// current country
		final String country = context.getResources().getConfiguration().locale.getCountry();

		// current language
		final String language = Locale.getDefault().getLanguage();

		// connection status
		final String type;
		// A return of 0 maps to "Cell" and 1 to "Wifi". Every other value, including any error
		// code, is reported as "Offline".
		switch (NetworkReachability.getNetworkType(context)) {
			case 0:
				type = "Cell";
				break;
			case 1:
				type = "Wifi";
				break;
			default:
				type = "Offline";
				break;
		}

        // Each put overwrites the value from the previous update, so the map always holds the
        // latest snapshot under these fixed keys.
        targetingParams.put("resolution.layer.width", layerWidth);
        targetingParams.put("resolution.layer.height", layerHeight);
        targetingParams.put("device.name", deviceName);
        targetingParams.put("device.model", deviceModel);
        targetingParams.put("device.vendor", deviceVendor);
        // device.version and device.identifier.apple are always sent empty.
        targetingParams.put("device.version", "");
        targetingParams.put("device.useragent", userAgentString);
        targetingParams.put("device.battery.status", String.valueOf(batteryPct));
        targetingParams.put("device.dnt", doNotTrackValue);
        targetingParams.put("os.name", "Android");
        targetingParams.put("os.version", androidVersion);
        targetingParams.put("app.name", apkName);
        targetingParams.put("app.version", appVersion);
        // The value sent here is whatever setAdvertisingID last stored, and "" if it was never
        // called.
        targetingParams.put("device.identifier.open_udid", advertisingId);
        targetingParams.put("environment.carrier", networkOperatorName);
        targetingParams.put("environment.timezone", timezone);
        targetingParams.put("environment.timestamp", timestamp);
        targetingParams.put("environment.mcc", mcc);
        targetingParams.put("environment.mnc", mnc);
        targetingParams.put("environment.country", country);
        targetingParams.put("environment.language", language);
        targetingParams.put("connection.type", type);

        targetingParams.put("device.identifier.apple", "");

        // A fixed SDK version string, not read from the build.
        targetingParams.put("sdk.version", "2.1.1");
    }

	/**
	 * Sets the advertisingId for ad targeting.
	 * 
	 * @param aId
	 *            the advertisingId to use.
	 */
	public final void setAdvertisingID(final String aId) {
		// The new id takes effect only on the next updateTargetingParams call.
		this.advertisingId = aId;
	}

	/**
	 * Sets the value for the do not track setting.
	 * 
	 * @param newIsTrackingEnabled
	 *            the new value for this setting.
	 */
	public final void setIsTrackingEnabled(final boolean newIsTrackingEnabled) {
		// The stored value is inverted: enabling tracking stores "0" and disabling it stores "1".
		// The default before any call is "1".
		if (newIsTrackingEnabled) {
			this.doNotTrack = "0";
		} else {
			this.doNotTrack = "1";
		}
	}
}
