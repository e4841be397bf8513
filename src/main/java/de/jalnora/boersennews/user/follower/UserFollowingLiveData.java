/*
 * Loads the users a user follows, page by page, with the same scheme as UserFollowerLiveData.
 * update replaces the value with page 1, loadPage appends later pages, and SmartUpdater triggers
 * refreshes while the data is observed. For the logged-in user's own list, each activation marks
 * the data stale before the updater runs.
 */
package de.jalnora.boersennews.user.follower;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.user.UserLiveData;

import java.util.EnumSet;

public class UserFollowingLiveData extends NetworkLiveData<UserFollowerList> implements Updatable, Pageable {

    SmartUpdater smartUpdater;

    int pageSize;
    int userId;

    public UserFollowingLiveData(int userId) {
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
        // Unlike the follower variant, a missing value already counts as empty, as does a total of
        // 0.
        return getValue() == null || getValue().getTotalCount() == 0;
    }

    protected boolean isOwnList() {
        // Compares this list's user id with the logged-in user held by UserLiveData.
        return UserLiveData.getInstance().isLoggedInUser(userId);
    }

    @Override
    public void loadPage(int page) {
        getLoader()
                .loadFromNetwork(Api.boersennews.fetchFollowingList(userId, page), onSuccess(this::nextPageLoaded), EnumSet.of(Loader.Flag.IF_NOT_LOADING));
    }

    /**
     * Content von naechster Seite auf aktuellen Content haengen
     *
     * @param nextPageList Daten der naechsten Seite
     */
    protected void nextPageLoaded(UserFollowerList nextPageList) {
        // Requires onUpdated to have stored page 1 first; the new entries go into that same list
        // before observers are notified.
        getValue().getList().addAll(nextPageList.getList());
        notifyDataChanged();
    }

    @Override
    protected void onActive() {
        if (isOwnList()) {
            //eigene Liste bei jeder Aktivierung neu laden
            smartUpdater.setIsUpToDate(false);
        }

        smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        smartUpdater.onInactive();
    }

    @Override
    public void onScrolledToPage(int page) {
        // Only page 1 allows refreshes, because a refresh would replace the appended pages with
        // the first one.
        setUpdatesEnabled(page == getFirstPageNumber());
    }

    /**
     * Nach Update darauf reagieren
     */
    protected void onUpdated(UserFollowerList updatedList) {
        if (updatedList != null) {
            // The page size comes from the first page, e.g. 25 entries make getPageSize return 25.
            // A null result leaves both the value and the size unchanged.
            pageSize = updatedList.getList().size();
            setValue(updatedList);
        }
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        if (isUpdatesEnabled(flags)) {
            getLoader().loadFromNetwork(Api.boersennews.fetchFollowingList(userId, getFirstPageNumber()),
                    onSuccess(this::onUpdated), flags);
        }
    }
}
