/*
 * Runs a widget refresh as queued background work: it starts one instant update and makes sure the
 * periodic update is scheduled.
 */
package de.jalnora.boersennews.widget;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
 * A service for updating all widgets.
 */
public class WidgetUpdateService extends JobIntentService {

    public static void update(Context context) {
        // Every request uses job id 0 and an empty intent.
        enqueueWork(context, WidgetUpdateService.class, 0, new Intent());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Widget.update(getApplicationContext());
        Widget.scheduleUpdates(getApplicationContext());

        stopSelf();
    }
}
