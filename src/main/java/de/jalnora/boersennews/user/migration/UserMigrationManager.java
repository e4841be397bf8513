/*
 * Runs a one-time watchlist migration request and records the outcome as a boolean in
 * SystemSettingsCache under "hasBeenMigrated". migrateWatchlist checks that flag first, so once a
 * successful response has stored true, later calls send nothing. A response with an error status
 * stores false, which leaves the next call free to try again. Each instance made by with() has its
 * own NetworkLoader, which getLoader exposes so callers can attach handling to the request before
 * calling migrateWatchlist.
 */
package de.jalnora.boersennews.user.migration;

import android.content.Context;

import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.home.HomeLiveData;
import de.jalnora.boersennews.market.watchlist.WatchlistLiveData;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.EnumSet;

public class UserMigrationManager {

    //--|Fields|----------------------------------------------------------------------------------------------------

    Context context;
    SystemSettingsCache cache;

    NetworkLoader loader = new NetworkLoader();


    //--|Constructors|----------------------------------------------------------------------------------------------

    public UserMigrationManager(Context context) {
        // Only the application context is kept, so holding this manager does not keep an activity
        // that was passed in.
        this.context = context.getApplicationContext();
        cache = new SystemSettingsCache(context);
    }


    //--|Getters/Setters|-------------------------------------------------------------------------------------------

    public static UserMigrationManager with(Context context) {
        return new UserMigrationManager(context);
    }

    public NetworkLoader getLoader() {
        return loader;
    }


    //--|Functions|-------------------------------------------------------------------------------------------------

    public boolean hasBeenMigrated() {
        return cache.getBoolean("hasBeenMigrated");
    }

    public void migrateWatchlist() {
        if (!hasBeenMigrated()) {
            LogStore.i("UserMigrationManager", "Start migration of user watchlist");

            loader.loadFromNetwork(
                    Api.boersennews.migrateWatchlist(),
                    loader.onSuccess(this::onMigrated),
                    EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    protected void onMigrated(ApiResponse response) {
        // This is reached through loader.onSuccess, yet the API status can still report an error,
        // so it is checked here.
        if (response.getStatus().isSuccess()) {
            LogStore.i("UserMigrationManager", "Migration successful");

            // The flag is stored before the home and watchlist data are reset, so anything
            // reacting to that reset already sees hasBeenMigrated as true.
            setHasBeenMigrated(true);

            HomeLiveData.getInstance().needsUpdate();
            WatchlistLiveData.clearInstances();
        }
        else {
            LogStore.e("UserMigrationManager", "Migration failed: " + response.getStatus().getErrorMessage() + " (Code " + response.getStatus().getErrorCode() + ")");

            setHasBeenMigrated(false);
        }
    }

    protected void setHasBeenMigrated(boolean migrated) {
        cache.putBoolean("hasBeenMigrated", migrated);
    }

}
