/*
 * Hands the market tab the process-wide teaser live data, so the data outlives and is shared
 * beyond this ViewModel.
 */
package de.jalnora.boersennews.market.overview;

import androidx.lifecycle.ViewModel;

public class MarketOverviewViewModel extends ViewModel {

    public MarketOverviewLiveData getMarketOverviewLiveData() {
        MarketOverviewLiveData.getInstance();
        return MarketOverviewLiveData.getInstance();
    }
}
