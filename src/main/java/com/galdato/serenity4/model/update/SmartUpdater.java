/*
 * Refresh policy for one Updatable, driven by an active or inactive lifecycle. On activation it
 * updates only if the last update is older than updateInterval, then polls every
 * activeUpdateInterval on a main-thread Handler until onInactive. needsUpdate either forces an
 * update at once while active, or marks the data stale so the next activation forces one.
 * Intervals are set in seconds and stored in milliseconds, and lastUpdateTime is wall-clock
 * milliseconds.
 */
package com.galdato.serenity4.model.update;

import android.os.Handler;
import android.os.Looper;

import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.model.loader.Loader;

import java.util.EnumSet;

import org.joda.time.DateTime;

public class SmartUpdater {

    public static final int SUPER_FAST = 2;
    public static final int VERY_FAST = 5;
    public static final int FAST = 10;
    public static final int MEDIUM = 20;
    public static final int SLOW = 30;
    public static final int VERY_SLOW = 60;

    /**
     * Cached data starts with a 10-second staleness window and uncached data with 30 seconds;
     * polling while active defaults to every 20 seconds.
     */
    public static final int DEFAULT_UPDATE_INTERVAL_WHEN_CACHED = FAST;
    public static final int DEFAULT_UPDATE_INTERVAL = SLOW;
    public static final int DEFAULT_ACTIVE_UPDATE_INTERVAL = MEDIUM;

    Handler updateHandler = new Handler(Looper.getMainLooper());
    long lastUpdateTime;
    boolean isActive;

    int activeUpdateInterval;
    int updateInterval;
    Updatable updatable;
    boolean forceNextUpdate;

    public SmartUpdater(Updatable updatable, boolean isCached) {
        this.updatable = updatable;
        setUpdateInterval(isCached ? SmartUpdater.DEFAULT_UPDATE_INTERVAL_WHEN_CACHED : SmartUpdater.DEFAULT_UPDATE_INTERVAL);
        setActiveUpdateInterval(SmartUpdater.DEFAULT_ACTIVE_UPDATE_INTERVAL);
    }

    public static SmartUpdater register(Updatable updatable, boolean isCached) {
        return new SmartUpdater(updatable, isCached);
    }

    protected void cancelUpdateHandler() {
        updateHandler.removeCallbacksAndMessages(null);
    }

    protected void forceUpdate() {
        forceUpdate(false);
    }

    public boolean isUpToDate() {
        // Example: with updateInterval 30000 and the last update 12000 ms ago, 12000 < 30000 gives
        // true; a lastUpdateTime of 0 always reads as stale.
        return System.currentTimeMillis() - lastUpdateTime < updateInterval;
    }

    public void needsUpdate() {
        needsUpdate(false);
    }

    public void onActive() {
        if (!isUpToDate()) {
            update();
            setLastUpdateTime();
        } else
            log("Skip update of " + updatable.toString() + ", next update " + TimeConverter.get().relativeTime(new DateTime(lastUpdateTime + updateInterval)));
        // Polling restarts on every activation, whether or not an update ran, with the full active
        // delay.
        scheduleUpdateHandler();
        isActive = true;
    }

    protected void onHandlerRun() {
        // A timer tick always forces, since the active interval has passed while the data was
        // observed.
        forceUpdate();
        scheduleUpdateHandler();
    }

    public void onInactive() {
        cancelUpdateHandler();
        isActive = false;
    }

    protected void scheduleUpdateHandler() {
        // Removing pending callbacks first keeps at most one poll queued, even when scheduling
        // happens twice in a row.
        cancelUpdateHandler();
        updateHandler.postDelayed(this::onHandlerRun, activeUpdateInterval);
    }

    public SmartUpdater setActiveUpdateInterval(int seconds) {
        this.activeUpdateInterval = seconds * 1000;
        return this;
    }

    public SmartUpdater setIntervals(int updateInterval, int activeUpdateInterval) {
        setUpdateInterval(updateInterval);
        setActiveUpdateInterval(activeUpdateInterval);
        return this;
    }

    public void setIsUpToDate(boolean isUpToDate) {
        // The false branch goes through needsUpdate, so while active it triggers an immediate
        // forced update instead of only marking the data stale.
        if (isUpToDate)
            setLastUpdateTime();
        else
            needsUpdate();
    }

    protected void setLastUpdateTime() {
        lastUpdateTime = System.currentTimeMillis();
    }

    public SmartUpdater setUpdateInterval(int seconds) {
        this.updateInterval = seconds * 1000;
        return this;
    }

    protected void update() {
        // forceNextUpdate is set by needsUpdate while inactive, so the first update after
        // activation is forced.
        if (forceNextUpdate)
            forceUpdate();
        else {
            log("Update " + updatable.toString() + " without flags");
            // The flags ask for a non-forced update that gives way to a running load.
            updatable.update(EnumSet.of(Loader.Flag.IF_NOT_LOADING));
        }
    }

    protected void forceUpdate(boolean isUserTriggered) {
        log("Update " + updatable.toString() + " with force flag");
        // User-triggered updates leave out IF_NOT_LOADING, which in NetworkLoader.loadFromNetwork
        // means a running call is replaced rather than kept.
        if (isUserTriggered)
            updatable.update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
        else
            updatable.update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IF_NOT_LOADING));
        setLastUpdateTime();
        forceNextUpdate = false;
    }

    public void needsUpdate(boolean isUserTriggered) {
        if (isActive) {
            cancelUpdateHandler();
            forceUpdate(isUserTriggered);
            scheduleUpdateHandler();
        } else {
            // Zero makes isUpToDate false, so the next onActive updates, and the flag makes that
            // update forced.
            lastUpdateTime = 0;
            forceNextUpdate = true;
        }
    }

    protected void log(String text) {
    }
}
