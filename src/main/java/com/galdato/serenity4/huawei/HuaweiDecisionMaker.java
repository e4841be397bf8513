package com.galdato.serenity4.huawei;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.api.HuaweiApiAvailability;

/**
 * App can make decision what to use by using this wrapper, for example decide if it should ask for GMS
 * permission or HMS permission to send notification or what messaging services to use,
 * what android should listen on for push notifications and also what token should be used to identify the user
 */
public class HuaweiDecisionMaker {
	/**
	 * Both flags are computed once in the constructor and never refreshed, so an instance reflects
	 * service availability only at creation time.
	 */
	boolean gmsAvailable;
	boolean hmsAvailable;

	/**
	 * Checks once which of Google and Huawei Mobile Services are available
	 */
	public HuaweiDecisionMaker(Context context) {
		gmsAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
		hmsAvailable = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == com.huawei.hms.api.ConnectionResult.SUCCESS;
	}

	/**
	 * Each call re-queries both services, so callers needing fresh availability should call this
	 * again rather than keep an instance.
	 */
	public static HuaweiDecisionMaker with(Context context) {
		return new HuaweiDecisionMaker(context);
	}

	public boolean isGmsAvailable() {
		return gmsAvailable;
	}

	/**
	 * Returns false when both services are present, so a device with GMS and HMS is neither
	 * GMS-only nor HMS-only.
	 */
	public boolean isGmsOnlyDevice() {
		return gmsAvailable && !hmsAvailable;
	}

	public boolean isHmsAvailable() {
		return hmsAvailable;
	}

	/**
	 * A device that only has Huawei Mobile Services, no Google Mobile Services
	 */
	public boolean isHmsOnlyDevice() {
		return hmsAvailable && !gmsAvailable;
	}
}
