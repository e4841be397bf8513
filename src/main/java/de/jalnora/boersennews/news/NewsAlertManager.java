/*
 * Keeps the set of news IDs with alerts enabled in the Cache under "newsAlertIdList". It turns
 * alerts on and off through API calls. The cached list is changed only after the server reports
 * success, and the caller's Success callback runs only then. synchronizeNewsAlertIdList replaces
 * the whole list from a string.
 */
package de.jalnora.boersennews.news;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;
import de.jalnora.boersennews.user.synchronization.Synchronization;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Manages interaction with synchronized news alert ID list
 */
public class NewsAlertManager {

    /**
     * Each manager owns its own loader; enable and disable both send their requests through it.
     */
    NetworkLoader loader = new NetworkLoader();

    /**
     * Returns a new instance on every call, not a shared one, so nothing but the Cache is shared
     * between callers.
     */
    public static NewsAlertManager get() {
        return new NewsAlertManager();
    }

    public void clear() {
        clearNewsAlertIdList();
    }

    protected void clearNewsAlertIdList() {
        Cache.delete("newsAlertIdList");
    }

    /**
     * The request is marked as user-triggered. The response goes to onDisabled, which updates the
     * cache.
     */
    public void disableNewsAlert(int newsId, Success success) {
        getLoader().loadFromNetwork(Api.boersennews.disableNewsAlert(newsId), loader.onSuccess(response -> onDisabled(response, newsId, success)), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public void enableNewsAlert(int newsId, Success success) {
        getLoader().loadFromNetwork(Api.boersennews.enableNewsAlert(newsId), loader.onSuccess(response -> onEnabled(response, newsId, success)), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public NetworkLoader getLoader() {
        return loader;
    }

    /**
     * Copies the cached IDs into a new Synchronization.List. It returns an empty list when nothing
     * is cached, so callers never get null.
     */
    protected Synchronization.List getNewsAlertIdList() {
        ArrayList<Integer> list = (ArrayList<Integer>) Cache.get("newsAlertIdList");
        Synchronization.List synchronizedList = new Synchronization.List();
        if (list != null) {
            synchronizedList.addAll(list);
        }

        return synchronizedList;
    }

    public boolean isNewsAlertEnabled(int newsId) {
        Synchronization.List list = getNewsAlertIdList();

        return list.contains(newsId);
    }

    /**
     * On a failed status nothing changes and success is not called.
     */
    protected void onDisabled(ApiResponse response, int newsId, Success success) {
        if (response.getStatus().isSuccess()) {
            Synchronization.List list = getNewsAlertIdList();
            list.removeId(newsId);

            setNewsAlertIdList(list);

            success.onSuccess();
        }
    }

    protected void onEnabled(ApiResponse response, int newsId, Success success) {
        if (response.getStatus().isSuccess()) {
            Synchronization.List list = getNewsAlertIdList();
            // Checked against a fresh copy from the cache so that an ID already present is not
            // added twice. Success is called either way.
            if (!isNewsAlertEnabled(newsId)) {
                list.add(newsId);

                setNewsAlertIdList(list);
            }

            success.onSuccess();
        }
    }

    public void setNewsAlertIdList(Synchronization.List newsAlertIdList) {
        Cache.put("newsAlertIdList", newsAlertIdList);
    }

    /**
     * Replaces the cached list with whatever Synchronization.List.synchronize parses from the
     * string.
     */
    public void synchronizeNewsAlertIdList(String newsAlertIdListString) {
        setNewsAlertIdList(Synchronization.List.synchronize(newsAlertIdListString));
    }
}
