package de.jalnora.boersennews.settings.developer;

import android.content.Context;

import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.SystemSettingsCache;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.ad.settings.AdSettingsUpdater;
import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.chat.meta.ChatMetaListLiveData;
import de.jalnora.boersennews.community.overview.CommunityOverviewLiveData;
import de.jalnora.boersennews.home.HomeLiveData;
import de.jalnora.boersennews.home.timeline.TimelineLiveData;
import de.jalnora.boersennews.market.calendar.MarketCalendarListLiveData;
import de.jalnora.boersennews.market.overview.MarketOverviewLiveData;
import de.jalnora.boersennews.messaging.HuaweiMessagingService;
import de.jalnora.boersennews.messaging.MessagingService;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.news.overview.NewsOverviewLiveData;
import de.jalnora.boersennews.user.UserLiveData;

import java.util.ArrayList;
import java.util.Arrays;

public class DeveloperManager {

    /**
     * context
     */
    Context context;

    /**
     * cache that stores the setting values
     */
    SystemSettingsCache systemSettings;

    public DeveloperManager(Context context) {
        // Keeps the application context so that a manager built from an activity or fragment does
        // not hold on to it.
        this.context = context.getApplicationContext();
        this.systemSettings = new SystemSettingsCache(context);
    }

    /**
     * get instance
     *
     * @param context context
     * @return instance
     */
    public static DeveloperManager with(Context context) {
        // Builds a new manager on every call; all state lives in the settings cache, so separate
        // instances stay consistent.
        return new DeveloperManager(context);
    }

    /**
     * clear caches
     */
    protected void clearCaches() {
        // Cached data came from the previous host; clearing it and marking the live data as stale
        // prevents mixing the results of two hosts.
        CacheManager.clearSensitiveCaches();
        TimelineLiveData.getInstance().clear();
        HomeLiveData.getInstance().needsUpdate();
        UserLiveData.getInstance().needsUpdate();
        MarketOverviewLiveData.getInstance().needsUpdate();
        MarketCalendarListLiveData.getInstance().needsUpdate();
        NewsOverviewLiveData.getInstance().needsUpdate();
        CommunityOverviewLiveData.getInstance().needsUpdate();
        ChatMetaListLiveData.getInstance().needsUpdate();
        AdSettingsUpdater.getInstance().needsUpdate();
    }

    /**
     * get API host
     *
     * @return API host
     */
    public String getApiHost() {
        // Falls back to the built-in host resource only while nothing has been stored yet.
        String apiHost = systemSettings.getString("apiHost");
        if (apiHost == null) {
            apiHost = context.getString(R.string.api_host);
        }
        return apiHost;
    }

    /**
     * get API host key
     *
     * @return API host key
     */
    public String getApiHostKey() {
        ArrayList<String> apiHostValues = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.api_host_values)));
        ArrayList<String> apiHostKeys = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.api_host_keys)));
        // Keys and values are matched by index, so both arrays must keep the same length and
        // order; a host missing from the values has no key of its own and answers itself.
        int index = apiHostValues.indexOf(getApiHost());
        return index < 0 ? getApiHost() : apiHostKeys.get(index);
    }

    /**
     * init API
     */
    protected void initApi() {
        Api.init(context);
    }

    /**
     * is API blocked?
     *
     * @return is blocked?
     */
    public boolean isApiBlocked() {
        return systemSettings.getBoolean("apiBlocked");
    }

    /**
     * is pop-up for user rating always visible?
     *
     * @return is visible always?
     */
    public boolean isDebugUserRating() {
        return systemSettings.getBoolean("debugUserRating");
    }

    /**
     * is set developer API?
     *
     * @return is set?
     */
    public boolean isDeveloperApi() {
        return systemSettings.getBoolean("isDeveloperApi");
    }

    /**
     * is developer settings available?
     *
     * @return is available?
     */
    public boolean isDeveloperSettingsAvailable() {
        return systemSettings.getBoolean("developerSettings");
    }

    /**
     * is the API host key "Galdato"?
     *
     * @return is Galdato API?
     */
    public boolean isGaldatoApi() {
        // Compares the display key, not the host value, so renaming that key in api_host_keys
        // changes the result.
        return getApiHostKey().equals("Galdato");
    }

    /**
     * is internet is blocked?
     *
     * @return is blocked?
     */
    public boolean isInternetBlocked() {
        return systemSettings.getBoolean("internetBlocked");
    }

    /**
     * is delay of API calls enabled?
     *
     * @return is enabled?
     */
    public boolean isRequestDelayEnabled() {
        return systemSettings.getBoolean("requestDelayEnabled");
    }

    /**
     * is logging of API requests enabled?
     *
     * @return is enabled?
     */
    public boolean isRequestLoggingEnabled() {
        return systemSettings.getBoolean("requestLoggingEnabled");
    }

    /**
     * is timeline of all users visible?
     *
     * @return is visible?
     */
    public boolean isSeeUserTimeline() {
        return systemSettings.getBoolean("seeUserTimeline");
    }

    /**
     * reset API host
     */
    public void resetApiHost() {
        ArrayList<String> apiHostValues = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.api_host_values)));
        // The first entry of api_host_values is taken as the standard host, which is why it is not
        // flagged as developer.
        setApiHost(apiHostValues.get(0), false);
    }

    /**
     * send push messaging token to API
     */
    protected void sendTokenToApi() {
        // The resource flag picks the push service whose token is registered with the API.
        if (context.getResources().getBoolean(R.bool.is_huawei_device)) {
            HuaweiMessagingService.get().sendTokenToApi(context);
        } else {
            MessagingService.get().sendTokenToApi(context);
        }
    }

    /**
     * set API host
     *
     * @param apiHost      API host
     * @param isDeveloper  is API host defined for developers?
     */
    public void setApiHost(String apiHost, boolean isDeveloper) {
        // Read before the write below; otherwise the change check would always see equal hosts.
        String oldApiHost = getApiHost();
        systemSettings.putString("apiHost", apiHost);
        // The developer flag is stored even when the host is unchanged, so the switch state can be
        // corrected without side effects.
        systemSettings.putBoolean("isDeveloperApi", isDeveloper);
        LogStore.i("DeveloperManager", "API host set to " + apiHost);

        // The API is rebuilt before caches are cleared and the token is sent, so refetches and the
        // token reach the new host.
        if (!apiHost.equals(oldApiHost)) {
            initApi();
            clearCaches();
            sendTokenToApi();
        }
    }

    /**
     * set is pop-up for user rating visible?
     *
     * @param debugUserRating value
     */
    public void setDebugUserRating(boolean debugUserRating) {
        if (isDebugUserRating() != debugUserRating) {
            systemSettings.putBoolean("debugUserRating", debugUserRating);
            LogStore.d("DeveloperManager", debugUserRating ? "New user rating is visible" : "New user rating is not visible anymore");
        }
    }

    /**
     * set is API blocked?
     *
     * @param apiBlocked value
     */
    public void setIsApiBlocked(boolean apiBlocked) {
        // Each setter writes and re-initialises the API only when the value actually changes, so
        // repeated calls cost nothing.
        if (isApiBlocked() != apiBlocked) {
            systemSettings.putBoolean("apiBlocked", apiBlocked);
            LogStore.d("DeveloperManager", apiBlocked ? "API is blocked" : "API is not blocked anymore");
            // The API client is rebuilt because it reads this flag during init.
            initApi();
        }
    }

    /**
     * set is developer settings available?
     *
     * @param developerSettingsAvailable value
     */
    public void setIsDeveloperSettingsAvailable(boolean developerSettingsAvailable) {
        // This flag is always stored and logged, even when the value is unchanged.
        systemSettings.putBoolean("developerSettings", developerSettingsAvailable);
        LogStore.d("DeveloperManager", developerSettingsAvailable ? "Developer settings enabled" : "Developer settings disabled");

        // if developer mode is disabled: reset the developer settings
        if (!developerSettingsAvailable) {
            // Turning developer mode off restores every network and ad override to its default,
            // including the API host.
            AdSettingsManager.with(context).setForceAdsFlag(false);

            setIsRequestLoggingEnabled(false);
            setIsRequestDelayEnabled(false);
            setIsApiBlocked(false);
            setIsInternetBlocked(false);

            // set standard API
            resetApiHost();
        }
    }

    /**
     * set Internet is blocked?
     *
     * @param internetBlocked value
     */
    public void setIsInternetBlocked(boolean internetBlocked) {
        if (isInternetBlocked() != internetBlocked) {
            systemSettings.putBoolean("internetBlocked", internetBlocked);
            LogStore.d("DeveloperManager", internetBlocked ? "Network connections are blocked" : "Network connections are not blocked anymore");
            initApi();
        }
    }

    /**
     * set is delay of API calls enabled?
     *
     * @param requestDelayEnabled value
     */
    public void setIsRequestDelayEnabled(boolean requestDelayEnabled) {
        if (isRequestDelayEnabled() != requestDelayEnabled) {
            systemSettings.putBoolean("requestDelayEnabled", requestDelayEnabled);
            LogStore.d("DeveloperManager", requestDelayEnabled ? "Request delay enabled" : "Request delay disabled");
            initApi();
        }
    }

    /**
     * set is logging of API requests enabled?
     *
     * @param enabled value
     */
    public void setIsRequestLoggingEnabled(boolean enabled) {
        if (isRequestLoggingEnabled() != enabled) {
            systemSettings.putBoolean("requestLoggingEnabled", enabled);
            LogStore.d("DeveloperManager", enabled ? "Request logging enabled" : "Request logging disabled");
            initApi();
        }
    }

    /**
     * set is timeline of all users visible?
     *
     * @param seeUserTimeline value
     */
    public void setSeeUserTimeline(boolean seeUserTimeline) {
        if (isSeeUserTimeline() != seeUserTimeline) {
            systemSettings.putBoolean("seeUserTimeline", seeUserTimeline);
            LogStore.d("DeveloperManager", seeUserTimeline ? "See timeline of all users enabled" : "See timeline of all users disabled");
        }
    }

}
