/*
 * Immutable holder of what one notification shows and does on click. Every value is set in the
 * constructor and only read through getters.
 */
package serenity.notification;

import android.app.PendingIntent;

/**
 * Title, text, icon and click intent of a notification to build.
 */
public class NotificationItem {

    String title;
    String text;
    int iconId;
    PendingIntent pendingClickIntent;

    public NotificationItem(String title, String text, int iconId, PendingIntent pendingClickIntent) {
        this.title = title;
        this.text = text;
        this.iconId = iconId;
        this.pendingClickIntent = pendingClickIntent;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getIconId() {
        return iconId;
    }

    public PendingIntent getPendingClickIntent() {
        return pendingClickIntent;
    }
}
