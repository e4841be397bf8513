/*
 * Static shortcuts to the shared updater singletons, each created on first request.
 */
package com.galdato.serenity4.model.update;

public class Update {
    public static ContinuousUpdater continuously() {
        return ContinuousUpdater.getInstance();
    }

    public static WhenConnectedUpdater whenConnected() {
        return WhenConnectedUpdater.getInstance();
    }

    public static WhenOutdatedUpdater whenOutdated() {
        return WhenOutdatedUpdater.getInstance();
    }
}
