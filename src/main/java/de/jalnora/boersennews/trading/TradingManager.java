package de.jalnora.boersennews.trading;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.trading.purchase.TradingPurchaseFragment;

import serenity.data.cache.SharedPreferenceCache;

/**
 * Manages who has access to trading stuff.
 */
public class TradingManager {

    public static final String TRADING_PURCHASED = "tradingPurchased";
    public static final String TRADING_PURCHASED_YEAR = "tradingPurchaseYear";
    public static final String TRADING_PURCHASED_MONTH = "tradingPurchaseMonth";

    /**
     * Returns a boolean resource value.
     *
     * @param context The application context.
     * @param attributeId The resource id of the boolean.
     * @return The boolean value.
     */
    protected boolean getBoolean(Context context, int attributeId) {
        return context.getResources().getBoolean(attributeId);
    }

    /**
     * Checks if the user has access to the trading things.
     *
     * @param context The application context.
     * @return True if the user has access to premium content.
     */
    public boolean hasSubscription(Context context) {
        // Either test resource flag grants access without looking at the stored purchase.
        if (getBoolean(context, R.bool.test_trading_subscription_monthly) || getBoolean(context,
                R.bool.test_trading_subscription_yearly)) {
            return true;
        }
        SharedPreferenceCache sharedPreferenceCache = new SharedPreferenceCache(context);
        sharedPreferenceCache.setScope("system");
        // Stored under the "system" scope, separate from the user-scoped settings.
        return sharedPreferenceCache.getBoolean(TRADING_PURCHASED);
    }

    /**
     * Stores if the user has access to the trading items.
     *
     * @param context The application context.
     * @param subscription True if user has access.
     */
    public void setHasSubscription(Context context, boolean subscription) {
        SharedPreferenceCache sharedPreferenceCache = new SharedPreferenceCache(context);
        sharedPreferenceCache.setScope("system");
        sharedPreferenceCache.putBoolean(TRADING_PURCHASED, subscription);
    }

    /**
     * Shows the trading purchase fragment.
     *
     * @param activity The activity to fill and initialize this fragment.
     * @param viewId The viewId to initialize this fragment in.
     */
    public void showTradingPurchaseFragment(Activity activity, int viewId) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Display trading subscribe type fragment
        fragmentTransaction.replace(viewId, TradingPurchaseFragment.newInstance());

        // State loss is allowed so the fragment can be shown even after the activity saved its
        // state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Stores if the user has access to the trading items per year.
     *
     * @param context The application context.
     * @param subscription True if user has access.
     */
    public void setTradingPurchasedYear(Context context, boolean subscription) {
        SharedPreferenceCache sharedPreferenceCache = new SharedPreferenceCache(context);
        sharedPreferenceCache.setScope("system");
        sharedPreferenceCache.putBoolean(TRADING_PURCHASED_YEAR, subscription);
    }

    /**
     * Stores if the user has access to the trading items per one month.
     *
     * @param context The application context.
     * @param subscription True if user has access.
     */
    public void setTradingPurchasedMonth(Context context, boolean subscription) {
        SharedPreferenceCache sharedPreferenceCache = new SharedPreferenceCache(context);
        sharedPreferenceCache.setScope("system");
        sharedPreferenceCache.putBoolean(TRADING_PURCHASED_MONTH, subscription);
    }

    /**
     * Returns if the user has a yearly subscription.
     *
     * @param context The application context.
     * @return True if the user has a yearly subscription.
     */
    public boolean hasYearlySubscription(Context context) {
        if (getBoolean(context, R.bool.test_trading_subscription_yearly)) {
            return true;
        }
        SharedPreferenceCache sharedPreferenceCache = new SharedPreferenceCache(context);
        sharedPreferenceCache.setScope("system");
        // A missing key is reported as no subscription.
        return sharedPreferenceCache.contains(TRADING_PURCHASED_YEAR)
                ? sharedPreferenceCache.getBoolean(TRADING_PURCHASED_YEAR) : false;
    }

    /**
     * Returns if the user has a monthly subscription.
     *
     * @param context The application context.
     * @return True if the user has a monthly subscription.
     */
    public boolean hasMonthlySubscription(Context context) {
        if (getBoolean(context, R.bool.test_trading_subscription_monthly)) {
            return true;
        }
        SharedPreferenceCache sharedPreferenceCache = new SharedPreferenceCache(context);
        sharedPreferenceCache.setScope("system");
        return sharedPreferenceCache.contains(TRADING_PURCHASED_MONTH)
                ? sharedPreferenceCache.getBoolean(TRADING_PURCHASED_MONTH) : false;
    }
}
