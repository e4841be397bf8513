/*
 * Switches every placed widget of WidgetProvider between three children of one layout: loading,
 * error and list. show and showList both build a fresh layout with exactly one child visible and
 * push it to all widget ids at once. showList also binds the list to WidgetListViewService and
 * sets the click template that the rows' fill-in intents complete. updateList then only refreshes
 * the rows without changing which child is shown.
 */
package de.jalnora.boersennews.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;

/**
 * Shows one of the widget's three states (loading, error, list) on every placed widget of this app.
 */
public class WidgetViewManager {

    /**
     * Always the application context.
     */
    Context context;

    AppWidgetManager appWidgetManager;

    public WidgetViewManager(Context context) {
        // Keeping the application context avoids holding a shorter-lived context, such as an
        // activity, alive.
        this.context = context.getApplicationContext();
        this.appWidgetManager = AppWidgetManager.getInstance(this.context);
    }

    protected int[] getWidgetIds() {
        // Looks up the ids on every call, so widgets placed or removed in the meantime are
        // covered.
        return appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
    }

    public void showErrorLayout() {
        show(R.id.widget_error);
    }

    /**
     * Binds the list to the list service and lets its items open the app through one intent
     * template; each item adds its own target (see {@link WidgetClickTarget}).
     */
    public void showList() {
        RemoteViews views = createViews(R.id.widget_list);
        // WidgetListViewService supplies the rows that the list shows.
        views.setRemoteAdapter(R.id.widget_list, new Intent(context, WidgetListViewService.class));

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isWidgetIntent", true);
        // CLEAR_TOP removes activities above an existing MainActivity, so no second copy is
        // stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Mutable, so the fill-in intent of the clicked item can add its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and
        // refreshes its extras.
        views.setPendingIntentTemplate(R.id.widget_list, pendingIntent);

        // Replaces the whole layout, so the list becomes visible while loading and error are
        // hidden.
        appWidgetManager.updateAppWidget(getWidgetIds(), views);
    }

    public void showLoadingLayout() {
        show(R.id.widget_loading);
    }

    /**
     * Makes the list rebuild its items from the cached widget data.
     */
    public void updateList() {
        // Only asks the list's service to refill its rows; the visible child stays as set by show
        // or showList.
        appWidgetManager.notifyAppWidgetViewDataChanged(getWidgetIds(), R.id.widget_list);
    }

    protected RemoteViews createViews(int visibleViewId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        // Exactly one of the three children becomes visible; an id matching none of them hides all
        // three.
        views.setViewVisibility(R.id.widget_list, visibleViewId == R.id.widget_list ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.widget_loading, visibleViewId == R.id.widget_loading ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.widget_error, visibleViewId == R.id.widget_error ? View.VISIBLE : View.GONE);
        return views;
    }

    protected void show(int visibleViewId) {
        // Sends the freshly built layout to all widget ids in one call.
        appWidgetManager.updateAppWidget(getWidgetIds(), createViews(visibleViewId));
    }
}
