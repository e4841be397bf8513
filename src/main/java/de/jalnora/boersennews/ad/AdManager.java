package de.jalnora.boersennews.ad;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;

import de.jalnora.boersennews.R;

import serenity.data.cache.SharedPreferenceCache;

/**
 * Manager for showing advertising for non Pro Users
 * 
 */
public class AdManager {

	/**
	 * Passed as the lifetime of the "isAdProhibited" cache entry in prohibitAd.
	 */
	public static final int AD_PREVENTION_TIME = 2;
	public static final String AD_FREE_FROM_API = "adFreeFromApi";
	public static final String AD_FREE_PURCHASED = "adFreePurchased";
	public static final String AD_FREE_PURCHASED_YEAR = "adFreePurchaseYear";
	public static final String AD_FREE_PURCHASED_MONTH = "adFreePurchaseMonth";

    /**
     * shows the master-drawer ad
     * 
     * @param activity
     */
    public void showMasterAdFragment(Activity activity, int asType) {
        showAdFragment(activity, R.id.ad_frame, asType);
    }

    /**
     * shows the ad-fragment with the given fragment parameters
     * 
     * @param activity
     * @param containerViewId
     */
    public void showAdFragment(Activity activity, int containerViewId, int asType) {
        // Ads are only placed when the user is not ad free and the activity layout has the target
        // container; otherwise nothing happens.
        if(!isAdFree(activity)) {
            if(hasAdFrameLayout(activity, containerViewId)) {
                AdFragment adFragment = AdFragment.newInstance(asType);
                FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                transaction.replace(containerViewId, adFragment);
                // commitAllowingStateLoss lets this run after the activity state was saved, at the
                // cost of the transaction possibly being lost on restore.
                transaction.commitAllowingStateLoss();
            }
        }
    }

	protected boolean getBoolean(Context context, int id) {
		return context.getResources().getBoolean(id);
	}

	/**
     * if layout 'ad-frame' is defined in the xml layout
     * 
     * @param activity
     * @param containerViewId
     * @return Yes/No
     */
    public boolean hasAdFrameLayout(Activity activity, int containerViewId) {
        return activity.findViewById(containerViewId) != null;
    }

	/**
	 * If the user is ad free.
	 * 
	 * @param context
	 * 
	 * @return true if no advertising should be shown
	 */
	public boolean isAdFree(Context context) {
		// The test resource flags force ad-free mode without any cached purchase state.
		if (getBoolean(context, R.bool.test_ad_free_monthly) || getBoolean(context, R.bool.test_ad_free_yearly)) {
			return true;
		}

		SharedPreferenceCache cache = new SharedPreferenceCache(context);
		cache.setScope("system");

		boolean adFreeFromApi = false;
		// A missing key counts as false, so a fresh install shows ads until the API or a purchase
		// sets a flag.
		if (cache.contains(AD_FREE_FROM_API)) {
			adFreeFromApi = cache.getBoolean(AD_FREE_FROM_API);
		}
		boolean adFreePurchased = false;
		if (cache.contains(AD_FREE_PURCHASED)) {
			adFreePurchased = cache.getBoolean(AD_FREE_PURCHASED);
		}

		// Either source is enough; the yearly and monthly flags are not consulted here.
		return adFreeFromApi || adFreePurchased;
	}

	/**
     * If the user is on yearly ad free subscription.
     * 
     * @param context
     * 
     * @return true if on the yearly subscription
     */
	public boolean isAdFreeYearly(Context context) {
		// Only the yearly test flag applies here, while isAdFree accepts either test flag.
		if (getBoolean(context, R.bool.test_ad_free_yearly)) {
			return true;
		}
		SharedPreferenceCache cache = new SharedPreferenceCache(context);
		cache.setScope("system");

		boolean adFreePurchasedYear = false;

		if (cache.contains(AD_FREE_PURCHASED_YEAR)) {
			adFreePurchasedYear = cache.getBoolean(AD_FREE_PURCHASED_YEAR);
		}
		return adFreePurchasedYear;
	}

    /**
     * If the user is on monthly ad free subscription.
     * 
     * @param context
     * 
     * @return true if on the monthly subscription
     */
	public boolean isAdFreeMonthly(Context context) {
		if (getBoolean(context, R.bool.test_ad_free_monthly)) {
			return true;
		}
		SharedPreferenceCache cache = new SharedPreferenceCache(context);
		cache.setScope("system");

		boolean adFreePurchasedMonth = false;

		if (cache.contains(AD_FREE_PURCHASED_MONTH)) {
			adFreePurchasedMonth = cache.getBoolean(AD_FREE_PURCHASED_MONTH);
		}
		return adFreePurchasedMonth;
	}

	/**
	 * Stores whether the API reports the user as ad free.
	 * 
	 * @param context
	 *            the context to use.
	 * @param isAdFreeFromApi
	 */
	public void setIsAdFreeFromApi(Context context, boolean isAdFreeFromApi) {
		SharedPreferenceCache cache = new SharedPreferenceCache(context);
		cache.setScope("system");

		cache.putBoolean(AD_FREE_FROM_API, isAdFreeFromApi);
	}

	/**
	 * Stores whether the user purchased the ad free version.
	 * 
	 * @param context
	 *            the context to use.
	 * @param isAdFreePurchased
	 */
	public void setIsAdFreePurchased(Context context, boolean isAdFreePurchased) {
		SharedPreferenceCache cache = new SharedPreferenceCache(context);
		cache.setScope("system");
		cache.putBoolean(AD_FREE_PURCHASED, isAdFreePurchased);
	}

    /**
     * If the user yearly ad free subscription.
     * 
     * @param context
     *            the context to use.
     * @param isAdFreePurchased
     */
	public void setIsAdFreePurchasedYear(Context context, boolean isAdFreePurchased) {
		SharedPreferenceCache cache = new SharedPreferenceCache(context);
		cache.setScope("system");
		cache.putBoolean(AD_FREE_PURCHASED_YEAR, isAdFreePurchased);
	}

    /**
     * If the user monthly ad free subscription.
     * 
     * @param context
     *            the context to use.
     * @param isAdFreePurchased
     */
	public void setIsAdFreePurchasedMonth(Context context, boolean isAdFreePurchased) {
		SharedPreferenceCache cache = new SharedPreferenceCache(context);
		cache.setScope("system");
		cache.putBoolean(AD_FREE_PURCHASED_MONTH, isAdFreePurchased);
	}

	/**
	 * Prohibits the ad for the prevention time
	 * 
	 * @param context
	 *            the context to use.
	 */
	public void prohibitAd(Context context) {
		// No scope is set, so this entry lives in the cache's default scope rather than "system".
		SharedPreferenceCache cache = new SharedPreferenceCache(context);

		// The entry expires after AD_PREVENTION_TIME, after which ads are allowed again.
		cache.putBoolean("isAdProhibited", true, AD_PREVENTION_TIME);
	}

	/**
	 * Is prohibited for ad
	 * 
	 * @param context
	 *            the context to use.
	 */
	public boolean isAdProhibited(Context context) {
		SharedPreferenceCache cache = new SharedPreferenceCache(context);

		// The second argument is passed to the cache's boolean lookup together with the key.
		return cache.getBoolean("isAdProhibited", true);
	}

	/**
	 * Sets the banner flag in the overview.
	 * 
	 * @param context
	 *            the context to use.
	 */
	public void setIsOverviewBannerShown(Context context, boolean isOverviewBannerShown) {
		SharedPreferenceCache cache = new SharedPreferenceCache(context);

		cache.putBoolean("overviewBanner", isOverviewBannerShown);
	}

	/**
	 * Checks if the banner was shown in the overview.
	 * 
	 * @param context
	 *            the context to use.
	 * @return true if shown.
	 */
	public boolean isOverviewBannerShown(Context context) {
		SharedPreferenceCache cache = new SharedPreferenceCache(context);

		return cache.getBoolean("overviewBanner");
	}
}
