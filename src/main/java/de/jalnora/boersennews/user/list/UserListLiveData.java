/*
 * Network-backed live data for one user list. It first fills from the cache, then a SmartUpdater
 * refreshes page one through update. For the pageable ranking list, loadPage appends further
 * pages. The updater follows the observed state through onActive and onInactive. Lists other than
 * the blocked list get an active update interval of 60. The blocked list has no interval set and
 * reloads when needsUpdate is called, for example by UserIgnoreManager. A single shared blocked
 * instance exists, so those calls reach whichever screen shows it.
 */
package de.jalnora.boersennews.user.list;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.user.User;

import java.util.EnumSet;
import java.util.List;

import retrofit2.Call;

public class UserListLiveData extends NetworkLiveData<List<User>> implements Updatable, Pageable {

    /**
     * Created lazily on first request and shared by UserListViewModel and UserIgnoreManager.
     */
    static UserListLiveData blockedUserListLiveData;

    UserList.Name listName;
    SmartUpdater smartUpdater;
    /**
     * The size of the last first-page refresh, reported to the pager through getPageSize. For
     * example, 25 users on page one set it to 25.
     */
    int pageSize;

    public UserListLiveData(UserList.Name listName) {
        this.listName = listName;
        init();
    }

    public static UserListLiveData getBlockedUserListLiveData() {
        if (blockedUserListLiveData == null) {
            blockedUserListLiveData = new UserListLiveData(UserList.Name.BLOCKED);
        }
        return blockedUserListLiveData;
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

    /**
     * Only page requests for RANKING use pageNumber. PROFILE_VISITORS has no call and gets null.
     */
    protected Call<List<User>> getUserListCall(UserList.Name listName, int pageNumber) {
        switch (listName) {
            case RANKING: return Api.boersennewsCacheable.fetchUserRankingList(pageNumber);
            case MOST_FOLLOWERS: return Api.boersennewsCacheable.fetchMostFollowersList();
            case BLOCKED: return Api.boersennews.fetchBlockedUserList();
            default: return null;
        }
    }

    /**
     * Loads from the cache before the updater exists, so cached data can show before any network
     * refresh.
     */
    protected void init() {
        loadFromCache();
        if (listName != UserList.Name.BLOCKED) {
            smartUpdater = new SmartUpdater(this, true);
            smartUpdater.setActiveUpdateInterval(60);
        } else {
            smartUpdater = new SmartUpdater(this, false);
        }
    }

    @Override
    public boolean isEmpty() {
        // A null value does not count as empty, so "not loaded yet" stays distinct from "loaded
        // with no users".
        return getValue() != null && getValue().isEmpty();
    }

    public void loadFromCache() {
        getLoader().loadFromCache(CacheManager.getUserListPolicy(listName), setLoadedValue());
    }

    @Override
    public void loadPage(int pageNumber) {
        if (listName.isPageable()) {
            getLoader().loadFromNetwork(getUserListCall(listName, pageNumber), onSuccess(this::nextPageLoaded), EnumSet.of(Loader.Flag.IF_NOT_LOADING));
        }
    }

    public void needsUpdate() {
        smartUpdater.needsUpdate();
    }

    /**
     * Appends to the current list in place and then notifies, because the list object itself does
     * not change. This needs page one to have been loaded.
     */
    protected void nextPageLoaded(List<User> userList) {
        getValue().addAll(userList);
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

    /**
     * Updates run only while page one is in view. A refresh replaces the value with page one
     * alone, so running it deeper down would drop the appended pages.
     */
    @Override
    public void onScrolledToPage(int pageNumber) {
        setUpdatesEnabled(pageNumber == getFirstPageNumber());
    }

    /**
     * Resets the list to page one and takes the page size from it. A null result keeps the current
     * value.
     */
    protected void onUpdated(List<User> userList) {
        if (userList != null) {
            pageSize = userList.size();
            setValue(userList);
        }
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        if (isUpdatesEnabled(flags)) {
            getLoader().update(
                    getUserListCall(listName, getFirstPageNumber()),
                    onSuccess(this::onUpdated),
                    CacheManager.getUserListPolicy(listName),
                    flags
            );
        }
    }
}
