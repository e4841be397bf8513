/*
 * Shows the detail screen for an index by installing an IndexDetailTabHostFragment, built from the
 * inherited detailable, as its master fragment.
 */
package de.jalnora.boersennews.market.index.detail;

import de.jalnora.boersennews.market.detail.MarketDetailActivity;

public class IndexDetailActivity extends MarketDetailActivity {

    @Override
    public void createMasterFragment() {
        super.createMasterFragment();
        setMasterFragment(IndexDetailTabHostFragment.newInstance(detailable), "masterFragment");
    }

}
