/*
 * Event carrying the position that showTab just switched to, built through withPosition.
 */
package com.galdato.serenity4.navigation.tabbar;

public class TabChangeEvent {

    int position;

    public static TabChangeEvent withPosition(int position) {
        TabChangeEvent tabChangeEvent = new TabChangeEvent();
        tabChangeEvent.position = position;

        return tabChangeEvent;
    }

    public int getPosition() {
        return position;
    }
}
