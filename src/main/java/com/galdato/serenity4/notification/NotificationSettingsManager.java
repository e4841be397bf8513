/*
 * Sends the user to the system settings screen for notifications, with the package name telling it
 * which app to show.
 */
package com.galdato.serenity4.notification;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class NotificationSettingsManager {

    public static NotificationSettingsManager get() {
        return new NotificationSettingsManager();
    }

    /**
     * Opens the system's notification settings of this app.
     */
    public void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // Always a new task, so any Context, not only an Activity, can start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
