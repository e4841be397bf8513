/*
 * Loads portfolio transactions page by page from the network and exposes them as live data. The
 * same object is the pageable source for the list. update fetches only the first page and replaces
 * the whole value, while loadPage appends later pages to the current list. SmartUpdater follows
 * the active and inactive state. onScrolledToPage enables updates only while the first page is in
 * view, because a refresh would replace all appended pages with page one alone.
 */
package de.jalnora.boersennews.market.portfolio.transaction;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

import retrofit2.Call;

/**
 * This {@link LiveData} read out a {@link List} of {@link PortfolioTransaction}.
 */
public class PortfolioTransactionLiveData extends NetworkLiveData<List<PortfolioTransaction>> implements Updatable, com.galdato.serenity4.view.list.Pageable {

    /**
     * Set only from first-page results in onUpdated, and 0 until the first one arrives. Later
     * pages never change it.
     */
    int pageSize;

    int userId;

    int instrumentId;

    SmartUpdater smartUpdater;

    public PortfolioTransactionLiveData(final int userId, final int instrumentId) {
        this.userId = userId;
        this.instrumentId = instrumentId;

        this.smartUpdater = new SmartUpdater(this, false);
        this.smartUpdater.setUpdateInterval(60);
        this.smartUpdater.setActiveUpdateInterval(60);
    }

    protected Call<List<PortfolioTransaction>> getCall(final int pageNumber) {
        // An instrumentId of 0 means no instrument filter, so the request uses the overload
        // without it.
        return this.instrumentId != 0 ?
                Api.boersennews.fetchPortfolioTransactionList(this.userId, this.instrumentId, pageNumber) :
                Api.boersennews.fetchPortfolioTransactionList(this.userId, pageNumber);
    }

    @Override
    public int getFirstPageNumber() {
        return 1;
    }

    @Override
    public int getItemCount() {
        // Reports 0 items while nothing has been loaded yet.
        return this.getValue() != null ? this.getValue().size() : 0;
    }

    @Override
    public int getPageSize() {
        return this.pageSize;
    }

    @Override
    public boolean isEmpty() {
        // Stays false while the value is still null, so "not yet loaded" is kept apart from
        // "loaded but empty".
        return this.getValue() != null && this.getValue().isEmpty();
    }

    @Override
    public void loadPage(final int pageNumber) {
        this.getLoader()
                .loadFromNetwork(this.getCall(pageNumber),
                        this.onSuccess(this::nextPageLoaded),
                        EnumSet.of(Loader.Flag.IF_NOT_LOADING));
    }

    protected void nextPageLoaded(final List<PortfolioTransaction> portfolioTransactionList) {
        // Appends to the current list in place, so a first page must already have been set by
        // onUpdated. Changing a list's contents does not notify LiveData observers, hence the
        // explicit notifyDataChanged call.
        this.getValue().addAll(portfolioTransactionList);
        this.notifyDataChanged();
    }

    @Override
    protected void onActive() {
        this.smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        this.smartUpdater.onInactive();
    }

    @Override
    public void onScrolledToPage(final int pageNumber) {
        // Updates are only enabled for the first page.
        this.setUpdatesEnabled(pageNumber == this.getFirstPageNumber());
    }

    protected void onUpdated(List<PortfolioTransaction> portfolioTransactionList) {
        if (portfolioTransactionList != null) {
            // For example, a first page of 20 transactions sets pageSize to 20 and makes those 20
            // the whole value, dropping any pages appended before.
            this.pageSize = portfolioTransactionList.size();
            this.setValue(portfolioTransactionList);
        }
    }

    @Override
    public void update(final EnumSet<Loader.Flag> flags) {
        // Fetches only when updates are enabled for these flags. Scrolling past page one turns
        // them off through onScrolledToPage.
        if (this.isUpdatesEnabled(flags)) {
            final Call<List<PortfolioTransaction>> call = this.getCall(this.getFirstPageNumber());

            this.getLoader()
                    .loadFromNetwork(call, this.onSuccess(this::onUpdated), flags);
        }
    }

}
