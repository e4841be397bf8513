package com.galdato.serenity4.notification;

import android.app.PendingIntent;

/**
 * Action button of a notification.
 */
public class NotificationButton {

    String label;
    PendingIntent pendingIntent;

    int icon;

    /**
     * Creates a notification action button with class content.
     * @param drawableId The drawable resource id of the button.
     * @param label The button label like 'answer', 'note both calls', 'set stopwatch' or 'register'.
     * @param buttonPendingIntent The PendingIntent triggers the action.
     */
    public NotificationButton(int drawableId, String label, PendingIntent buttonPendingIntent) {
        this.icon = drawableId;
        this.label = label;
        this.pendingIntent = buttonPendingIntent;
    }

    /**
     * Empty button with icon 0 and a null label and intent. Set the fields before adding it to a
     * notification.
     */
    public NotificationButton() {

    }

    /**
     * Returns a new notification button.
     * @param icon The button drawable resource id.
     * @param label The button label like 'answer', 'note both calls', 'set stopwatch' or 'register'.
     * @param pendingIntent The PendingIntent triggers the action.
     * @return NotificationButton instance.
     */
    public static NotificationButton with(int icon, String label, PendingIntent pendingIntent) {
        return new NotificationButton(icon,label,pendingIntent);
    }

    /**
     * Return the drawable resource id for displaying as button icon.
     * @return button icon.
     */
    public int getIcon() {
        return icon;
    }

    /**
     * Return button label.
     * @return button label.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Return pending intent.
     * @return pending intent.
     */
    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    /**
     * Set the drawable resource id for displaying as button icon.
     * @param icon button icon.
     */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Set button label.
     * @param label button label.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Set pending intent.
     * @param pendingIntent pending intent.
     */
    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
