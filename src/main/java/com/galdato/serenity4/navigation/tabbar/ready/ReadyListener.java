package com.galdato.serenity4.navigation.tabbar.ready;

/**
 * Listener for the tab life cycle.
 */
public interface ReadyListener {

    /**
     * Called when the tab is ready.
     */
    void onTabReady();

}
