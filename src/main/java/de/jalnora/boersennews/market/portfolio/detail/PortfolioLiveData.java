/*
 * Holds the portfolio response either for the logged-in user or for another user. The own
 * portfolio uses userId 0, is reachable as a lazily created shared instance, and goes through the
 * portfolio cache; another user's portfolio is fetched from the network by id. A smart updater
 * refreshes the data every 60 seconds while the live data is active. A temporary sort option
 * overrides the stored sort key on each fetch, and setting one forces a user-triggered reload.
 * moveItem reorders the positions in place for manual sorting.
 */
package de.jalnora.boersennews.market.portfolio.detail;

import android.content.Context;

import com.galdato.serenity4.app.dialog.choice.Choice;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.sort.SortOption;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.market.portfolio.PortfolioResponse;
import de.jalnora.boersennews.market.portfolio.options.PortfolioOptionsBuilder;
import de.jalnora.boersennews.market.portfolio.options.PortfolioSortSetting;
import de.jalnora.boersennews.market.portfolio.position.PortfolioPosition;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class PortfolioLiveData extends NetworkLiveData<PortfolioResponse> implements Updatable {

    int userId;
    SmartUpdater smartUpdater;
    /**
     * Built with the no-argument constructor, so the shared instance always holds the own
     * portfolio with userId 0.
     */
    static PortfolioLiveData instance;
    SortOption sortOption;

    public static PortfolioLiveData getInstance() {
        if (instance == null) {
            instance = new PortfolioLiveData();
        }
        return instance;
    }

    public PortfolioLiveData() {
        // Publishes the cached value first, so a list has something to show before the first
        // network update.
        loadFromCache();
        smartUpdater = new SmartUpdater(this, true);
        smartUpdater.setActiveUpdateInterval(60);
    }

    public PortfolioLiveData(int userId) {
        this.userId = userId;
        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(60);
        smartUpdater.setActiveUpdateInterval(60);
    }

    public void clear() {
        // Drops the cached copy and the current value, and withdraws any pending update request.
        Cache.delete(CacheManager.getPortfolioPolicy());
        setValue(null);
        needsUpdate(false);
    }

    public SortOption getDefaultSortOption(Context context) {
        // For the own portfolio the default is the sort setting stored in the response; other
        // users always get "default".
        if (userId == 0) {
            return getUserSavedSortOption(context);
        } else {
            PortfolioOptionsBuilder builder = PortfolioOptionsBuilder.with(context);
            return builder.buildOption("default");
        }
    }

    public int getSize() {
        // Returns 0 when there is no response or the response has no portfolio.
        return getValue() != null && getValue().hasPortfolio()
                ? getValue().getPortfolio().getPositionList().size()
                : 0;
    }

    public SortOption getSortOption(Context context) {
        return sortOption == null
                ? getDefaultSortOption(context)
                : sortOption;
    }

    protected SortOption getUserSavedSortOption(Context context) {
        PortfolioSortSetting sortSetting = getValue() != null
                ? getValue().getSortSetting()
                : null;
        // With no response or no stored setting, the builder receives a null key.
        String sortSettingString = sortSetting != null
                ? sortSetting.getKey()
                : null;
        PortfolioOptionsBuilder builder = PortfolioOptionsBuilder.with(context);
        return builder.buildOption(sortSettingString);
    }

    public boolean isTemporarySort() {
        return sortOption != null;
    }

    public void loadFromCache() {
        getLoader().loadFromCache(CacheManager.getPortfolioPolicy(), setLoadedValue());
    }

    public void moveItem(PortfolioPosition source, int offset) {
        if (getValue() != null) {
            List<PortfolioPosition> positions = getValue().getPortfolio().getPositionList();
            // The target index is computed before removal. Moving index 2 by +2 gives 4, and after
            // removal the element is inserted at index 4 of the shorter list, which matches the
            // adapter's row move.
            int targetIndex = positions.indexOf(source) + offset;
            positions.remove(source);
            positions.add(targetIndex, source);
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

    public void setPortfolioSortSetting(PortfolioSortSetting sortSetting) {
        if (getValue() != null) {
            getValue().setSortSetting(sortSetting);
        }
    }

    public void setSortOption(SortOption sortOption) {
        this.sortOption = sortOption;
        // Reloads with the forced and user-triggered flags, so the new order is fetched straight
        // away.
        update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // Nothing loads while updates are disabled for these flags, as during sort mode.
        if (isUpdatesEnabled(flags)) {
            Choice currentSortOption = sortOption;
            // The key is the temporary option's key if one is set. Otherwise it is null for the
            // own portfolio and "default" for another user.
            String sortSetting = currentSortOption != null
                    ? currentSortOption.getKey()
                    : userId == 0 ? null : "default";
            // A positive id is loaded from the network only, while any other id goes through the
            // portfolio cache policy.
            if (userId > 0) {
                getLoader().loadFromNetwork(Api.boersennewsCacheable.fetchPortfolio(userId, sortSetting), setResponseBody(), flags);
            } else {
                getLoader().update(Api.boersennews.fetchPortfolio(sortSetting), setResponseBody(), CacheManager.getPortfolioPolicy(), flags);
            }
        }
    }
}
