/*
 * Shows the quote page for a derivative. newInstance stores the item in the fragment arguments
 * under "marketItem", createNetworkRequest asks the API for the derivative quote by instrument id,
 * and trackView reports the screen under a name that includes the item's short name.
 */
package de.jalnora.boersennews.market.derivative.detail.quote;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.derivative.DerivativeItem;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.quote.QuoteFragment;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.network.NetworkRequest;

public class DerivativeQuoteFragment extends QuoteFragment {

	public static DerivativeQuoteFragment newInstance(final Detailable detailable) {
		final DerivativeQuoteFragment fragment = new DerivativeQuoteFragment();
		final MarketItem marketItem = (MarketItem) detailable;
		final Bundle args = new Bundle();
		args.putSerializable("marketItem", marketItem);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public NetworkRequest createNetworkRequest(final boolean forceRefresh) {
		// The cast assumes the fragment was created with a DerivativeItem; any other MarketItem
		// fails here with a ClassCastException.
		final DerivativeItem derivativeItem = (DerivativeItem) getMarketItem();
		return new BoersennewsApi(getActivity())
				.createRequestForProfileDerivativeQuote(derivativeItem.getInstrumentId());
	}

	@Override
	public void trackView() {
		// The %shortname% placeholder in the tracking string resource is replaced by the item's
		// short name, so each derivative is reported as its own view.
		TrackingManager.getInstance(getActivity()).trackView(
				getActivity(),
				getString(R.string.tracking_derivative_detail_quotes).replace("%shortname%",
						getMarketItem().getShortName()), "Redaktion");
	}
}
