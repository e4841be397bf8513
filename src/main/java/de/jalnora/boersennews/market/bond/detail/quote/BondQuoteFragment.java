/*
 * Quote tab for one bond. The factory stores the item in the arguments, createNetworkRequest
 * builds the bond quote request from the item's instrument id, and trackView reports the screen
 * with the short name filled into the tracking text.
 */
package de.jalnora.boersennews.market.bond.detail.quote;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.bond.BondItem;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.quote.QuoteFragment;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.network.NetworkRequest;

/**
 * the quote view to show the bond details of one bond.
 */
public class BondQuoteFragment extends QuoteFragment {

    public static BondQuoteFragment newInstance(Detailable detail) {
        BondQuoteFragment f = new BondQuoteFragment();
        MarketItem marketItem = (MarketItem) detail;
        Bundle args = new Bundle();
        args.putSerializable("marketItem", marketItem);
        f.setArguments(args);
        return f;
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean forceUpdate) {
        // getMarketItem must return a BondItem here, or the cast throws ClassCastException.
        final BondItem item = (BondItem) getMarketItem();
        return new BoersennewsApi(getActivity()).createRequestForProfileBondQuote(item.getInstrumentId());
    }

    @Override
    public void trackView() {
        // The short name is inserted as it is; a null short name makes String.replace throw
        // NullPointerException.
        TrackingManager.getInstance(getActivity()).trackView(getActivity(),
                getString(R.string.tracking_bond_detail_quotes).replace("%shortname%", getMarketItem().getShortName()),
                "Redaktion");
    }

}
