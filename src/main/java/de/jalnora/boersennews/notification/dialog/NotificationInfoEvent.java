/*
 * Wraps a NotificationInfo so the manager can post it on the main event bus when the popup should
 * appear.
 */
package de.jalnora.boersennews.notification.dialog;

public class NotificationInfoEvent {

    NotificationInfo info;

    public NotificationInfoEvent(NotificationInfo info) {
        this.info = info;
    }

    public NotificationInfo getInfo() {
        return info;
    }
}
