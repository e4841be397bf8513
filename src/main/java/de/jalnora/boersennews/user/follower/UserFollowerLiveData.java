/*
 * Loads a user's follower list page by page and keeps it refreshed. update fetches page 1 and
 * replaces the whole value, while loadPage fetches later pages and appends them. SmartUpdater,
 * driven through onActive and onInactive, triggers the refreshes, and scrolling away from page 1
 * switches refreshes off.
 */
package de.jalnora.boersennews.user.follower;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class UserFollowerLiveData extends NetworkLiveData<UserFollowerList> implements Updatable, Pageable {

    SmartUpdater smartUpdater;

    int pageSize;
    int userId;

    public UserFollowerLiveData(int userId) {
        this.userId = userId;

        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(30);
        smartUpdater.setActiveUpdateInterval(30);
    }

    @Override
    public int getFirstPageNumber() {
        return 1;
    }

    @Override
    public int getItemCount() {
        return getValue() != null ? getValue().getList().size() : 0;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public boolean isEmpty() {
        // With no value loaded yet this reports not empty; only a loaded total of 0 counts as
        // empty.
        return getValue() != null && getValue().getTotalCount() == 0;
    }

    @Override
    public void loadPage(int page) {
        getLoader()
                .loadFromNetwork(Api.boersennews.fetchFollowerList(userId, page), onSuccess(this::nextPageLoaded), EnumSet.of(Loader.Flag.IF_NOT_LOADING));
    }

    /**
     * Content von naechster Seite auf aktuellen Content haengen
     *
     * @param nextPageList Daten der naechsten Seite
     */
    protected void nextPageLoaded(UserFollowerList nextPageList) {
        // Adds to the list inside the current value, so onUpdated must have stored page 1 first.
        // For example, 20 entries plus a page of 20 gives 40 before observers are notified.
        getValue().getList().addAll(nextPageList.getList());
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
    public void onScrolledToPage(int page) {
        // A refresh replaces the value with page 1 alone, so refreshes run only while page 1 is
        // shown. On page 3 they stop, and the appended entries stay.
        setUpdatesEnabled(page == getFirstPageNumber());
    }

    /**
     * Nach Update darauf reagieren
     */
    protected void onUpdated(UserFollowerList updatedList) {
        if (updatedList != null) {
            // The size of the first page becomes the page size, e.g. 20 entries make getPageSize
            // return 20.
            pageSize = updatedList.getList().size();
            setValue(updatedList);
        }
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        if (isUpdatesEnabled(flags)) {
            getLoader().loadFromNetwork(Api.boersennews.fetchFollowerList(userId, getFirstPageNumber()),
                    onSuccess(this::onUpdated), flags);
        }
    }
}
