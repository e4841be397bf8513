/*
 * Process-wide singleton that refreshes registered Updatables at a fixed interval on a Handler.
 * add updates the item at once and starts the timer for the first entry. Each tick forces an
 * update of the whole list with IF_NOT_LOADING, then reschedules while the list is not empty, and
 * remove cancels the timer when the last entry leaves.
 */
package com.galdato.serenity4.model.update;

import android.os.Handler;

import com.galdato.serenity4.model.loader.Loader;

import java.util.EnumSet;

public class ContinuousUpdater extends AbstractUpdater {

    static int DEFAULT_INTERVAL = 10;
    static ContinuousUpdater instance;
    /**
     * Seconds between ticks, turned into milliseconds when posting, so 10 gives a 10000 ms delay;
     * a change applies from the next schedule.
     */
    int interval = DEFAULT_INTERVAL;
    Handler handler;

    public static ContinuousUpdater getInstance() {
        if (instance == null)
            instance = new ContinuousUpdater();
        return instance;
    }

    public void add(Updatable updatable) {
        log("update " + updatable.toString() + " (force = " + true + ")");
        updatable.update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IF_NOT_LOADING));

        removeInactiveLiveDataObjects();
        if (!updatableList.contains(updatable)) {
            log("add " + updatable.toString());
            updatableList.add(updatable);
        }
        // Only the first entry starts the timer; later entries join the running loop.
        if (updatableList.size() == 1 && handler == null) {
            schedule();
        }
    }

    protected void cancel() {
        log("cancel");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    String getName() {
        return "ContinuousUpdater";
    }

    public int getInterval() {
        return interval;
    }

    public void remove(Updatable updatable) {
        log("remove " + updatable.toString());
        // The timer is canceled while the last entry is still counted, so the loop stops instead
        // of ticking on an empty list.
        if (updatableList.size() == 1)
            cancel();
        updatableList.remove(updatable);
    }

    protected void schedule() {
        if (!updatableList.isEmpty() && handler == null) {
            log("schedule");
            if (handler == null)
                handler = new Handler();
            handler.postDelayed(() -> {
                updateList(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IF_NOT_LOADING));
                // The handler is cleared before schedule so that its null check lets a new Handler
                // post the next tick.
                handler = null;
                schedule();
            }, interval * 1000);
        }
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
