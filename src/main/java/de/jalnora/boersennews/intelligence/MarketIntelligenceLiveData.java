/*
 * Loads the question-and-answer list for one instrument from the backend and refreshes it
 * periodically through a SmartUpdater. update fetches page 1, marks the logged-in user's items and
 * replaces the whole list. loadPage fetches a later page and appends it to the current list.
 * Updates stay enabled only while the list is at its first page, so a reload does not replace
 * appended pages the user is reading.
 */
package de.jalnora.boersennews.intelligence;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

/**
 * Live data for market intelligence
 */
public class MarketIntelligenceLiveData extends NetworkLiveData<List<MarketIntelligenceItem>> implements Updatable, Pageable {

    SmartUpdater smartUpdater;

    int instrumentId;
    int userId;

    /**
     * Size of the latest first-page response, reported as the page size; it is 0 until that first
     * load.
     */
    int pageSize;

    public MarketIntelligenceLiveData(int instrumentId, int userId) {
        this.instrumentId = instrumentId;
        this.userId = userId;

        // Periodically update the list
        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(5);
        smartUpdater.setActiveUpdateInterval(5);
    }

    @Override
    public int getFirstPageNumber() {
        return 1;
    }

    @Override
    public int getItemCount() {
        return getValue() != null ? getValue().size() : 0;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void loadPage(int page) {
        // Results go to nextPageLoaded; IF_NOT_LOADING is passed with the request.
        getLoader().loadFromNetwork(Api.boersennews.fetchAIAnswers(instrumentId, page), onSuccess(this::nextPageLoaded), EnumSet.of(Loader.Flag.IF_NOT_LOADING));
    }

    /**
     * Tells this live data that the list needs to be updated
     */
    public void needsUpdate(){
        smartUpdater.needsUpdate();
    }

    protected void nextPageLoaded(List<MarketIntelligenceItem> items) {
        // Appends in place, so page 1 must already be loaded or getValue is null; the same list
        // instance is emitted again, which is why the fragment copies it.
        getValue().addAll(items);
        notifyDataChanged();
    }

    @Override
    protected void onActive() {
        // Loads the first page as soon as an observer becomes active, then lets the updater
        // schedule further refreshes.
        update(null);

        smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        smartUpdater.onInactive();
    }

    @Override
    public void onScrolledToPage(int pageNumber) {
        // Scrolling to page 2 turns updates off, and returning to page 1 turns them back on.
        setUpdatesEnabled(pageNumber == getFirstPageNumber());
    }

    protected void onUpdated(List<MarketIntelligenceItem> items) {
        if (items != null) {
            pageSize = items.size();

            // Only the user's own items can be disliked
            for (MarketIntelligenceItem item : items) {
                // Example: with userId 7, an item by user 7 becomes dislikeable; an item by user 9
                // or with no user does not.
                if (item.getUser() != null && item.getUser().getId() == userId) {
                    item.setDislikeable(true);
                }
                else {
                    item.setDislikeable(false);
                }
            }

            // Replaces the whole list, dropping any pages appended earlier.
            setValue(items);
        }
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        if (isUpdatesEnabled(flags)) {
            getLoader().loadFromNetwork(Api.boersennews.fetchAIAnswers(instrumentId, getFirstPageNumber()), onSuccess(this::onUpdated), flags);
        }
    }
}
