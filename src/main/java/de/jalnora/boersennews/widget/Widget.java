package de.jalnora.boersennews.widget;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

/**
 * Refreshes and updates widgets.
 */
public class Widget {

    /**
     * The unique name of this update task.
     */
    public static final String WIDGET_INSTANT_UPDATE_WORK_NAME = "widgetInstantUpdate";

    /**
     * The unique name of the widget's periodic update task.
     */
    public static final String WIDGET_PERIODIC_UPDATE_WORK_NAME = "widgetPeriodicUpdate";

    /**
     * The minimal repeat interval.
     */
    public static final long INTERVAL = 10;

    /**
     * The minimal repeat interval time unit.
     */
    public static final TimeUnit INTERVAL_UNIT = TimeUnit.MINUTES;

    /**
     * Minimal flex interval beginning from the next time following the repeat interval.
     */
    public static final long FLEX_INTERVAL = 5;

    /**
     * The minimal flex interval time unit.
     */
    public static final TimeUnit FLEX_INTERVAL_UNIT = INTERVAL_UNIT;

    /**
     * Removes all cached widget data.
     */
    public static void clear() {
        WidgetDataProvider.get().clear();
    }

    /**
     * Schedules a periodic update task.
     *
     * @param context the application context
     */
    public static void scheduleUpdates(Context context) {
        // With a 10-minute interval and a 5-minute flex, each run may start anywhere in the last
        // five minutes of its ten-minute period.
        PeriodicWorkRequest snoozeWorkRequest = new PeriodicWorkRequest.Builder(WidgetUpdateWorker.class, INTERVAL, INTERVAL_UNIT, FLEX_INTERVAL, FLEX_INTERVAL_UNIT).build();
        // KEEP leaves an already scheduled periodic task untouched, so calling this on every
        // update does not reset its timing.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(WIDGET_PERIODIC_UPDATE_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, snoozeWorkRequest);
    }

    /**
     * Starts an instant update task.
     *
     * @param context the application context
     */
    public static void update(Context context) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WidgetUpdateWorker.class).build();
        // KEEP drops this request while an instant update with the same name is still pending or
        // running, so a burst of calls collapses into one run.
        WorkManager.getInstance(context).enqueueUniqueWork(WIDGET_INSTANT_UPDATE_WORK_NAME, ExistingWorkPolicy.KEEP, request);
    }

    /**
     * Updates widgets via service.
     *
     * @param context the application context
     */
    public static void updateViaService(Context context) {
        // Goes through the job service, which then enqueues both the instant and the periodic
        // work.
        WidgetUpdateService.update(context);
    }

}
