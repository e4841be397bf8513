/*
 * Keeps a set of updatables refreshed on a repeating timer. Each one added is updated at once with
 * IF_NOT_LOADING and then joins the inherited list, which a Handler callback updates every
 * interval seconds. The timer chains itself: each run clears the handler and calls schedule again,
 * which posts a new run only while the list is non-empty. Removing the last entry cancels the
 * pending run.
 */
package com.galdato.serenity4.model.update;

import android.os.Handler;

import com.galdato.serenity4.model.loader.Loader;

import java.util.EnumSet;

public class WhenOutdatedUpdater extends AbstractUpdater {

    static int DEFAULT_INTERVAL = 10;
    static WhenOutdatedUpdater instance;

    Handler handler;
    int interval = DEFAULT_INTERVAL;

    public static WhenOutdatedUpdater getInstance() {
        if (instance == null) {
            instance = new WhenOutdatedUpdater();
        }
        return instance;
    }

    public void add(Updatable updatable) {
        log("update " + updatable.toString() + " (force = false)");
        updatable.update(EnumSet.of(Loader.Flag.IF_NOT_LOADING));
        removeInactiveLiveDataObjects();
        if (!updatableList.contains(updatable)) {
            log("add " + updatable.toString());
            updatableList.add(updatable);
        }
        // Only the first entry starts the timer; later adds join the cycle that is already
        // running.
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

    public int getInterval() {
        return interval;
    }

    @Override
    String getName() {
        return "WhenOutdatedUpdater";
    }

    public void remove(Updatable updatable) {
        log("remove " + updatable.toString());
        // The size is checked before removal, so removing the last entry also drops the pending
        // callback.
        if (updatableList.size() == 1) {
            cancel();
        }
        updatableList.remove(updatable);
    }

    protected void schedule() {
        if (!updatableList.isEmpty() && handler == null) {
            log("schedule");
            if (handler == null) {
                // A no-argument Handler binds to the calling thread's Looper, so schedule must run
                // on a thread that has one.
                handler = new Handler();
            }
            // The delay is computed at post time: the default 10 becomes 10000 ms, so a
            // setInterval takes effect from the next cycle.
            handler.postDelayed(() -> {
                updateList(EnumSet.of(Loader.Flag.IF_NOT_LOADING));
                handler = null;
                schedule();
            }, interval * 1000);
        }
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
