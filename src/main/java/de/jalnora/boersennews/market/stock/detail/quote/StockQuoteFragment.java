/*
 * Shows the quote list of one stock. The fragment carries its stock under the "marketItem"
 * argument; the inherited QuoteFragment handles loading and display, and this class only supplies
 * the request, built from the stock's instrument id, and the page-view tracking.
 */
package de.jalnora.boersennews.market.stock.detail.quote;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.quote.QuoteFragment;
import de.jalnora.boersennews.market.stock.StockItem;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.network.NetworkRequest;

public class StockQuoteFragment extends QuoteFragment {

    /**
     * The item must be a MarketItem, or the cast throws ClassCastException.
     */
    public static StockQuoteFragment newInstance(Detailable item) {
        StockQuoteFragment fragment = new StockQuoteFragment();
        MarketItem marketItem = (MarketItem) item;
        
        Bundle b = new Bundle();
        b.putSerializable("marketItem", marketItem);
        fragment.setArguments(b);
        
        return fragment;
    }
    
    @Override
    public NetworkRequest createNetworkRequest(boolean force) {
        // The stored market item must be a StockItem; the force flag does not change the request.
        StockItem item = (StockItem) getMarketItem();
        return new BoersennewsApi(getActivity()).createRequestForProfileStockQuote(item.getInstrumentId());
    }
    
    @Override
    public void trackView() {
        TrackingManager trackingManager = TrackingManager.getInstance(getActivity());
        // The "%shortname%" placeholder in the tracking label is replaced with the stock's short
        // name.
        trackingManager.trackView(getActivity(), getString(R.string.tracking_stock_detail_quotes).replace("%shortname%", getMarketItem().getShortName()), "Redaktion");
    }
    
}
