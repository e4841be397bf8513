package de.jalnora.boersennews.market.watchlist;

import android.content.Context;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.sort.SortOption;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.watchlist.options.WatchlistOptionsBuilder;
import de.jalnora.boersennews.market.watchlist.options.WatchlistSortSetting;
import de.jalnora.boersennews.network.Api;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * A simple wrapper around a watch list that is able to load it from the cache and from the network.
 * <p/>
 * Use {@link #clear()} to resetting the watch list and cache. This way the next update will always go down to the
 * network. You can also set new sort options before updating again.
 */
public class WatchlistLiveData extends NetworkLiveData<Watchlist> implements Updatable {

    /*
     * Keeps track of all incoming watchlists that has been already created.
     */
    static List<WatchlistLiveData> instanceList = new ArrayList<>();
    /**
     * One shared instance per watchlist id, found by a linear search; instances made with the
     * public two-argument constructor are not tracked here.
     */
    public static WatchlistLiveData getInstance(int watchlistId) {
        for (WatchlistLiveData liveData : instanceList) {
            if (liveData.watchlistId == watchlistId) {
                return liveData;
            }
        }
        WatchlistLiveData newLiveData = new WatchlistLiveData(watchlistId);
        instanceList.add(newLiveData);
        return newLiveData;
    }
    
    public static void clearInstances() {
        instanceList.clear();
    }
    
    int watchlistId;
    SmartUpdater smartUpdater;
    SortOption sortOption;
    int userId;

    protected WatchlistLiveData(int watchlistId) {
        this.watchlistId = watchlistId;
        loadFromCache();
        smartUpdater = new SmartUpdater(this, true);
        // The interval is assumed to be in seconds.
        smartUpdater.setActiveUpdateInterval(60);
    }

    /**
     * Clears the cache and resets the LiveData. There won't be any update till
     * {@link #update(EnumSet)} has been called again.
     */
    public void clear() {
        Cache.delete(CacheManager.getWatchlistPolicy(watchlistId));
        setValue(null);
        // Stops scheduled updates until update() is called again.
        needsUpdate(false);
    }

    public SortOption getDefaultSortOption(Context context) {
        // When userId is 0 (the local user's list) the saved sort is used; for another user's list
        // the "default" option is used.
        return userId == 0 ? getUserSavedSortOption(context)
                : WatchlistOptionsBuilder.with(context).buildOption("default");
    }

    /**
     * The watch list size.
     *
     * @return the actual watch list size or 0 if not yet loaded.
     */
    public int getSize() {
        return getValue() != null ? getValue().getInstrumentList().size() : 0;
    }

    public SortOption getSortOption(Context context) {
        return sortOption == null ? getDefaultSortOption(context) : sortOption;
    }

    protected SortOption getUserSavedSortOption(Context context) {
        WatchlistSortSetting watchlistSortSetting =
                getValue() != null ? getValue().getSortSetting() : null;
        String sortKey = watchlistSortSetting != null ? watchlistSortSetting.getKey() : null;
        return WatchlistOptionsBuilder.with(context).buildOption(sortKey);
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, even before any data is loaded.
        return false;
    }

    /**
     * A temporary sort option is a sort option which was not saved by the user, i.e. if the user for example sorts in
     * ascending order, but decides to reset the watch list via the app bar, the app will return to the sort by order as
     * previously saved by the user.
     */
    public boolean isTemporarySort() {
        return sortOption != null;
    }

    public void loadFromCache() {
        getLoader().loadFromCache(CacheManager.getWatchlistPolicy(watchlistId), setLoadedValue());
    }

    /**
     * Moves the instrument view representation inside the watch list.
     *
     * @param instrument the instrument to move.
     * @param direction  the direction into which the instrument should be moved. Can be a positive or negative order
     *                   value.
     */
    public void moveItem(WatchlistItem instrument, int direction) {
        if (getValue() != null) {
            List<WatchlistItem> instrumentList = getValue().getInstrumentList();
            // The target index is computed before removing the item. Example: moving index 2 by +1
            // gives 3, which after removal lands the item one place later. An index out of range
            // throws.
            int index = instrumentList.indexOf(instrument) + direction;
            instrumentList.remove(instrument);
            instrumentList.add(index, instrument);
        }
    }

    public void needsUpdate(boolean needsUpdate) {
        smartUpdater.needsUpdate(needsUpdate);
    }

    @Override
    protected void onActive() {
        smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        smartUpdater.onInactive();
    }

    protected void onUpdated(Watchlist watchlist, EnumSet<Loader.Flag> flags) {
        List<WatchlistItem> watchlistInstruments = watchlist.getInstrumentList();
        if (watchlistInstruments != null) {
            for (Instrument instrument : watchlistInstruments) {
                // Every loaded instrument is marked as a watchlist member before being published.
                instrument.setWatchlistInstrument(true);
            }
        }
        // The FORCE flag publishes through forceSetValue instead of setValue.
        if (flags.contains(Loader.Flag.FORCE)) {
            forceSetValue(watchlist);
        } else {
            setValue(watchlist);
        }
    }

    public void setSortOption(SortOption sortOption) {
        this.sortOption = sortOption;
        // Changing the sort option forces a user-triggered reload so the server returns the new
        // order.
        update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
    }

    public void setWatchlistSortSetting(WatchlistSortSetting watchlistSortSetting) {
        if (getValue() != null) {
            getValue().setSortSetting(watchlistSortSetting);
        }
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        if (isUpdatesEnabled(flags)) {
            String sortBy = null;
            if (sortOption != null) {
                sortBy = sortOption.getKey();
            } else if (userId != 0) {
                sortBy = "default";
            }
            // Lists of other users are fetched from the network only, without reading or writing
            // the cache.
            if (userId > 0) {
                getLoader().loadFromNetwork(Api.boersennews.fetchWatchlist(userId, watchlistId, sortBy),
                        onSuccess(watchlist -> onUpdated(watchlist, flags)), flags);
            } else {
                getLoader().update(Api.boersennews.fetchWatchlist(watchlistId, sortBy),
                        onSuccess(watchlist -> onUpdated(watchlist, flags)),
                        CacheManager.getWatchlistPolicy(watchlistId), flags);
            }
        }
    }

    public WatchlistLiveData(int userId, int watchlistId) {
        this.userId = userId;
        this.watchlistId = watchlistId;
        // This instance does not load from the cache and is not added to instanceList.
        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(60);
        smartUpdater.setActiveUpdateInterval(60);
    }

}
