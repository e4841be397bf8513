/*
 * Currency detail screen: after the parent's master setup, it installs a tab host built from the
 * inherited detailable item and shows the master ad, passing 5.
 */
package de.jalnora.boersennews.market.currency.detail;

import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.market.detail.MarketDetailActivity;

public class CurrencyDetailActivity extends MarketDetailActivity {

  @Override
  public void createMasterFragment() {
    super.createMasterFragment();
    setMasterFragment(CurrencyDetailTabHostFragment.newInstance(detailable), "masterFragment");
  }

  @Override
  protected void showMasterAdFragment() {
    AdManager adManager = new AdManager();
    adManager.showMasterAdFragment(this, 5);
  }

}
