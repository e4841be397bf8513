/*
 * Builds the crypto tab host, titled from the cryptos string, with the currency list page first
 * and the blockchain list page second; the tab order follows the order in which pages are added to
 * the list.
 */
package de.jalnora.boersennews.market.crypto;

import de.jalnora.boersennews.R;

import serenity.layout.TabHostFragment;
import serenity.navigation.pager.Page;
import serenity.navigation.pager.PageList;

public class CryptoListTabHostFragment extends TabHostFragment {

  public static CryptoListTabHostFragment newInstance() {
    return new CryptoListTabHostFragment();
  }

  @Override
  protected void init() {
    super.init();
    setTitle(getString(R.string.cryptos));
  }

  @Override
  protected PageList createPageList() {
    PageList pageList = new PageList();
    pageList.add(new Page(CryptoCurrencyListFragment.newInstance(), getString(R.string.crypto_currencies)));
    pageList.add(new Page(CryptoBlockChainListFragment.newInstance(), getString(R.string.crypto_blockchain)));
    return pageList;
  }

}
