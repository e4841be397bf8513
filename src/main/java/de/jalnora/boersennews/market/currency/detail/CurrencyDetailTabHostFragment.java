/*
 * Tab host for one currency's detail screen. newInstance stores the item in the arguments, init
 * reads it back and sets the title from its short name, and createPageList builds the profile,
 * news and discussion pages around it, in that order. The options menu is delegated to a
 * MarketProfileMenuManager that is created in onCreateOptionsMenu, and onResume refreshes that
 * menu once the manager exists.
 */
package de.jalnora.boersennews.market.currency.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.currency.detail.discussion.CurrencyDiscussionListFragment;
import de.jalnora.boersennews.market.currency.detail.news.CurrencyNewsFragment;
import de.jalnora.boersennews.market.currency.detail.profile.CurrencyProfileFragment;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.menu.MarketProfileMenuManager;

import serenity.layout.TabHostFragment;
import serenity.navigation.pager.Page;
import serenity.navigation.pager.PageList;

public class CurrencyDetailTabHostFragment extends TabHostFragment {

  Detailable detailable;
  MarketProfileMenuManager menuManager;

  @Override
  public void onResume() {
    super.onResume();
    // The menu manager is only created when the options menu is built, so on a resume that comes
    // earlier it is still null and the refresh is skipped.
    if (menuManager != null) {
      menuManager.updateMenu(getActionBarActivity());
    }
  }

  public static CurrencyDetailTabHostFragment newInstance(Detailable detailable) {
    CurrencyDetailTabHostFragment currencyDetailTabHostFragment = new CurrencyDetailTabHostFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("detailable", detailable);
    currencyDetailTabHostFragment.setArguments(bundle);
    return currencyDetailTabHostFragment;
  }

  @Override
  protected void init() {
    // Arguments survive fragment re-creation, so the item is read back from them rather than kept
    // from newInstance; createPageList uses this field and relies on init having run first.
    detailable = (Detailable) getArguments().getSerializable("detailable");
    // The cast assumes that the detailable is also a MarketItem, as CurrencyItem is.
    setTitle(((MarketItem) detailable).getShortName());
  }

  @Override
  protected PageList createPageList() {
    PageList pageList = new PageList();
    Page pageProfile = new Page(CurrencyProfileFragment.newInstance(detailable), getString(R.string.profile));
    Page pageNews = new Page(CurrencyNewsFragment.newInstance(detailable), getString(R.string.news));
    Page pageDiscussion = new Page(CurrencyDiscussionListFragment.newInstance(detailable), getString(R.string.discussion));
    pageList.add(pageProfile);
    pageList.add(pageNews);
    pageList.add(pageDiscussion);
    return pageList;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    menuManager = new MarketProfileMenuManager((MarketItem) detailable);
    menuManager.onCreateOptionsMenu(menu, this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // menuManager is assigned in onCreateOptionsMenu, so this relies on the menu having been
    // created before any item can be selected; items the manager does not handle fall through to
    // the parent.
    if (menuManager.onOptionsItemSelected(getActionBarActivity(), item)) {
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

}
