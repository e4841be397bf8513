/*
 * Fetches notification info from the server, caches it, and posts a NotificationInfoEvent on the
 * main bus when the popup should appear. onAppOpen records the start time and calls update; the
 * network callback onInfoLoaded saves the info and asks shouldShow. onAppClose resets the counters
 * locally and on the server, but only once MIN_APP_USAGE_DURATION seconds have passed since
 * opening. All settings live in a SystemSettingsCache under "notificationInfo" keys.
 */
package de.jalnora.boersennews.notification.dialog;

import android.content.Context;

import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.network.SimpleNetworkClient;

import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.network.Api;

import org.joda.time.DateTime;

/**
 * Manager for the notification info popup. Loads the info and announces it when it should be shown.
 */
public class NotificationInfoManager {

    public static final int FEATURE_INTRO_NEWS_ID = 4485271;
    public static final String FEATURE_INTRO_NEWS_TITLE = "Du kannst jetzt mehrere Watchlists anlegen.";
    /**
     * Compared with the stored intro version. Raising this value makes shouldShow return true
     * again until setHasSeenFeatureIntro stores the new value.
     */
    public static final int FEATURE_INTRO_VERSION = 2;
    public static final int MIN_APP_USAGE_DURATION = 8;
    public static final int SHOW_ALWAYS = 1;
    public static final int SHOW_NEVER = 0;
    public static final int SHOW_RELEVANT = 2;

    /**
     * Static so it outlives the short-lived instances that with creates; 0 means no open time is
     * pending.
     */
    static long appStartTime;

    Context context;

    SystemSettingsCache cache;

    public NotificationInfoManager(Context context) {
        // Only the application context is kept, so an activity passed in is not held.
        this.context = context.getApplicationContext();
        this.cache = new SystemSettingsCache(context.getApplicationContext());
    }

    public static NotificationInfoManager with(Context context) {
        return new NotificationInfoManager(context);
    }

    public NotificationInfo getInfo() {
        return loadFromCache();
    }

    public int getShowInterval() {
        // Defaults to SHOW_RELEVANT (2) when no value is stored.
        return cache.getInt("notificationInfo.intervalSetting", 2);
    }

    protected boolean hasAdChanged(NotificationInfo info) {
        boolean adFree = AdSettingsManager.with(context).isIRAdFree();
        String oldHash = loadAdHash();

        // The new hash is saved before the comparison, so the next call compares against this ad;
        // a given ad is therefore reported as changed at most once.
        saveAdHash(info);

        // The ad counts as changed only for users who are not ad-free, only for an enabled ad, and
        // only when its hash differs from the one stored before.
        return !adFree && info.getInvestorAd() != null && info.getInvestorAd().isEnabled() && !info.getAdHash().equals(oldHash);
    }

    public boolean hasInfo() {
        return cache.contains("notificationInfo");
    }

    public boolean hasUnseenFeatureIntro() {
        return cache.getInt("notificationInfo.lastFeatureIntro") != FEATURE_INTRO_VERSION;
    }

    protected String loadAdHash() {
        return cache.getString("notificationInfo.adHash");
    }

    protected NotificationInfo loadFromCache() {
        NotificationInfo info = (NotificationInfo) cache.getObject("notificationInfo", NotificationInfo.class);
        // The cached object's lastUpdate is replaced by the reset time that resetInfo stores
        // separately.
        info.setLastUpdate(cache.getLong("notificationInfo.lastUpdate"));
        return info;
    }

    public void onAppClose() {
        if (appStartTime > 0) {
            // Example: opened at t and closed at t+10 s passes the 8-second check and resets;
            // closed at t+5 s keeps the start time, so a later close can still reset.
            boolean filled = new DateTime(appStartTime).plusSeconds(MIN_APP_USAGE_DURATION).isBeforeNow();
            if (filled) {
                appStartTime = 0;
                resetInfo();
            }
        }
    }

    public void onAppOpen() {
        appStartTime = System.currentTimeMillis();
        update();
    }

    protected void onInfoLoaded(NotificationInfo info) {
        if (info != null) {
            saveToCache(info);

            if (shouldShow(info)) {
                EventSystem.getMainBus().post(new NotificationInfoEvent(info));
            }
        }
    }

    /**
     * Resets the counters locally and on the server.
     */
    public void resetInfo() {
        long now = System.currentTimeMillis();
        cache.putLong("notificationInfo.lastUpdate", now);
        // The server call takes seconds, so the milliseconds are divided by 1000.
        SimpleNetworkClient.get().call(Api.boersennews.resetNotificationInfo(now / 1000));
    }

    /**
     * Restores the default show interval if showing was turned off.
     */
    public void resetShowIntervalNotAdFree() {
        int show = getShowInterval();
        if (show == SHOW_NEVER) {
            setShowInterval(SHOW_RELEVANT);
        }
    }

    protected void saveAdHash(NotificationInfo info) {
        cache.putString("notificationInfo.adHash", info.getAdHash());
    }

    protected void saveToCache(NotificationInfo info) {
        cache.putObject("notificationInfo", info);
    }

    public void setHasSeen() {
        long now = System.currentTimeMillis();
        cache.putLong("notificationInfo.lastSeen", now);
    }

    public void setHasSeenFeatureIntro() {
        cache.putInt("notificationInfo.lastFeatureIntro", FEATURE_INTRO_VERSION);
    }

    public void setShowInterval(int number) {
        cache.putInt("notificationInfo.intervalSetting", number);
    }

    public boolean shouldShow(NotificationInfo newInfo) {
        long lastSeen = cache.getLong("notificationInfo.lastSeen");
        int show = getShowInterval();

        if (hasUnseenFeatureIntro()) {
            return true;
        }

        // The very first check only records a seen time and holds back the popup.
        if (lastSeen == 0) {
            setHasSeen();
            return false;
        } else if (show == SHOW_NEVER) {
            return false;
        } else {
            boolean showAlways = show == SHOW_ALWAYS;
            // SHOW_RELEVANT, or any other nonzero value, shows the popup only when the ad changed.
            // With SHOW_ALWAYS the check short-circuits, so hasAdChanged does not run and the
            // stored hash is not updated.
            return showAlways || hasAdChanged(newInfo);
        }
    }

    public void update() {
        SimpleNetworkClient.get().call(Api.boersennews.fetchNotificationInfo(), this::onInfoLoaded);
    }
}
