/*
 * Wraps a watchlist's saved sort key. The empty constructor leaves it null, and hashCode then
 * yields 0, since Objects.hashCode maps null to 0.
 */
package de.jalnora.boersennews.market.watchlist.options;

import java.util.Objects;

import org.parceler.Parcel;

/**
 * The sort order the user saved for a watchlist, as the key of its sort option; no key means the
 * default order.
 */
@Parcel
public class WatchlistSortSetting {

    String key;

    public WatchlistSortSetting() {

    }

    public WatchlistSortSetting(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }

}
