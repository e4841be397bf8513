/*
 * Hosts the commodity detail tabs: profile, news and discussion, each built from the same
 * detailable item. The item is passed through fragment arguments, read back in init, and also
 * drives the title and the options menu, whose manager is created when the menu is built.
 */
package de.jalnora.boersennews.market.commodity.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.commodity.detail.discussion.CommodityDiscussionListFragment;
import de.jalnora.boersennews.market.commodity.detail.news.CommodityNewsFragment;
import de.jalnora.boersennews.market.commodity.detail.profile.CommodityProfileFragment;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.menu.MarketProfileMenuManager;

import serenity.layout.TabHostFragment;
import serenity.navigation.pager.Page;
import serenity.navigation.pager.PageList;

public class CommodityDetailTabHostFragment extends TabHostFragment {

    Detailable detailable;
    MarketProfileMenuManager menuManager;

	@Override
	public void onResume() {
		super.onResume();
		// The menu manager exists only after onCreateOptionsMenu has run, so a resume before that
		// finds it null.
		if (menuManager != null) {
			menuManager.updateMenu(getActionBarActivity());
		}
	}
	
    public static CommodityDetailTabHostFragment newInstance(Detailable detailable) {
        CommodityDetailTabHostFragment commodityTableHostFragment = new CommodityDetailTabHostFragment();

        // Storing the item in arguments rather than a field lets it survive fragment recreation.
        Bundle arguments = new Bundle();
        arguments.putSerializable("detailable", detailable);
        commodityTableHostFragment.setArguments(arguments);
        return commodityTableHostFragment;
    }

    @Override
    protected void init() {
        detailable = (Detailable) getArguments().getSerializable("detailable");
        // The item must be both Detailable and a MarketItem, or this cast fails.
        setTitle(((MarketItem)detailable).getShortName());
    }

    @Override
    protected PageList createPageList() {
        PageList pageList = new PageList();

        pageList.add(new Page(CommodityProfileFragment.newInstance(detailable), getString(R.string.profile)));
        pageList.add(new Page(CommodityNewsFragment.newInstance(detailable), getString(R.string.news)));
        pageList.add(new Page(CommodityDiscussionListFragment.newInstance(detailable), getString(R.string.discussion)));

        return pageList;
    }


    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	// A new manager is made each time the menu is built, replacing any earlier one.
    	menuManager = new MarketProfileMenuManager((MarketItem)detailable);
    	menuManager.onCreateOptionsMenu(menu,CommodityDetailTabHostFragment.this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
       	// Items the manager handles stop here; all others fall to the default handling.
       	if (menuManager.onOptionsItemSelected(getActionBarActivity(), item)) {
       		return true;
    	}
       	
		return super.onOptionsItemSelected(item);
	}
}
