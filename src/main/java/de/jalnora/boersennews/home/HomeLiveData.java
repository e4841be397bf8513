/*
 * Holds the home screen data as one shared LiveData. It preloads the cached copy at construction,
 * then fetches from the API through a SmartUpdater that runs only while observed. A successful
 * fetch flags watchlist instruments and marks the API as reachable before publishing. A failed
 * fetch with data already present runs a host reachability test and writes the result into the
 * current Home's connectivity status. clear drops the cache and value and requests a new fetch.
 */
package de.jalnora.boersennews.home;

import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

import retrofit2.Call;
import retrofit2.Response;

public class HomeLiveData extends NetworkLiveData<Home> implements Updatable {

    /**
     * Created lazily on first getInstance; later calls return the same object.
     */
    static HomeLiveData instance;

    SmartUpdater smartUpdater;

    public static HomeLiveData getInstance() {
        if (instance == null) {
            instance = new HomeLiveData();
        }
        return instance;
    }

    protected HomeLiveData() {
        // Updater that triggers needsUpdate() while this LiveData is active.
        smartUpdater = new SmartUpdater(this, true);
        smartUpdater.setActiveUpdateInterval(60);
        // Preload the cached version.
        loadFromCache();
    }

    protected void loadFromCache() {
        getLoader().loadFromCache(CacheManager.getHomePolicy(), setLoadedValue());
    }

    /**
     * Deletes the cached copy, publishes null and requests a fresh fetch; HomeFragment then shows
     * only its header and registration banner until new data arrives.
     */
    public void clear() {
        Cache.delete(CacheManager.getHomePolicy());
        setValue(null);
        needsUpdate();
    }

    public void needsUpdate() {
        smartUpdater.needsUpdate();
    }

    @Override
    public void update(EnumSet<Loader.Flag> updateFlags) {
        getLoader().update(
                Api.boersennews.fetchHome(),
                new NetworkLoader.Callback<Home>() {
                    @Override
                    public void onSuccess(Call<Home> call, EnumSet<Loader.Flag> flags, Response<Home> response) {
                        // The response body may be null, in which case onUpdated publishes a null
                        // value.
                        onUpdated(response.body());
                    }

                    @Override
                    public void onError(Call<Home> call, EnumSet<Loader.Flag> flags, Throwable throwable) {
                        super.onError(call, flags, throwable);

                        // The reachability test runs only when a value exists, because its result
                        // is written into that Home's connectivity status; with no value nothing
                        // more happens.
                        if (getValue() != null) {
                            ConnectivityInspector.get()
                                    .isHostReachable("google.de",
                                            (url, success) -> onInternetConnectionTestResult(url, success));
                        }
                    }
                },
                CacheManager.getHomePolicy(),
                updateFlags);
    }

    /**
     * Updates the current Home in place, marking the API as failed and recording whether the host
     * check succeeded. It then posts notifyDataChanged to the main thread, since the callback
     * thread is not assumed to be the main thread.
     */
    protected void onInternetConnectionTestResult(String url, boolean success) {
        Home home = getValue();
        if (home != null) {
            home.getConnectivityStatus().setApiHasFailed();
            home.getConnectivityStatus().setHasInternetConnection(success);
            Application.runOnMainThread(this::notifyDataChanged);
        }
    }

    protected void onUpdated(Home home) {
        // Watchlist instruments are flagged and API success recorded before publishing; a null
        // body skips this and clears the value.
        if (home != null) {
            for (Instrument instrument : home.getWatchlist()) {
                instrument.setWatchlistInstrument(true);
            }

            home.getConnectivityStatus().setApiSuccess();
        }

        setValue(home);
    }

    @Override
    protected void onActive() {
        smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        smartUpdater.onInactive();
    }

}
