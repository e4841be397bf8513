package com.galdato.serenity4.app.layout;

/**
 * Marker interface for layouts that are shown without the tab bar.
 */
public interface WithoutTabBar {
}
