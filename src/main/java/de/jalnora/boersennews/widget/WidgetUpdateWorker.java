/*
 * Fetches fresh widget data as WorkManager work and caches it. Unless isIRAdFree is true, it then
 * also fetches and caches ad settings before redrawing the widget list. startWork wraps doWork in
 * a future whose completer is set to failure if the widget data request fails. It is set to
 * success once the list is updated, whether or not the ad settings request worked. When nothing is
 * cached yet, the loading layout is shown first and the update is tracked.
 */
package de.jalnora.boersennews.widget;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.ad.settings.AdSettings;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.tracking.AgofTracker;
import de.jalnora.boersennews.tracking.GoogleAnalyticsTracker;

import java.util.EnumSet;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads a new instance of the {@link de.jalnora.boersennews.widget.WidgetData} object and triggers reloading the widgets afterwards.
 * <p>
 * Uses a cached version of the data if the refresh did fail.
 * Executes tasks asynchronously using an {@link androidx.concurrent.futures.CallbackToFutureAdapter}.
 */
public class WidgetUpdateWorker extends ListenableWorker {

    /**
     * The completer which completes the work.
     */
    CallbackToFutureAdapter.Completer<Result> completer;

    /**
     * Both fields are set in doWork, so the callbacks below rely on doWork having run first.
     */
    WidgetDataProvider widgetDataProvider;
    WidgetViewManager widgetViewManager;

    public WidgetUpdateWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Main entrypoint.
     *
     * @param completer the completer
     * @return the worker's class name
     */
    public String doWork(CallbackToFutureAdapter.Completer<Result> completer) {
        this.completer = completer;

        widgetViewManager = new WidgetViewManager(getApplicationContext());
        widgetDataProvider = new WidgetDataProvider();

        // Only a run with no cached data, such as the first run or one after the cache was
        // cleared, shows the loading layout and counts as a tracked update.
        if (!widgetDataProvider.hasWidgetData()) {
            widgetViewManager.showLoadingLayout();
            trackWidgetUpdate();
        }

        loadWidgetData();
        // The returned string only labels the future; the result comes later through the
        // completer.
        return getClass().getName();
    }

    /**
     * Loads ad settings for IR-oriented ads and triggers a finish afterwards.
     */
    protected void loadAdSettings() {
        NetworkLoader loader = new NetworkLoader();
        loader.loadFromNetwork(Api.boersennewsCacheable.fetchAdSettings("Android"), new NetworkLoader.Callback<AdSettings>() {
            @Override
            public void onError(Call<AdSettings> call, EnumSet<Loader.Flag> flags, Throwable throwable) {
                // A failed ad settings request still ends the work as a success, since the widget
                // data is already cached.
                super.onError(call, flags, throwable);
                WidgetUpdateWorker.this.onFinished();
            }

            @Override
            public void onSuccess(Call<AdSettings> call, EnumSet<Loader.Flag> flags, Response<AdSettings> response) {
                WidgetUpdateWorker.this.onAdSettingsLoaded(response.body());
            }
        });
    }

    /**
     * Loads the widget data.
     */
    protected void loadWidgetData() {
        NetworkLoader loader = new NetworkLoader();
        loader.loadFromNetwork(Api.boersennews.fetchWidgetData(), new NetworkLoader.Callback<WidgetData>() {
            @Override
            public void onError(Call<WidgetData> call, EnumSet<Loader.Flag> flags, Throwable throwable) {
                super.onError(call, flags, throwable);
                WidgetUpdateWorker.this.onFailed(throwable);
            }

            @Override
            public void onSuccess(Call<WidgetData> call, EnumSet<Loader.Flag> flags, Response<WidgetData> response) {
                WidgetUpdateWorker.this.onWidgetDataLoaded(response.body());
            }
        });
    }

    protected void onAdSettingsLoaded(AdSettings adSettings) {
        widgetDataProvider.setAdSettings(adSettings);
        onFinished();
    }

    protected void onFailed(Throwable error) {
        // With cached data, the old list stays visible; otherwise the error layout is shown.
        if (!widgetDataProvider.hasWidgetData()) {
            widgetViewManager.showErrorLayout();
        } else {
            widgetViewManager.showList();
        }

        completer.set(Result.failure());
    }

    protected void onFinished() {
        widgetViewManager.updateList();
        widgetViewManager.showList();

        completer.set(Result.success());
    }

    protected void onWidgetDataLoaded(WidgetData widgetData) {
        widgetDataProvider.setWidgetData(widgetData);

        // When isIRAdFree is true, no ad settings are needed, so the list is redrawn at once.
        if (!AdSettingsManager.with(getApplicationContext()).isIRAdFree()) {
            loadAdSettings();
        } else {
            onFinished();
        }
    }

    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(this::doWork);
    }

    /**
     * Tracks the widget update.
     */
    protected void trackWidgetUpdate() {
        // Tracking failures are printed and ignored so they never stop the update.
        try {
            AgofTracker.with(getApplicationContext()).trackWidgetUpdate();
            GoogleAnalyticsTracker.getInstance(getApplicationContext()).trackWidgetUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
