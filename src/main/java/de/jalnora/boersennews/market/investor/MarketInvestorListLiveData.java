/*
 * Loads the investor list of one instrument from the API and keeps it as LiveData, refreshing the
 * first page through a SmartUpdater at an interval of 30 and appending later pages as the user
 * scrolls. A sort option must be set before any load, since both update and loadPage read its key.
 * Changing the sort asks the updater for a fresh first page, which replaces the whole list.
 */
package de.jalnora.boersennews.market.investor;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;
import com.galdato.serenity4.view.sort.SortOption;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class MarketInvestorListLiveData extends NetworkLiveData<List<MarketInvestor>>
        implements Updatable, Pageable {

    int instrumentId;
    SortOption sortOption;
    int pageSize;
    SmartUpdater smartUpdater;

    public MarketInvestorListLiveData(int instrumentId) {
        this.instrumentId = instrumentId;

        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(30);
        smartUpdater.setActiveUpdateInterval(30);
    }

    @Override
    public int getItemCount() {
        return getValue() != null ? getValue().size() : 0;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    public SortOption getSortOption() {
        return sortOption;
    }

    @Override
    public boolean isEmpty() {
        // A null value means nothing has loaded yet and does not count as empty, so only a loaded
        // list with no rows reports empty.
        return getValue() != null && getValue().size() == 0;
    }

    @Override
    public void loadPage(int pageNumber) {
        getLoader().loadFromNetwork(Api.boersennews.fetchInvestorList(instrumentId, sortOption.getKey(), pageNumber),
                onSuccess(this::nextPageLoaded), EnumSet.of(Loader.Flag.IF_NOT_LOADING));
    }

    public void needsUpdate() {
        smartUpdater.needsUpdate();
    }

    protected void nextPageLoaded(List<MarketInvestor> list) {
        // Appends into the current list in place, so a first page must already be loaded;
        // notifyDataChanged is needed because the list reference itself does not change.
        getValue().addAll(list);
        notifyDataChanged();
    }

    @Override
    protected void onActive() {
        smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        smartUpdater.onInactive();
    }

    @Override
    public void onScrolledToPage(int pageNumber) {
        // Automatic updates run only while page 1 is in view, since a refresh resets the list to
        // page one through onUpdated; scrolling to page 2 pauses them and scrolling back to page 1
        // resumes them.
        setUpdatesEnabled(pageNumber == getFirstPageNumber());
    }

    protected void onUpdated(List<MarketInvestor> list) {
        if (list != null) {
            // The page size is taken from the first page's length, so a first page of 20 rows
            // gives 20; a null result keeps both the old page size and the old list.
            pageSize = list.size();
            setValue(list);
        }
    }

    public void setSortOption(SortOption sortOption) {
        this.sortOption = sortOption;
        needsUpdate();
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        if (isUpdatesEnabled(flags)) {
            getLoader().loadFromNetwork(
                    Api.boersennews.fetchInvestorList(instrumentId, sortOption.getKey(), getFirstPageNumber()),
                    onSuccess(this::onUpdated),
                    flags
            );
        }
    }

    @Override
    public int getFirstPageNumber() {
        return 1;
    }
}
