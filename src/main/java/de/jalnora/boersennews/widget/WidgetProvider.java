/*
 * Receives widget broadcasts and starts a widget refresh through WidgetUpdateService, both for
 * system widget events and for its own UPDATE_ALL_WIDGETS action.
 */
package de.jalnora.boersennews.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Provides the AppWidget.
 */
public class WidgetProvider extends AppWidgetProvider {

    /**
     * [Internal] Defines the broadcast intent which informs the widget provider to update all widgets of this type.
     */
    public static final String ACTION_UPDATE_ALL_WIDGETS = "UPDATE_ALL_WIDGETS";

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget actions, such as calling onUpdate, before the
        // checks below run.
        super.onReceive(context, intent);

        boolean isActionAppWidgetEnabled = AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(intent.getAction());
        boolean isActionAppWidgetRestored = AppWidgetManager.ACTION_APPWIDGET_RESTORED.equals(intent.getAction());

        boolean isUpdateAllWidgets = ACTION_UPDATE_ALL_WIDGETS.equals(intent.getAction());

        // Refreshes when the first widget is enabled, when widgets are restored, or on
        // UPDATE_ALL_WIDGETS. Only that last action deletes the cached widget data first, so the
        // worker shows the loading layout until new data arrives.
        if (isActionAppWidgetEnabled || isActionAppWidgetRestored || isUpdateAllWidgets) {
            if (isUpdateAllWidgets) {
                Widget.clear();
            }

            Widget.updateViaService(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Widget.updateViaService(context);
    }

}
