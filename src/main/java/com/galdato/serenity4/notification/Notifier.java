/*
 * Posts and cancels notifications through NotificationManagerCompat and reads or strips the Intent
 * extras "notificationId", "notificationData" and "notificationArguments" that mark an Intent as
 * opened from a notification. notify(Notification) asks the Notification to build its platform
 * object through a callback, then posts it under the notification's tag and id. Only the
 * application context is kept, so a Notifier can outlive the Activity that created it.
 */
package com.galdato.serenity4.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

public class Notifier {
    Context context;

    public Notifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Notifier with(Context context) {
        return new Notifier(context);
    }

    public void cancel(int notificationId) {
        cancel(null, notificationId);
    }

    public Bundle getNotificationArguments(Intent intent) {
        return intent != null ? intent.getBundleExtra("notificationArguments") : null;
    }

    public String getNotificationData(Intent intent) {
        return intent != null ? intent.getStringExtra("notificationData") : null;
    }

    public int getNotificationId(Intent intent) {
        // Zero stands for no id, so a notification posted with id 0 is never recognized by
        // isNotificationIntent(Intent).
        return intent != null ? intent.getIntExtra("notificationId", 0) : 0;
    }

    public boolean isNotificationIntent(Intent intent) {
        return getNotificationId(intent) != 0;
    }

    public void notify(Notification notification) {
        if (notification != null) {
            notification.createNativeNotification(context, nativeNotification -> {
                notify(notification, nativeNotification);
            });
        }
    }

    public void removeNotificationData(Intent intent) {
        // Unlike the getters, this method and removeNotificationId require a non-null intent.
        intent.removeExtra("notificationData");
        intent.removeExtra("notificationArguments");
    }

    public void removeNotificationId(Intent intent) {
        intent.removeExtra("notificationId");
    }

    public void cancel(int tag, int notificationId) {
        // Example: tag 5 becomes the string "5", which must match the tag the notification was
        // posted with.
        cancel(String.valueOf(tag), notificationId);
    }

    public boolean isNotificationIntent(Intent intent, int notificationId) {
        return getNotificationId(intent) == notificationId;
    }

    protected void notify(Notification notification, android.app.Notification nativeNotification) {
        // Called from the build callback, which may arrive on a thread other than the caller's.
        NotificationManagerCompat.from(context).notify(notification.getTag(), notification.getId(), nativeNotification);
    }

    public void cancel(String tag, int notificationId) {
        NotificationManagerCompat.from(context).cancel(tag, notificationId);
    }
}
