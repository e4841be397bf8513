package com.galdato.serenity4.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.Random;

/**
 * This class is able to create a simple PendingIntent which opens an activity
 * with the notification id and optional notification data as extras.
 */
public class NotificationBuilder {

    /**
     * The notification id is generated from the current time.
     * @return notification id.
     */
    protected int createId() {
        // The long is narrowed to int, so values wrap and can be negative. Two calls in the same
        // millisecond give the same id.
        return (int) System.currentTimeMillis();
    }

    /**
     * Creates a PendingIntent which opens the activity with the notification id as extra.
     *
     * @param context Your base context.
     * @param activityClass Similar to Intent(this,MyActivity.class);
     * @param notificationId The unique notification id.
     * @return The PendingIntent for the notification.
     */
    protected PendingIntent createPendingIntent(Context context, Class activityClass, int notificationId) {

        Intent deviceIntent = new Intent(context, activityClass);
        deviceIntent.putExtra("notificationId",notificationId);
        int flags;
        // FLAG_IMMUTABLE is only added from API 30, R. Below that, no mutability flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }
        else {
            flags = 0;
        }
        // A random request code keeps separate notifications from sharing one PendingIntent.
        // Because of that, FLAG_UPDATE_CURRENT rarely has an earlier intent to update.
        return PendingIntent.getActivity(context, new Random().nextInt(),
                deviceIntent,
                flags | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Creates a PendingIntent which opens the activity with the notification id and data as extras.
     *
     * @param context Your base context.
     * @param activityClass Similar to Intent(this,MyActivity.class);
     * @param notificationId The unique notification id.
     * @param notificationData The notification data.
     * @return The PendingIntent for the notification.
     */
    protected PendingIntent createPendingIntent(Context context, Class activityClass, int notificationId, String notificationData) {

        Intent deviceIntent = new Intent(context, activityClass);
        deviceIntent.putExtra("notificationId",notificationId);
        deviceIntent.putExtra("notificationData",notificationData);
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }
        else {
            flags = 0;
        }
        // Same random request code and flag rules as the id-only overload.
        return PendingIntent.getActivity(context, new Random().nextInt(),
                deviceIntent,
                flags | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Creates a PendingIntent which opens the activity with the notification id and arguments as extras.
     *
     * @param context Your base context.
     * @param activityClass Similar to Intent(this,MyActivity.class);
     * @param notificationId The unique notification id.
     * @param notificationArguments The notification arguments.
     * @return The PendingIntent for the notification.
     */
    protected PendingIntent createPendingIntent(Context context, Class activityClass, int notificationId, Bundle notificationArguments) {

        Intent deviceIntent = new Intent(context, activityClass);
        deviceIntent.putExtra("notificationId",notificationId);
        deviceIntent.putExtra("notificationArguments",notificationArguments);
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }
        else {
            flags = 0;
        }
        // Same random request code and flag rules. The Bundle is passed as a single extra under
        // "notificationArguments".
        return PendingIntent.getActivity(context, new Random().nextInt(),
                deviceIntent,
                flags | PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
