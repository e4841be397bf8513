package de.jalnora.boersennews.settings;

import android.content.Context;
import android.preference.PreferenceManager;

import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.app.AppInfoItem;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.network.BoersennewsApiCallbacks;

import java.util.ArrayList;

import serenity.data.cache.SharedPreferenceCache;

/**
 * Class is used to set/unset preferences.
 */
public class SettingsManager {

    /** Time after another reload/fetch is allowed. */
    public static final int PREVENT_RELOAD_TIME = 60;
    /** Used for the cache. */
    public static final String CACHE_KEY_PREVENT_RELOAD = "preventSettingReload";

    /** The application context. */
    Context context;

    /** SharedPreferenceCache. */
    SharedPreferenceCache sharedPreferenceCache;

    /**
     * Constructor.
     *
     * @param context - The application context.
     */
    public SettingsManager(Context context) {
        this.context = context;
        sharedPreferenceCache = new SharedPreferenceCache(context);
        // All values of this manager live under the "user" scope, apart from the notification
        // switches, which go to the default shared preferences.
        sharedPreferenceCache.setScope("user");
    }

    /**
     * Tells if the settings can be reloaded from backend
     *
     * @return True if a reload is allowed
     */
    public boolean isReloadAllowed() {
        // The default of true means a missing entry reads as "prevented", so reload is allowed
        // only when the flag exists and is false.
        return !sharedPreferenceCache.getBoolean(CACHE_KEY_PREVENT_RELOAD, true);
    }

    /**
     * Prevents reload of settings from network.
     */
    public void pauseReload() {
        // The flag is stored with a lifetime of PREVENT_RELOAD_TIME; its unit is set by
        // SharedPreferenceCache, not here.
        sharedPreferenceCache.putBoolean(CACHE_KEY_PREVENT_RELOAD, true, PREVENT_RELOAD_TIME);
    }

    /**
     * Fetch settings from backend.
     */
    public void fetchFromNetwork(BoersennewsApiCallbacks callbacks) {
        BoersennewsApi boersennewsApi = new BoersennewsApi(context);
        // Despite the name, this sends the watchlist overview request; the settings arrive through
        // the callbacks.
        boersennewsApi.sendRequestForWatchlistOverview(callbacks);
    }

    /**
     * Synchronize settings with network
     */
    public void synchronize(AppInfoItem appInfoItem) {
        // Order matters only in that each setter writes its own key; a null nickname or date is
        // passed straight to the cache.
        setShowAds(appInfoItem);
        setAdFreeUntil(appInfoItem.getAdFreeUntil());
        setNickname(appInfoItem.getNickname());
    }

    /**
     * Synchronize feeds with network
     */
    public void synchronizeFeeds(AppInfoItem appInfoItem) {
        // Each getter result is unboxed to boolean here, so a null value from the item would throw
        // a NullPointerException.
        setHotstockEnabled(appInfoItem.getHotStocksEnabled());
        setHotstocksClubEnabled(appInfoItem.getHotStocksClubEnabled());
        setBreakingNewsEnabled(appInfoItem.getBreakingNewsEnabled());
        setBondsEnabled(appInfoItem.getBondsEnabled());
        setCurrenciesEnabled(appInfoItem.getCurrenciesEnabled());
        setCryptosEnabled(appInfoItem.getCryptosEnabled());
        setCommoditiesEnabled(appInfoItem.getCommoditiesEnabled());
        setCertificatesEnabled(appInfoItem.getCertificatesEnabled());
        setNewsletterEnabled(appInfoItem.getNewsletterEveningEnabled());
    }

    /**
     * Sets whether ads should be shown based on data received from backend.
     *
     * @param appInfoItem The application JSON object.
     */
    public void setShowAds(AppInfoItem appInfoItem) {
        AdManager adManager = new AdManager();
        // The ad state is left unchanged when the backend sends no showAds value; otherwise
        // ad-free is stored as the inverse of showAds.
        if (appInfoItem.getShowAds() != null) {
            adManager.setIsAdFreeFromApi(context, !appInfoItem.getShowAds());
        }
    }

    /**
     * Save ad free date in cache.
     *
     * @param adFreeUntil the adFreeUntil database date string
     */
    public void setAdFreeUntil(String adFreeUntil) {
        sharedPreferenceCache.putString("adFreeUntil", adFreeUntil);
    }

    /**
     * Set nickname in cache.
     *
     * @param nickname nickname
     */
    public void setNickname(String nickname) {
        sharedPreferenceCache.putString("userName", nickname);
    }

    /**
     * Set hotstock enabled status.
     *
     * @param enabled status
     */
    public void setHotstockEnabled(boolean enabled) {
        // commit() writes synchronously and blocks the calling thread until the value is on disk;
        // the key must match the one used by the settings screen.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("hotStocksNotificationSwitch", enabled)
                .commit();
    }

    /**
     * Set hotstock club enabled status.
     *
     * @param enabled status
     */
    public void setHotstocksClubEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("hotStocksClubNotificationSwitch", enabled)
                .commit();
    }

    /**
     * Set breaking news enabled status.
     *
     * @param enabled status
     */
    public void setBreakingNewsEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("breakingNewsNotificationSwitch", enabled)
                .commit();
    }

    /**
     * Set bonds enabled status.
     *
     * @param enabled status
     */
    public void setBondsEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("bondsNotificationSwitch", enabled)
                .commit();
    }

    /**
     * Set commodities enabled status.
     *
     * @param enabled status
     */
    public void setCommoditiesEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("commoditiesNotificationSwitch", enabled)
                .commit();
    }

    /**
     * Set currencies enabled status.
     *
     * @param enabled status
     */
    public void setCurrenciesEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("currenciesNotificationSwitch", enabled)
                .commit();
    }

    /**
     * Set cryptos enabled status.
     *
     * @param enabled status
     */
    public void setCryptosEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("cryptosNotificationSwitch", enabled)
                .commit();
    }

    /**
     * Set certificates enabled status.
     *
     * @param enabled status
     */
    public void setCertificatesEnabled(boolean enabled) {

        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("certificatesNotificationSwitch", enabled)
                .commit();
    }

    /**
     * Set newsletter enabled status.
     *
     * @param enabled status
     */
    public void setNewsletterEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("eveningNotificationSwitch", enabled)
                .commit();
    }

    /**
     * Whether tracking using agof is enabled.
     *
     * @return agof tracking enabled
     */
    public boolean isAgofTrackingEnabled() {
        // AGOF, analytics and Firebase tracking all default to enabled when the user has never
        // changed the preference.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("agofTracking", true);
    }

    /**
     * Whether tracking using analytics is enabled.
     *
     * @return analytics tracking enabled
     */
    public boolean isAnalyticsTrackingEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("analyticsTracking", true);
    }

    /**
     * Whether tracking using firebase is enabled.
     *
     * @return firebase tracking enabled
     */
    public boolean isFirebaseTrackingEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("firebaseTracking", true);
    }

    /**
     * Get nickname from cache.
     *
     * @return nickname
     */
    public String getNickname() {
        return sharedPreferenceCache.getString("userName");
    }

    /**
     * Get a list of all setting preference names.
     *
     * @return list with preference names
     */
    public ArrayList<String> getPreferenceList() {
        // These names differ from the stored switch keys; for example "hotStocks" corresponds to
        // "hotStocksNotificationSwitch" only if callers append the suffix.
        ArrayList<String> prefList = new ArrayList<>();

        prefList.add("hotStocks");
        prefList.add("breakingNews");
        prefList.add("hotStocksClub");
        prefList.add("bonds");
        prefList.add("currencies");
        prefList.add("cryptos");
        prefList.add("commodities");
        prefList.add("certificates");
        prefList.add("evening");

        return prefList;
    }

}
