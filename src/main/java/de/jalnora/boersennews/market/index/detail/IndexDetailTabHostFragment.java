/*
 * Hosts the tabbed detail view for one index: profile, news, top/flop, constituents and
 * discussion, each page built from the same detailable. The item arrives as a serialized fragment
 * argument and is unpacked in init. The options menu is handed to a MarketProfileMenuManager. The
 * manager is created when the menu is built and is asked to refresh its menu on each resume.
 */
package de.jalnora.boersennews.market.index.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.index.detail.constituents.IndexConstituentsFragment;
import de.jalnora.boersennews.market.index.detail.discussion.IndexDiscussionListFragment;
import de.jalnora.boersennews.market.index.detail.news.IndexNewsFragment;
import de.jalnora.boersennews.market.index.detail.profile.IndexProfileFragment;
import de.jalnora.boersennews.market.index.detail.topFlop.IndexTopFlopFragment;
import de.jalnora.boersennews.menu.MarketProfileMenuManager;

import serenity.layout.TabHostFragment;
import serenity.navigation.pager.Page;
import serenity.navigation.pager.PageList;

public class IndexDetailTabHostFragment extends TabHostFragment {
    /**
     * Restored from the arguments in init. It must also implement MarketItem, because init and
     * onCreateOptionsMenu cast it to MarketItem.
     */
    Detailable detailable;
    MarketProfileMenuManager menuManager;

    @Override
    public void onResume() {
        // menuManager exists only once onCreateOptionsMenu has run, so a resume before that point
        // skips the menu refresh.
        super.onResume();
        if (menuManager != null) {
            menuManager.updateMenu(getActionBarActivity());
        }
    }

    public static IndexDetailTabHostFragment newInstance(Detailable detailable) {
        IndexDetailTabHostFragment fragment = new IndexDetailTabHostFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("profilable", detailable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // The key "profilable" matches newInstance here and IndexItem.getDetailIntent.
        this.detailable = (Detailable) getArguments().getSerializable("profilable");
        setTitle(((MarketItem) detailable).getShortName());
    }

    @Override
    protected PageList createPageList() {
        // Pages are added in the order the tabs are meant to appear. Each page gets its own
        // fragment built from the same detailable.
        PageList result = new PageList();

        result.add(new Page(IndexProfileFragment.newInstance(detailable), getString(R.string.profile)));
        result.add(new Page(IndexNewsFragment.newInstance(detailable), getString(R.string.news)));
        result.add(new Page(IndexTopFlopFragment.newInstance(detailable), getString(R.string.top_flop)));
        result.add(new Page(IndexConstituentsFragment.newInstance(detailable), getString(R.string.constituents)));
        result.add(new Page(IndexDiscussionListFragment.newInstance(detailable), getString(R.string.discussion)));

        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A new manager replaces the old one each time the menu is rebuilt, so onResume always
        // refreshes the current menu.
        menuManager = new MarketProfileMenuManager((MarketItem) detailable);
        menuManager.onCreateOptionsMenu(menu, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // menuManager is set in onCreateOptionsMenu, which runs before any item of that menu can
        // be selected. Items the manager does not handle fall through to the superclass.
        if (menuManager.onOptionsItemSelected(getActionBarActivity(), menuItem)) {
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }
}
