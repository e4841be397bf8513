/*
 * Places a home-screen widget through Robolectric's AppWidgetManager shadow and follows it until
 * its list shows market data. WorkManager is set up as the manifest would set it up, through the
 * androidx.startup provider, but the update job is run by hand through
 * WidgetUpdateService.onHandleWork. Once WidgetDataProvider has data and the widget's list is
 * visible, the RemoteViewsFactory from WidgetListViewService must show the first instrument's
 * shortest name in its first row.
 */
package de.jalnora.boersennews.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void placedWidgetLoadsAndListsMarketOverview() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // as on a device: the app runs in its default process (WorkManager runs work only there),
        // and androidx.startup's provider from the manifest sets WorkManager up
        context.getApplicationInfo().processName = context.getPackageName();
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // createWidget inflates R.layout.widget for WidgetProvider and returns the widget id used
        // to read its view below.
        int widgetId = shadowOf(appWidgetManager).createWidget(WidgetProvider.class, R.layout.widget);

        // the job the provider enqueued (the job scheduler runs none here)
        Robolectric.setupService(WidgetUpdateService.class).onHandleWork(new Intent());
        // The result of idleUntil is not asserted here. The assertEquals below fails instead if
        // the list never became visible.
        de.jalnora.boersennews.community.AppScreens.idleUntil(() -> WidgetDataProvider.get().hasWidgetData()
                && shadowOf(appWidgetManager).getViewFor(widgetId).findViewById(R.id.widget_list).getVisibility() == View.VISIBLE);
        View widget = shadowOf(appWidgetManager).getViewFor(widgetId);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_list).getVisibility());

        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.setupService(WidgetListViewService.class).onGetViewFactory(new Intent());
        // onDataSetChanged makes the factory load its rows before its count and views are read.
        factory.onDataSetChanged();
        assertTrue(factory.getCount() > 0);
        Instrument first = WidgetDataProvider.get().getWidgetData().getMarketOverviewList().get(0);
        // apply inflates the RemoteViews into a real view under a throwaway parent, so the row's
        // text can be read.
        View item = factory.getViewAt(0).apply(context, new FrameLayout(context));
        assertEquals(first.getShortestName(), ((TextView) item.findViewById(R.id.name)).getText().toString());
    }
}
