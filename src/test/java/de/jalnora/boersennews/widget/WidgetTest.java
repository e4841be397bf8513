package de.jalnora.boersennews.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void placedWidgetLoadsAndListsMarketOverview() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // as on a device, androidx.startup's provider (from the manifest) sets WorkManager up
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // as on a device, the app runs in its default process (WorkManager runs work only there)
        context.getApplicationInfo().processName = context.getPackageName();
        androidx.work.Logger.setLogger(new androidx.work.Logger.LogcatLogger(android.util.Log.VERBOSE));
        System.out.println("WIDGET proc " + android.app.Application.getProcessName() + " / " + context.getApplicationInfo().processName);
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int widgetId = shadowOf(appWidgetManager).createWidget(WidgetProvider.class, R.layout.widget);
        System.out.println("WIDGET created " + widgetId);

        Robolectric.setupService(WidgetUpdateService.class).onHandleWork(new Intent());
        View widget = shadowOf(appWidgetManager).getViewFor(widgetId);
        for (int i = 0; i < 100 && (!WidgetDataProvider.get().hasWidgetData()
                || widget.findViewById(R.id.widget_list).getVisibility() != View.VISIBLE); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            widget = shadowOf(appWidgetManager).getViewFor(widgetId);
            if (i % 10 == 0) System.out.println("WIDGET loading=" + widget.findViewById(R.id.widget_loading).getVisibility() + " list=" + widget.findViewById(R.id.widget_list).getVisibility()
                    + " work=" + androidx.work.WorkManager.getInstance(context).getWorkInfosForUniqueWork(Widget.WIDGET_INSTANT_UPDATE_WORK_NAME).get());
        }
        System.out.println("WIDGET data " + WidgetDataProvider.get().hasWidgetData());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_list).getVisibility());

        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.setupService(WidgetListViewService.class).onGetViewFactory(new Intent());
        factory.onDataSetChanged();
        System.out.println("WIDGET count " + factory.getCount());
        assertTrue(factory.getCount() > 0);
        Instrument first = WidgetDataProvider.get().getWidgetData().getMarketOverviewList().get(0);
        RemoteViews item = factory.getViewAt(0);
        View itemView = item.apply(context, new FrameLayout(context));
        System.out.println("WIDGET item " + ((TextView) itemView.findViewById(R.id.name)).getText() + " " + ((TextView) itemView.findViewById(R.id.quote)).getText());
        assertEquals(first.getShortestName(), ((TextView) itemView.findViewById(R.id.name)).getText().toString());
    }
}
