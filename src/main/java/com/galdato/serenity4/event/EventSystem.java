/*
 * Lazily creates two shared Otto event buses on first request: one that enforces main-thread use
 * and one that accepts posts from any thread.
 */
package com.galdato.serenity4.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class EventSystem {

    static Bus mainBus;
    static Bus anyBus;

    public static Bus getAnyBus() {
        if (anyBus == null) {
            anyBus = new Bus(ThreadEnforcer.ANY);
        }
        return anyBus;
    }

    public static Bus getMainBus() {
        if (mainBus == null) {
            mainBus = new Bus(ThreadEnforcer.MAIN);
        }
        return mainBus;
    }

}
