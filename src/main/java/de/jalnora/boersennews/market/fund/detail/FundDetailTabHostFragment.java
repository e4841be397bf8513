/*
 * Hosts a fund's detail screen as four tabs: profile, quotes, news and discussion. Each tab is
 * built from the same Detailable passed in through the arguments. init reads that argument back,
 * sets the title and feeds createPageList. The options menu is delegated to a
 * MarketProfileMenuManager, which is created with the menu and refreshed on each resume.
 */
package de.jalnora.boersennews.market.fund.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.fund.detail.discussion.FundDiscussionListFragment;
import de.jalnora.boersennews.market.fund.detail.news.FundNewsFragment;
import de.jalnora.boersennews.market.fund.detail.profile.FundProfileFragment;
import de.jalnora.boersennews.market.fund.detail.quote.FundQuoteFragment;
import de.jalnora.boersennews.menu.MarketProfileMenuManager;

import serenity.layout.TabHostFragment;
import serenity.navigation.pager.Page;
import serenity.navigation.pager.PageList;

/**
 * Fragment containing a tabbed view for the profile
 * 
 */
public class FundDetailTabHostFragment extends TabHostFragment {
    /**
     * The same key FundItem.getDetailIntent uses for its extra.
     */
    public static final String BUNDLE_KEY = "profilable";

    MarketProfileMenuManager menuManager;

    Detailable detailable;

    @Override
    public void onResume() {
        super.onResume();
        // The manager exists only after onCreateOptionsMenu, so the first resume may find it null.
        if (menuManager != null) {
            menuManager.updateMenu(getActionBarActivity());
        }
    }

    public static FundDetailTabHostFragment newInstance(Detailable profilable) {
        FundDetailTabHostFragment fragment = new FundDetailTabHostFragment();

        // Supply profilable input as an argument.
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY, profilable);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void init() {
        // The argument must also be a MarketItem, or the title cast throws.
        detailable = (Detailable) getArguments().getSerializable(BUNDLE_KEY);
        setTitle(((MarketItem) detailable).getShortName());
    }

    @Override
    protected PageList createPageList() {
        // Tabs appear in the order they are added.
        PageList pageList = new PageList();

        // Add pages to the list.
        pageList.add(new Page(FundProfileFragment.newInstance(detailable), getString(R.string.profile)));
        pageList.add(new Page(FundQuoteFragment.newInstance(detailable), getString(R.string.quotes)));
        pageList.add(new Page(FundNewsFragment.newInstance(detailable), getString(R.string.news)));
        pageList.add(new Page(FundDiscussionListFragment.newInstance(detailable), getString(R.string.discussion)));

        return pageList;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A new manager is built each time the menu is created, replacing the one onResume
        // refreshes.
        menuManager = new MarketProfileMenuManager((MarketItem) detailable);
        menuManager.onCreateOptionsMenu(menu, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The manager gets the first chance to handle the item. Anything it declines goes to the
        // superclass.
        if (menuManager.onOptionsItemSelected(getActionBarActivity(), item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
