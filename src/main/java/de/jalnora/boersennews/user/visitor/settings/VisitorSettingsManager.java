/*
 * Persists the visitor-tracking flag in system settings and uploads it to the server. Each call to
 * with builds a new manager with its own loader. setTrackingEnabled writes the local value first,
 * then sends 1 or 0, and on success deletes the cached visitor settings so a later cache read
 * finds no old entry.
 */
package de.jalnora.boersennews.user.visitor.settings;

import android.content.Context;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

/**
 * Class to control and check the user settings.
 */
public class VisitorSettingsManager {

    SystemSettingsCache cache;
    NetworkLoader loader = new NetworkLoader();

    public VisitorSettingsManager(Context context) {
        // The application context is used so the cache does not keep the calling fragment or
        // activity alive.
        this.cache = new SystemSettingsCache(context.getApplicationContext());
    }

    static public VisitorSettingsManager with(Context context){
        return new VisitorSettingsManager(context);
    }

    protected void clearSensitiveCaches(){
        Cache.delete(CacheManager.getVisitorSettingsPolicy());
    }

    public NetworkLoader getLoader() {
        return loader;
    }

    /**
     * @return true, if the user has enabled the tracking
     */
    public boolean isTrackingEnabled() {
        // This reads the same key that setTrackingEnabled writes, so the two strings must stay
        // identical.
        return cache.getBoolean("VisitorSettings.isTrackingEnabled");
    }

    /**
     * Save the settings in shared preferences and upload to the server
     * @param isTrackingEnabled value to save
     */
    public void setTrackingEnabled(boolean isTrackingEnabled) {
        // The local value is stored before the request, so it holds the new choice even if the
        // upload fails.
        cache.putBoolean("VisitorSettings.isTrackingEnabled", isTrackingEnabled);
        loader.loadFromNetwork(
                Api.boersennews.saveProfileVisitorSettings(
                        isTrackingEnabled ? 1 : 0
                ),
                loader.onSuccess(
                        networkBody -> {
                            clearSensitiveCaches();
                        }
                ),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }
}
