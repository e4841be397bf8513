/*
 * Live data for the visitor settings. The constructor fills it from the cache, and each time it
 * gains an active observer it requests the settings from the API, letting the loader store the
 * response body and the cache entry.
 */
package de.jalnora.boersennews.user.visitor.settings;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class VisitorSettingsLiveData extends NetworkLiveData<VisitorSettings> implements Updatable {

    public VisitorSettingsLiveData() {
        loadFromCache();
    }

    protected void loadFromCache() {
        getLoader().loadFromCache(CacheManager.getVisitorSettingsPolicy(), setLoadedValue());
    }

    @Override
    protected void onActive() {
        update(null);
    }


    /**
     * Extra method to set the tracking value directly in the view model.
     * This method will also update the cache entry.
     * @param isTrackingEnabled value to save
     */
    public void setTrackingEnabled(boolean isTrackingEnabled){
        // This edits the current object in place and rewrites its cache entry. No new value is
        // set, so observers are not notified, and when no value has been loaded yet nothing
        // happens.
        VisitorSettings visitorSettings = getValue();
        if(visitorSettings != null){
            visitorSettings.setTrackVisitorEnabled(isTrackingEnabled);
            Cache.put(CacheManager.getVisitorSettingsPolicy(), visitorSettings);
        }
    }

    @Override
    public void update(EnumSet<Loader.Flag> scopedFlags) {
        getLoader().update(
                Api.boersennews.fetchProfileVisitorSettings(),
                setResponseBody(),
                CacheManager.getVisitorSettingsPolicy(),
                scopedFlags
        );
    }
}
