/*
 * Bond variant of the market detail screen: after the base master-fragment setup it installs a
 * bond tab host for the current detailable under the tag "masterFragment", and shows the master ad
 * at the bonds position.
 */
package de.jalnora.boersennews.market.bond.detail;

import de.jalnora.boersennews.ad.AdFragment;
import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.market.detail.MarketDetailActivity;

public class BondDetailActivity extends MarketDetailActivity {
    @Override
    public void createMasterFragment() {
        super.createMasterFragment();
        setMasterFragment(BondDetailTabHostFragment.newInstance(detailable), "masterFragment");
    }

    @Override
    protected void showMasterAdFragment() {
        // 3 = bond market type
        new AdManager().showMasterAdFragment(this, AdFragment.POSITION_BONDS);
    }
}
