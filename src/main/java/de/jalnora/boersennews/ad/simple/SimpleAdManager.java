package de.jalnora.boersennews.ad.simple;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import de.jalnora.boersennews.market.news.MarketNewsDispatcherActivity;
import de.jalnora.boersennews.navigation.BrowserManager;
import de.jalnora.boersennews.trading.TradingManager;
import de.jalnora.boersennews.trading.list.TradingListActivity;
import de.jalnora.boersennews.trading.purchase.TradingPurchaseActivity;

/**
 * A manager for handing simple ad clicks.
 */
public class SimpleAdManager {

    Context context;

    public SimpleAdManager(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Open link of given simple ad
     */
    public void openLink(@NonNull SimpleAdItem simpleAdItem) {
        // Link types are compared case-sensitively; any other type, including an empty one, does
        // nothing on click.
        if (simpleAdItem.getLinkType().equals("website")) {
            openWebsite(simpleAdItem.getLinkUrl());
        } else if (simpleAdItem.getLinkType().equals("news")) {
            openNewsDetails(simpleAdItem.getLinkUrl());
        } else if (simpleAdItem.getLinkType().equals("tradingAlarm")) {
            openTradingAlarm();
        }
    }

    /**
     * Open website with chrome custom tabs
     */
    protected void openWebsite(@NonNull String linkUrl) {
        // The URL is passed on unchecked.
        new BrowserManager().openChromeCustomTab(context, linkUrl);
    }

    /**
     * Open create a market news intent and open article within news dispatcher
     */
    protected void openNewsDetails(@NonNull String linkUrl) {
        // The news link travels as the intent data URI for the dispatcher to resolve.
        Intent intent = new Intent(context, MarketNewsDispatcherActivity.class);
        intent.setData(Uri.parse(linkUrl));
        // Started from the application context, with no new-task flag added here.
        context.startActivity(intent);
    }

    /**
     * Opens tradingAlarm list if user has subscription, if not, opens the trading purchase page.
     */
    protected void openTradingAlarm() {
        Intent intent;
        // Users without a subscription are sent to the purchase screen rather than the list.
        if (!new TradingManager().hasSubscription(context)) {
            intent = new Intent(context, TradingPurchaseActivity.class);
        } else {
            intent = new Intent(context, TradingListActivity.class);
        }
        context.startActivity(intent);
    }

}
