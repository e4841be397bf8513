/*
 * Holds the two Instrument lists the widget shows; it is read from JSON by Moshi, carried through
 * Parcels by Parceler, and is Serializable.
 */
package de.jalnora.boersennews.widget;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class WidgetData implements Serializable {

    /**
     * The JSON key is "market"; watchlist below keeps its field name as its key.
     */
    @Json(name = "market")
    List<Instrument> marketOverviewList;
    List<Instrument> watchlist;

    public List<Instrument> getMarketOverviewList() {
        // A null list gives a new empty list, so items added to that result are not kept in this
        // object.
        return marketOverviewList == null ? new ArrayList<>() : marketOverviewList;
    }

    public List<Instrument> getWatchlist() {
        return watchlist == null ? new ArrayList<>() : watchlist;
    }

    public boolean hasWatchlist() {
        // False both when the watchlist is null and when it is empty.
        return watchlist != null && !watchlist.isEmpty();
    }

    @Override
    public int hashCode() {
        return Objects.hash(watchlist, marketOverviewList);
    }

    /**
     * Sets the market overview list.
     *
     * @param marketOverviewList the market overview list
     */
    public void setMarketOverviewList(List<Instrument> marketOverviewList) {
        this.marketOverviewList = marketOverviewList;
    }

    /**
     * Sets the watchlist.
     *
     * @param watchlist the watchlist
     */
    public void setWatchlist(List<Instrument> watchlist) {
        this.watchlist = watchlist;
    }
}
