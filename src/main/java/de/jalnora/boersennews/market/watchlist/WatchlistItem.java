package de.jalnora.boersennews.market.watchlist;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

/**
 * This class adds a list of watch list labels to an instrument.
 */
@Parcel
public class WatchlistItem extends Instrument {

    /**
     * The JSON key differs from the field name; the list starts empty so the home lookups never
     * meet a null list unless a reader assigns one.
     */
    @Json(name = "watchlistLabelList")
    List<WatchlistInfo> infoList = new ArrayList<>();

    /**
     * The watchlist that is configured as home feature.
     * 
     * @return the id of the watchlist that provides the "home" feature, or 0 if there is none.
     */
    public int getHomeWatchlistId() {
        // The first watchlist with the "home" feature wins, so with several such labels only the
        // earliest in list order is reported.
        for (WatchlistInfo watchlistInfo : infoList) {
            if (watchlistInfo.hasFeature("home")) {
                return watchlistInfo.getId();
            }
        }
        // Zero means no home watchlist, so callers must not treat 0 as a real watchlist id.
        return 0;
    }

    /**
     * The watchlist that is configured as home feature.
     * 
     * @return the name of the watchlist that provides the "home" feature, or null if there is none.
     */
    public String getHomeWatchlistName() {
        for (WatchlistInfo watchlistInfo : infoList) {
            if (watchlistInfo.hasFeature("home")) {
                return watchlistInfo.getName();
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        // Combines the inherited hash with the label list, so two items for the same instrument
        // with different labels hash differently.
        return Objects.hash(super.hashCode(), infoList);
    }

}
