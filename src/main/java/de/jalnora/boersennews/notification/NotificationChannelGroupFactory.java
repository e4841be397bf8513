/*
 * Builds a platform NotificationChannelGroup from an id and a visible name.
 */
package de.jalnora.boersennews.notification;

import android.app.NotificationChannelGroup;

public abstract class NotificationChannelGroupFactory {

    public static NotificationChannelGroup createChannelGroup(String id, CharSequence name) {
        return new NotificationChannelGroup(id, name);
    }
}
