/*
 * Government bond list screen: a market news list fragment that loads from the state-bond request.
 * Its views are tracked under the state-bonds screen name with the "Redaktion" label.
 */
package de.jalnora.boersennews.market.bond.list.state;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.network.NetworkRequest;

public class StateBondFragment extends MarketNewsListFragment {

    public static StateBondFragment newInstance() {
        return new StateBondFragment();
    }

    @Override
    public NetworkRequest createNetworkRequest() {
        return new BoersennewsApi(getActivity()).createRequestForStateBond();
    }

    @Override
    public void trackView() {
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_bonds_statebonds), "Redaktion");
    }

    @Override
    public boolean isTrackable() {
        return true;
    }

}
