/*
 * Downloads images into Picasso's cache ahead of display, at low priority and under one shared tag
 * so they can be paused, resumed and cancelled together. An on/off switch persists in
 * SharedPreferenceCache, and a connectivity receiver refreshes isWifiConnected so wifi-only
 * requests can be skipped. While paused, as during scrolling via onScrollStateChanged, new
 * requests queue newest first. On resume up to concurrentLimit of them are sent and the rest
 * discarded. registerReceiver must be called for wifi-only prefetches to run, and onDestroy undoes
 * it.
 */
package serenity.layout.view.image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import serenity.R;
import serenity.data.cache.SharedPreferenceCache;
import serenity.network.connectivity.ConnectivityManager;

public class ImagePrefetcher {
    /**
     * A prefetch deferred while paused, holding just the arguments prefetchWithPicasso needs to
     * replay it.
     */
    static class Request {
        public String imageUrl;
        public boolean cacheInMemory;

        public Request(String imageUrl, boolean cacheInMemory) {
            this.imageUrl = imageUrl;
            this.cacheInMemory = cacheInMemory;
        }
    }

    public static final String LOG_NAME = "ImagePrefetcher";
    /**
     * Every prefetch is tagged with this, so pauseTag, resumeTag and cancelTag act on all of them
     * together.
     */
    public static final String TAG = "imagePrefetch";
    /**
     * Preference key for the persisted switch, read afresh on each prefetchIfEnabled call.
     */
    public static final String CACHE_KEY = "isImagePrefetchEnabled";

    ArrayList<Request> requestList = new ArrayList<>();
    Context context;
    String logTag;
    /**
     * Stays false until checkNetwork runs, so wifi-only prefetches are dropped until the first
     * connectivity broadcast arrives.
     */
    boolean isWifiConnected;
    boolean isLoggingEnabled;
    boolean isPaused;
    /**
     * Zero means no limit; see sendRequestListToPicasso.
     */
    int concurrentLimit;
    SharedPreferenceCache cache;
    BroadcastReceiver broadcastReceiver;

    public ImagePrefetcher(Context context) {
        // The application context is kept so the instance can outlive the caller's Activity; the
        // receiver is also registered and unregistered on it.
        this.context = context.getApplicationContext();
        logTag = context.getString(R.string.log_tag);
        initCache();
    }

    protected void initCache() {
        cache = new SharedPreferenceCache(context);
    }

    public void setLoggingEnabled(boolean isLoggingEnabled) {
        // Picasso.get() is a shared instance, so this also switches Picasso's own logging for the
        // whole app, besides the per-request lines below.
        Picasso picasso = Picasso.get();
        picasso.setLoggingEnabled(isLoggingEnabled);
        this.isLoggingEnabled = isLoggingEnabled;
    }

    public void setIndicatorsEnabled(boolean isIndicatorsEnabled) {
        Picasso picasso = Picasso.get();
        picasso.setIndicatorsEnabled(isIndicatorsEnabled);
    }

    public void setIsEnabled(boolean isEnabled) {
        cache.putBoolean(CACHE_KEY, isEnabled);
        Log.d(logTag, LOG_NAME + ": Prefetching is " + (isEnabled ? "enabled" : "prohibited"));
    }

    public void setConcurrentLimit(int limit) {
        concurrentLimit = limit;
    }

    public int getConcurrentLimit() {
        return concurrentLimit;
    }

    public boolean isEnabled() {
        return cache.getBoolean(CACHE_KEY);
    }

    public void registerReceiver() {
        // Dropping any earlier receiver first keeps repeated calls from registering two.
        unregisterReceiver();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkNetwork();
            }
        };
        IntentFilter intentFilter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(broadcastReceiver, intentFilter);
        Log.d(logTag, LOG_NAME + ": Connectivity receiver registered");
    }

    public void unregisterReceiver() {
        if (broadcastReceiver != null) {
            Log.d(logTag, LOG_NAME + ": Connectivity receiver unregistered");
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    protected void checkNetwork() {
        ConnectivityManager connectivityManager = new ConnectivityManager(context);
        isWifiConnected = connectivityManager.isWifiConnected();
        Log.d(logTag, LOG_NAME + ": " + (isWifiConnected ? "WiFi is connected" : "WiFi is not connected"));
    }

    public void prefetchIfEnabled(String imageUrl) {
        // Defaults keep the image in memory and fetch only on WiFi.
        prefetchIfEnabled(imageUrl, true, true);
    }

    public void prefetchIfEnabled(String imageUrl, boolean cacheInMemory) {
        prefetchIfEnabled(imageUrl, cacheInMemory, true);
    }

    public void prefetchIfEnabled(String imageUrl, boolean cacheInMemory, boolean onlyWifi) {
        if (isEnabled()) {
            prefetch(imageUrl, cacheInMemory, onlyWifi);
        }
    }

    public void prefetch(String imageUrl) {
        prefetch(imageUrl, true, true);
    }

    public void prefetch(String imageUrl, boolean cacheInMemory) {
        prefetch(imageUrl, cacheInMemory, true);
    }

    public void prefetch(String imageUrl, boolean cacheInMemory, boolean onlyWifi) {
        // Requests skipped here are neither queued nor retried when WiFi returns.
        if (onlyWifi && !isWifiConnected) {
            return;
        }
        if (isPaused) {
            addToRequestList(imageUrl, cacheInMemory);
        }
        else {
            prefetchWithPicasso(imageUrl, cacheInMemory);
        }
    }

    protected void addToRequestList(String imageUrl, boolean cacheInMemory) {
        // Inserting at index 0 keeps the newest request first, so a capped send favours the most
        // recent ones.
        requestList.add(0, new Request(imageUrl, cacheInMemory));
    }

    protected void sendRequestListToPicasso() {
        if (requestList.isEmpty()) {
            return;
        }
        int index = 0;
        for (Request request : requestList) {
            // With concurrentLimit 2 and queue [c, b, a], c and b are sent and a is dropped by the
            // clear in resume; a negative limit sends nothing.
            if (index >= concurrentLimit && concurrentLimit != 0) {
                break;
            }
            prefetchWithPicasso(request);
            index++;
        }
    }

    protected void clearRequestList() {
        requestList.clear();
    }

    protected void prefetchWithPicasso(Request request) {
        prefetchWithPicasso(request.imageUrl, request.cacheInMemory);
    }

    protected void prefetchWithPicasso(String imageUrl, boolean cacheInMemory) {
        if (isLoggingEnabled) {
            String logMessage = LOG_NAME + ": Prefetch to " + (cacheInMemory ? "RAM" : "Flash") + ": " + imageUrl;
            Log.d(logTag, logMessage);
        }
        Picasso picasso = Picasso.get();
        RequestCreator creator = picasso.load(imageUrl).priority(Picasso.Priority.LOW);
        creator.tag(TAG);
        // Without memory caching the image goes only to Picasso's disk cache, which the log calls
        // "Flash".
        if (!cacheInMemory) {
            creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        // fetch() downloads with no target view, just to fill the cache.
        creator.fetch();
    }

    public void pause() {
        if (!isPaused) {
            Picasso picasso = Picasso.get();
            picasso.pauseTag(TAG);
            isPaused = true;
        }
    }

    public void resume() {
        if (isPaused) {
            // Queued requests go to Picasso before resumeTag, so they start together with any held
            // ones; the queue is cleared even for entries over the limit.
            sendRequestListToPicasso();
            clearRequestList();
            Picasso picasso = Picasso.get();
            picasso.resumeTag(TAG);
            isPaused = false;
        }
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void onScrollStateChanged(RecyclerView view, int state) {
        // Dragging or settling pauses prefetching, and only the idle state resumes it.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            resume();
        }
        else {
            pause();
        }
    }

    public void onDestroy() {
        // Cancelling by tag stops any prefetch still pending or paused.
        unregisterReceiver();
        Picasso picasso = Picasso.get();
        picasso.cancelTag(TAG);
    }
}
