/*
 * Keeps a cached list of ignored user ids in step with the server. ignoreUser and unignoreUser
 * send a user-triggered request through the loader, and only a successful response updates the
 * "ignoredUserIdList" cache entry, marks the shared blocked-user list for a refresh and calls the
 * caller's callback. isUserIgnored reads that same cache entry, and synchronizeIgnoredUserIdList
 * replaces it wholesale from a synchronization string. Each get() call builds a new instance with
 * its own loader, so the cache is the only state the instances share.
 */
package de.jalnora.boersennews.user.ignore;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;
import de.jalnora.boersennews.user.list.UserListLiveData;
import de.jalnora.boersennews.user.synchronization.Synchronization;

import java.util.ArrayList;
import java.util.EnumSet;

public class UserIgnoreManager {

    public static UserIgnoreManager get() {
        return new UserIgnoreManager();
    }

    /**
     * Used for both ignore and unignore requests, which run with the IS_USER_TRIGGERED flag.
     */
    NetworkLoader loader = new NetworkLoader();

    public void clear() {
        clearIgnoredUserIdList();
    }

    protected void clearIgnoredUserIdList() {
        Cache.delete("ignoredUserIdList");
    }

    /**
     * Copies the cached ids into a fresh list, so callers can change it freely. A missing cache
     * entry gives an empty list rather than null, and changes are kept only once they are passed
     * to setIgnoredUserIdList.
     */
    protected Synchronization.List getIgnoredUserIdList() {
        ArrayList<Integer> ignoredUserIds = (ArrayList<Integer>) Cache.get("ignoredUserIdList");
        Synchronization.List ignoredUserIdList = new Synchronization.List();
        if (ignoredUserIds != null) {
            ignoredUserIdList.addAll(ignoredUserIds);
        }
        return ignoredUserIdList;
    }

    public NetworkLoader getLoader() {
        return loader;
    }

    public void ignoreUser(int userId, Success onSuccess) {
        getLoader().loadFromNetwork(Api.boersennews.ignoreUser(userId),
                loader.onSuccess(response -> onIgnored(response, userId, onSuccess)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public boolean isUserIgnored(int userId) {
        return getIgnoredUserIdList().contains(userId);
    }

    /**
     * A response that is not a success is dropped: the cache stays unchanged and onSuccess is
     * never called. The contains check keeps the id from being stored twice when the same user is
     * ignored again.
     */
    protected void onIgnored(ApiResponse response, int userId, Success onSuccess) {
        if (response.getStatus().isSuccess()) {
            Synchronization.List ignoredUserIdList = getIgnoredUserIdList();
            if (!isUserIgnored(userId)) {
                ignoredUserIdList.add(userId);
                setIgnoredUserIdList(ignoredUserIdList);
            }
            // The blocked list does not refresh on a timer, so this call is what makes it reload
            // after a change.
            UserListLiveData.getBlockedUserListLiveData().needsUpdate();
            onSuccess.onSuccess();
        }
    }

    /**
     * Writes the list back even if the id was not present, and as with ignoring, onSuccess runs
     * only on a successful response.
     */
    protected void onUnignored(ApiResponse response, int userId, Success onSuccess) {
        if (response.getStatus().isSuccess()) {
            Synchronization.List ignoredUserIdList = getIgnoredUserIdList();
            ignoredUserIdList.removeId(userId);
            setIgnoredUserIdList(ignoredUserIdList);
            UserListLiveData.getBlockedUserListLiveData().needsUpdate();
            onSuccess.onSuccess();
        }
    }

    public void setIgnoredUserIdList(Synchronization.List ignoredUserIdList) {
        Cache.put("ignoredUserIdList", ignoredUserIdList);
    }

    /**
     * Replaces the whole cached list with the one built from the synchronization string, dropping
     * any local additions.
     */
    public void synchronizeIgnoredUserIdList(String synchronization) {
        setIgnoredUserIdList(Synchronization.List.synchronize(synchronization));
    }

    public void unignoreUser(int userId, Success onSuccess) {
        getLoader().loadFromNetwork(Api.boersennews.unignoreUser(userId),
                loader.onSuccess(response -> onUnignored(response, userId, onSuccess)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }
}
