/*
 * Bond overview screen: a market news list fragment whose data comes from the bond-overview
 * request. Its views are tracked under the bonds-overview screen name with the "Redaktion" label,
 * and loading and display are left to MarketNewsListFragment.
 */
package de.jalnora.boersennews.market.bond.list.overview;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.network.NetworkRequest;

public class BondOverviewFragment extends MarketNewsListFragment {

    public static BondOverviewFragment newInstance() {
        return new BondOverviewFragment();
    }

    @Override
    public NetworkRequest createNetworkRequest() {
        return new BoersennewsApi(getActivity()).createRequestForBondOverview();
    }

    @Override
    public void trackView() {
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_bonds_overview), "Redaktion");
    }

    @Override
    public boolean isTrackable() {
        return true;
    }
}
