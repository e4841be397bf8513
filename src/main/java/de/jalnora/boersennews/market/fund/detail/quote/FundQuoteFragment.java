/*
 * Quote tab for a fund. The item is stored under "marketItem", and quotes are requested by the
 * instrument id of the item returned by getMarketItem. Views are tracked under a path that
 * contains the fund's short name.
 */
package de.jalnora.boersennews.market.fund.detail.quote;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.fund.FundItem;
import de.jalnora.boersennews.market.quote.QuoteFragment;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.network.NetworkRequest;

/**
 * The quote tab of a fund, loading the quotes by the fund's instrument id.
 */
public class FundQuoteFragment extends QuoteFragment {

	public static FundQuoteFragment newInstance(Detailable fundItem) {
		FundQuoteFragment result = new FundQuoteFragment();

		MarketItem nfi = (MarketItem) fundItem;
		Bundle bundle = new Bundle();
		bundle.putSerializable("marketItem", nfi);
		result.setArguments(bundle);

		return result;
	}

	@Override
	public NetworkRequest createNetworkRequest(boolean forceRefresh) {
		// The market item must be a FundItem; forceRefresh does not change the request built here.
		FundItem fundItem = (FundItem) getMarketItem();

		return new BoersennewsApi(getActivity())
				.createRequestForProfileFundQuote(fundItem.getInstrumentId());
	}

	@Override
	public void trackView() {
		String trackingPath = getString(R.string.tracking_fund_detail_quotes);
		// getMarketItem and its short name must be non-null, because replace throws on a null
		// replacement.
		trackingPath = trackingPath.replace("%shortname%", getMarketItem()
				.getShortName());

		TrackingManager.getInstance(getActivity()).trackView(getActivity(),
				trackingPath, "Redaktion");
	}
}
