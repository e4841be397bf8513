/*
 * Keeps the app's single timeline. It loads from cache when created and from the network through a
 * SmartUpdater while observed. update calls refreshTimeline with the first item's time, or
 * fetchTimeline when empty, and onUpdated puts the new items in front of the old ones. loadPage
 * calls continueTimeline with the last item's time, and onNextPageLoaded appends the result. Each
 * merged timeline is cached and then set as the value.
 */
package de.jalnora.boersennews.home.timeline;

import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.ArrayList;
import java.util.EnumSet;

import retrofit2.Call;
import retrofit2.Response;

public class TimelineLiveData extends NetworkLiveData<Timeline> implements Updatable, Pageable {

    /**
     * With 1200 items loaded, only items 0 to 999 are cached.
     */
    public static final int    MAX_CACHEABLE_ITEMS = 1000;
    /**
     * The one shared instance, created on the first getInstance call.
     */
    static              TimelineLiveData instance;
    SmartUpdater smartUpdater;

    protected TimelineLiveData() {
        smartUpdater = new SmartUpdater(this, true);
        smartUpdater.setActiveUpdateInterval(60);
        // Load cached data
        loadFromCache();
    }

    public static TimelineLiveData getInstance() {
        if (instance == null) {
            instance = new TimelineLiveData();
        }
        return instance;
    }

    protected void cacheTimeline(Timeline timeline) {
        // The cache copy holds items only; top news and connectivity status are not cached.
        Timeline cacheObject = new Timeline();
        cacheObject.setItemList(new ArrayList<>());
        if (timeline.getItemList().size() > MAX_CACHEABLE_ITEMS) {
            for (int i = 0; i < MAX_CACHEABLE_ITEMS; i++) {
                cacheObject.getItemList().add(timeline.getItemList().get(i));
            }
        } else {
            cacheObject.getItemList().addAll(timeline.getItemList());
        }
        Cache.put(CacheManager.getTimelinePolicy(), cacheObject);
    }

    /**
     * This removes both the cached and the current data; the next update then finds no timeline
     * and calls fetchTimeline.
     */
    public void clear() {
        Cache.delete(CacheManager.getTimelinePolicy());
        setValue(null);
        needsUpdate();
    }

    @Override
    public void onScrolledToPage(int pageNumber) {
    }

    @Override
    public int getFirstPageNumber() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return getPageSize();
    }

    @Override
    public int getPageSize() {
        // Before any items exist a page is 20. After that it is the whole loaded count, so 45
        // items give 45.
        return hasTimeline() ? getValue().getItemList().size() : 20;
    }

    protected boolean hasTimeline() {
        return getValue() != null && getValue().getItemList().size() > 0;
    }

    protected void loadFromCache() {
        getLoader().loadFromCache(CacheManager.getTimelinePolicy(), setLoadedValue());
    }

    @Override
    public void loadPage(int pageNumber) {
        // With no items, the call continues from an empty string.
        String lastId = hasTimeline() ? getValue().getLastItem().getTime() : "";
        final Call<Timeline>   call     = Api.boersennews.continueTimeline(lastId);
        getLoader().loadFromNetwork(call, onSuccess(this::onNextPageLoaded), EnumSet.of(Loader.Flag.IF_NOT_LOADING));
    }

    public void needsUpdate() {
        smartUpdater.needsUpdate();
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
     * The current value is changed in place rather than replaced, so observers must be notified
     * explicitly.
     */
    protected void onInternetConnectionTestResult(String hostname, boolean connectionEstablished) {
        Timeline timeline = getValue();
        if (timeline != null) {
            timeline.getConnectivityStatus().setApiHasFailed();
            timeline.getConnectivityStatus().setHasInternetConnection(connectionEstablished);
            // Notify observers on the main thread
            Application.runOnMainThread(this::notifyDataChanged);
        }
    }

    /**
     * A null page is ignored while data exists; with no data it sets null. Old items go in front,
     * so old [a, b] and page [c] give [a, b, c]. The page's list is copied first so that the
     * response's own list is not changed.
     */
    protected void onNextPageLoaded(Timeline timeline) {
        if (timeline == null && getValue() != null) {
            return;
        }
        if (timeline != null) {
            if (hasTimeline()) {
                timeline.setItemList(new ArrayList<>(timeline.getItemList()));
                timeline.getItemList().addAll(0, getValue().getItemList());
            }
            cacheTimeline(timeline);
        }
        setValue(timeline);
    }

    /**
     * The same merge, but new items lead: new [x] and old [a, b] give [x, a, b]. Only this path
     * marks the API as successful.
     */
    protected void onUpdated(Timeline timeline) {
        if (timeline == null && getValue() != null) {
            return;
        }
        if (timeline != null) {
            if (hasTimeline()) {
                timeline.setItemList(new ArrayList<>(timeline.getItemList()));
                timeline.getItemList().addAll(getValue().getItemList());
            }
            timeline.getConnectivityStatus().setApiSuccess();
            cacheTimeline(timeline);
        }
        setValue(timeline);
    }

    @Override
    public void update(EnumSet<Loader.Flag> allow) {
        Call<Timeline>    call;
        NetworkLoader.Callback<Timeline> onResult;
        // A non-empty timeline refreshes from its first item's time; an empty one, including after
        // clear, fetches the whole timeline.
        if (hasTimeline()) {
            String firstId = getValue().getFirstItem().getTime();
            call = Api.boersennews.refreshTimeline(firstId);
        } else {
            call = Api.boersennews.fetchTimeline();
        }
        onResult = new NetworkLoader.Callback<Timeline>() {
            @Override
            public void onError(
                    Call<Timeline> call,
                    EnumSet<Loader.Flag> flags,
                    Throwable throwable)
            {
                super.onError(call, flags, throwable);
                // The reachability check runs only when there is a value to mark. Otherwise the
                // error goes only to the base handler.
                if (TimelineLiveData.this.getValue() != null) {
                    ConnectivityInspector
                            .get()
                            .isHostReachable("google.de", TimelineLiveData.this::onInternetConnectionTestResult);
                }
            }
            @Override
            public void onSuccess(Call<Timeline> call, EnumSet<Loader.Flag> flags, Response<Timeline> response) {
                // A null body leaves existing data untouched, because onUpdated returns early.
                TimelineLiveData.this.onUpdated(response.body());
            }
        };
        getLoader().loadFromNetwork(call, onResult, allow);
    }

}
