/*
 * Supplies the crypto currency news tab by reusing the parent market news list and changing only
 * two things: the request it loads, which is the crypto currency feed, and the label under which
 * views are tracked.
 */
package de.jalnora.boersennews.market.crypto;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.network.NetworkRequest;

public class CryptoCurrencyListFragment extends MarketNewsListFragment {

  public static CryptoCurrencyListFragment newInstance() {
    return new CryptoCurrencyListFragment();
  }

  @Override
  public NetworkRequest createNetworkRequest() {
    return new BoersennewsApi(getActivity()).createRequestForCryptoCurrencyList();
  }

  @Override
  public void trackView() {
    TrackingManager trackingManager = TrackingManager.getInstance(getActivity());
    // The view is reported under the crypto currencies tracking string with the fixed category
    // "Redaktion", the same category the blockchain tab uses.
    trackingManager.trackView(getActivity(), getString(R.string.tracking_crypto_currencies), "Redaktion");
  }

  @Override
  public boolean isTrackable() {
    return true;
  }

}
