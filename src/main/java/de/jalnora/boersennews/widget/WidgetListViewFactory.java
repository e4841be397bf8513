package de.jalnora.boersennews.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.jalnora.boersennews.ad.remote.InvestorAd;
import de.jalnora.boersennews.ad.remote.RemoteAd;
import de.jalnora.boersennews.ad.remote.RemoteAdInserter;
import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.ArrayList;
import java.util.List;

/**
 * Generates list items which consist of cached widget data.
 */
public class WidgetListViewFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * The position of the first possible ad in the list.
     */
    public static final int INVESTOR_AD_POSITION = 2;

    /**
     * The number of view types (normal list item view, section separator view, an ad view).
     */
    public static final int VIEW_TYPE_COUNT = 3;

    /**
     * Always the application context, taken in the constructor rather than the context passed in.
     */
    Context context;

    /**
     * Holds all items shown in the widget list.
     */
    ArrayList list = new ArrayList();

    public WidgetListViewFactory(Context context, Intent intent) {
        this.context = context.getApplicationContext();
    }

    /**
     * The main list creation method which aggregates the different list items to the RemoteViews.
     */
    protected void createList() {
        // Rebuilt from the cache on each data-set change; with no cached data the list is left
        // empty.
        WidgetData widgetData = WidgetDataProvider.get().getWidgetData();
        list.clear();

        if (widgetData != null) {
            if (widgetData.hasWatchlist()) {
                // Copies the watchlist so inserting an ad does not change the list held by the
                // cached WidgetData.
                List<Object> mainList = new ArrayList<>(widgetData.getWatchlist());
                // The ad position is capped at the list size: with one watchlist item the position
                // passed is 1, not 2.
                RemoteAdInserter.with(this.context).insertAd(mainList, RemoteAd.Location.WIDGET, Math.min(INVESTOR_AD_POSITION, mainList.size()));

                // With a watchlist the order is watchlist (with ad), a separator, then the market
                // overview without an ad.
                list.addAll(mainList);
                list.add(new WidgetSectionSeparator());
                list.addAll(widgetData.getMarketOverviewList());
            } else {
                List<Object> mainList = new ArrayList<>(widgetData.getMarketOverviewList());
                RemoteAdInserter.with(this.context).insertAd(mainList, RemoteAd.Location.WIDGET, Math.min(INVESTOR_AD_POSITION, mainList.size()));

                list.addAll(mainList);
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Positions past the end, or items of an unknown type, yield null.
        if (list.size() > position) {
            WidgetViewBuilder widgetViewBuilder = new WidgetViewBuilder(context);
            Object item = list.get(position);

            if (item instanceof Instrument) {
                return widgetViewBuilder.buildInstrumentView((Instrument) item);
            } else if (item instanceof WidgetSectionSeparator) {
                return widgetViewBuilder.buildSectionSeparator((WidgetSectionSeparator) item);
            } else if (item instanceof InvestorAd) {
                return widgetViewBuilder.buildInvestorAd((InvestorAd) item);
            }
        }

        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every type getViewAt can return: instrument, separator and investor ad.
        return VIEW_TYPE_COUNT;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across rebuilds; hasStableIds reports
        // false to match.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onCreate() {
        // Nothing to be done here.
    }

    @Override
    public void onDataSetChanged() {
        createList();
    }


    @Override
    public void onDestroy() {
        // Nothing to be done here.
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

}
