/*
 * Wraps a market place ad with the application context. It reports views and clicks to the
 * boersennews API through SimpleNetworkClient and opens the ad's target URL in a Chrome custom
 * tab. performClick sends the click tracking call first and then opens the target.
 */
package de.jalnora.boersennews.ad.marketplace;

import android.content.Context;

import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.network.SimpleNetworkClient;

import de.jalnora.boersennews.network.Api;

public class MarketPlaceAdHelper {

    Context context;
    MarketPlaceAd ad;

    public MarketPlaceAdHelper(Context context, MarketPlaceAd ad) {
        // Only the application context is kept, so the helper holds no reference to the view or
        // activity that created it.
        this.context = context.getApplicationContext();
        this.ad = ad;
    }

    public static MarketPlaceAdHelper with(Context context, MarketPlaceAd ad) {
        return new MarketPlaceAdHelper(context, ad);
    }

    public void openTarget() {
        new BrowserManager().openChromeCustomTab(context, ad.getTargetUrl());
    }

    public void performClick() {
        trackClick();
        openTarget();
    }

    public void trackClick() {
        SimpleNetworkClient.get().call(Api.boersennews.trackMarketPlaceAdClick(ad.getId()));
    }

    public void trackView() {
        SimpleNetworkClient.get().call(Api.boersennews.trackMarketPlaceAdView(ad.getId()));
    }

}
