/*
 * Refreshes the backend ad settings through a NetworkLoader that stores results under the
 * ad-settings cache policy. It posts AdSettingsChangedEvent when the fetched copy differs from the
 * one cached before. The single shared instance is on the global outdated-update list only between
 * a lifecycle owner's start and stop.
 */
package de.jalnora.boersennews.ad.settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.model.update.Update;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

/**
 * This class is used to update the ad-settings that are sent by the backend
 */
public class AdSettingsUpdater implements LifecycleObserver, Updatable {

    static AdSettingsUpdater instance;

    NetworkLoader loader = new NetworkLoader();

    protected AdSettingsUpdater() {
    }

    public static AdSettingsUpdater getInstance() {
        if(instance == null) {
            instance = new AdSettingsUpdater();
        }

        return instance;
    }

    public void needsUpdate() {
        // Deleting first makes update read a null old value, so the next successful load always
        // posts a change event.
        Cache.delete(CacheManager.getAdSettingsPolicy());
        update(EnumSet.of(Loader.Flag.IF_NOT_LOADING));
    }

    public void observe(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onActive() {
        Update.whenOutdated().add(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onInActive() {
        Update.whenOutdated().remove(this);
    }

    protected void onUpdated(AdSettings old, AdSettings updated) {
        // Compares by hashCode only. A first load with no previous cache counts as a change.
        if(old == null || old.hashCode() != updated.hashCode()) {
            AdSettingsManager.postChanges();
        }
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // Captured before the load starts, so the lambda compares against the settings as they
        // were at call time.
        AdSettings old = Cache.get(CacheManager.getAdSettingsPolicy());

        loader.update(
                Api.boersennewsCacheable.fetchAdSettings("Android"),
                loader.onSuccess(updated -> onUpdated(old, updated)),
                CacheManager.getAdSettingsPolicy(),
                flags
        );
    }
}
