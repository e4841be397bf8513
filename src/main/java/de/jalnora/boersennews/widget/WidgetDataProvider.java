package de.jalnora.boersennews.widget;

import com.galdato.serenity4.cache.Cache;

import de.jalnora.boersennews.ad.settings.AdSettings;
import de.jalnora.boersennews.cache.CacheManager;

/**
 * Provides all widget data.
 * Sets and retrieves objects from the cache, therefore persists widget data across process restarts.
 */
public class WidgetDataProvider {

    /**
     * Holds no state; every call makes a new instance over the same cache entries.
     */
    public static WidgetDataProvider get() {
        return new WidgetDataProvider();
    }

    /**
     * Removes all cached widget data.
     */
    public void clear() {
        // Deletes only the widget data entry; cached ad settings stay.
        Cache.delete(CacheManager.getWidgetDataPolicy());
    }

    public AdSettings getAdSettings() {
        return Cache.get(CacheManager.getAdSettingsPolicy());
    }

    public WidgetData getWidgetData() {
        // Reads from the cache, so data written by an earlier process is still returned.
        return Cache.get(CacheManager.getWidgetDataPolicy());
    }

    public boolean hasWidgetData() {
        return Cache.contains(CacheManager.getWidgetDataPolicy().getKey());
    }

    public void setAdSettings(AdSettings adSettings) {
        Cache.put(CacheManager.getAdSettingsPolicy(), adSettings);
    }

    public void setWidgetData(WidgetData widgetData) {
        Cache.put(CacheManager.getWidgetDataPolicy(), widgetData);
    }
}
