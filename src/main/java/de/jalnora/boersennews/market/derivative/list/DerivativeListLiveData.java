/*
 * Holds the derivative list for one set of filter settings and loads it from the network one page
 * at a time. The constructor stores the settings through updateSettings, which at once requests
 * the first page as a user-triggered load. update loads the first page, replaces the value and
 * records its size as the page size. loadPage appends later pages to the same list.
 * onScrolledToPage enables updates only while the first page is shown, and update only loads when
 * isUpdatesEnabled(flags) allows it.
 */
package de.jalnora.boersennews.market.derivative.list;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;

import java.util.EnumSet;
import java.util.List;

/**
 * live data for paged derivative list loading
 */
public class DerivativeListLiveData extends NetworkLiveData<List<DerivativeItem>> implements Updatable, Pageable {

    /**
     * Builds the request for every page load; updateSettings replaces it and reloads.
     */
    DerivativeListSettings settings;

    /**
     * initialize the live data with first settings
     *
     * @param settings new settings
     */
    public DerivativeListLiveData(DerivativeListSettings settings) {
        updateSettings(settings);
    }

    // Pageable

    @Override
    public int getFirstPageNumber() {
        // Pages are numbered from 1; update always fetches this page, and loadPage receives the
        // numbers after it.
        return 1;
    }

    /**
     * Size of the first page from the last successful update, for example 20 when that page held
     * 20 items; 0 until a first page arrives.
     */
    int pageSize;

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public int getItemCount() {
        return getValue() != null ? getValue().size() : 0;
    }

    /**
     * True from the start of a loadPage request, false from the start of an update; it is not
     * reset when a load finishes.
     */
    boolean loadingAdditively;

    public boolean isLoadingAdditively() {
        return loadingAdditively;
    }

    @Override
    public void loadPage(int pageNumber) {
        // further pages are appended to the current list
        loadingAdditively = true;
        // IF_NOT_LOADING is the only flag passed, so a page request is not meant to start on top
        // of a running load.
        getLoader().loadFromNetwork(
                settings.getCall(pageNumber),
                onSuccess(this::nextPageLoaded),
                EnumSet.of(
                        Loader.Flag.IF_NOT_LOADING
                )
        );
    }

    protected void nextPageLoaded(List<DerivativeItem> result) {
        // Appends in place to the current list object and notifies, instead of calling setValue
        // with a new list.
        getValue().addAll(result);
        notifyDataChanged();
    }

    @Override
    public void onScrolledToPage(int pageNumber) {
        // For example, page 2 gives false, so update can skip refreshes that would replace the
        // appended pages with the first page alone.
        setUpdatesEnabled(pageNumber == getFirstPageNumber());
    }

    // Updatable

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        if (isUpdatesEnabled(flags)) {
            // This load replaces the list rather than extending it.
            loadingAdditively = false;
            getLoader().loadFromNetwork(
                    settings.getCall(getFirstPageNumber()),
                    onSuccess(this::onUpdated),
                    flags
            );
        }
    }

    protected void onUpdated(List<DerivativeItem> result) {
        // A null result is ignored, so the previous list and page size stay as they were.
        if (result != null) {
            pageSize = result.size();
            setValue(result);
        }
    }

    // LiveData

    @Override
    protected void onActive() {
        // no op
    }

    @Override
    protected void onInactive() {
        // no op
    }

    /**
     * update settings and refresh
     *
     * @param settings new settings
     */
    public void updateSettings(DerivativeListSettings settings) {
        this.settings = settings;
        // Any settings change reloads the first page as a user-triggered update.
        update(EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    /**
     * never reported as empty
     *
     * @return false
     */
    @Override
    public boolean isEmpty() {
        return false;
    }
}
