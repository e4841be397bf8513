/*
 * Shows a fund's detail screen, with the fund tab host as master fragment and fund-specific ads.
 */
package de.jalnora.boersennews.market.fund.detail;

import de.jalnora.boersennews.ad.AdFragment;
import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.market.detail.MarketDetailActivity;

/**
 * Activity that displays detail information for a fund
 * 
 */
public class FundDetailActivity extends MarketDetailActivity {

    @Override
    public void createMasterFragment() {
        // The superclass setup runs first, so detailable is read only after it.
        super.createMasterFragment();
        setMasterFragment(FundDetailTabHostFragment.newInstance(detailable), "masterFragment");
    }

    @Override
    protected void showMasterAdFragment() {
        new AdManager().showMasterAdFragment(this, AdFragment.POSITION_FUNDS);
    }

}
