package com.galdato.serenity4.navigation.tabbar.ready;

import com.galdato.serenity4.navigation.tabbar.TabBar;

/**
 * Particular listener if you want to be notified when only one tab is ready.
 * Listening for the active tab is also possible.
 */
public class ReadyWrapper {

    /**
     * Sentinel matching whichever tab is active when the ready event arrives, not a fixed
     * position.
     */
    public static final int ACTIVE_TAB = -1;

    int position;

    ReadyListener readyListener;

    /**
     * Notify when a tab is ready.
     * @param position the position of the tab, which is simply incremental.
     *                 You can use the ACTIVE_TAB constant to listen on the active tab.
     * @param readyListener your ready listener.
     */
    public ReadyWrapper(int position, ReadyListener readyListener) {
        this.position = position;
        this.readyListener = readyListener;
    }

    /**
     * Callback method for a tab which is ready.
     * @param tabBar The TabBar, where something has changed.
     * @param position The tap position in the tab bar, which is simply incremental.
     * @return true if one of the listener was called, else false
     */
    public boolean onTabReady(TabBar tabBar, int position) {

        // An exact position match wins. ACTIVE_TAB only matches when the reported position equals
        // the tab bar's current active position.
        if (position == this.position || (this.position == ACTIVE_TAB && position == tabBar.getActivePosition())) {
            readyListener.onTabReady();
            return true;
        }
        else {
            return false;
        }
    }

}
