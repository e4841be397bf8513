/*
 * Hosts the crypto section: after the parent's master setup, it installs the two-tab crypto host
 * as master fragment and shows the master ad, passing 6.
 */
package de.jalnora.boersennews.market.crypto;

import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.market.news.MarketNewsActivity;

public class CryptoListActivity extends MarketNewsActivity {

  @Override
  public void createMasterFragment() {
    super.createMasterFragment();
    getMasterDetailManager().setMasterFragment(CryptoListTabHostFragment.newInstance(), "masterFragment");
  }

  @Override
  protected void showAdFragment() {
    AdManager adManager = new AdManager();
    adManager.showMasterAdFragment(this, 6);
  }

}
