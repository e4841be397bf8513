/*
 * Tab host for a bond's detail screen, showing six tabs: profile, quotes, news, figures, base data
 * and discussion. The detailable is passed in through the fragment arguments by newInstance and
 * read back in loadArguments. init then uses it for the title, and createPageList hands it to each
 * tab fragment. The options menu is delegated to a MarketProfileMenuManager that is created when
 * the menu is built and refreshed on each resume.
 */
package de.jalnora.boersennews.market.bond.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.bond.detail.basedata.BondBaseDataFragment;
import de.jalnora.boersennews.market.bond.detail.discussion.BondDiscussionListFragment;
import de.jalnora.boersennews.market.bond.detail.figures.BondFiguresFragment;
import de.jalnora.boersennews.market.bond.detail.news.BondNewsFragment;
import de.jalnora.boersennews.market.bond.detail.profile.BondProfileFragment;
import de.jalnora.boersennews.market.bond.detail.quote.BondQuoteFragment;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.menu.MarketProfileMenuManager;

import serenity.layout.TabHostFragment;
import serenity.navigation.pager.Page;
import serenity.navigation.pager.PageList;

public class BondDetailTabHostFragment extends TabHostFragment {

    /**
     * Null until onCreateOptionsMenu runs, which is why onResume checks it before updating the
     * menu.
     */
    MarketProfileMenuManager menuManager;

    @Override
    public void onResume() {
        super.onResume();
        if (menuManager != null) {
            menuManager.updateMenu(getActionBarActivity());
        }
    }

    /**
     * Read from the "detailable" argument in loadArguments; init and createPageList cast it to
     * MarketItem, so it must be one.
     */
    Detailable detailable;

    /**
     * Stores the detailable as a Serializable argument, so it is restored with the fragment rather
     * than held only in a field.
     */
    public static BondDetailTabHostFragment newInstance(Detailable detailable) {
        BondDetailTabHostFragment fragment = new BondDetailTabHostFragment();

        Bundle args = new Bundle();
        args.putSerializable("detailable", detailable);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();
        detailable = ((Detailable) getArguments().getSerializable("detailable"));
    }

    @Override
    protected void init() {
        super.init();
        setTitle(((MarketItem) detailable).getShortName());
    }

    @Override
    protected PageList createPageList() {
        // Pages are added in tab order, with profile first and discussion last, and every page
        // gets the same detailable.
        PageList pageList = new PageList();

        pageList.add(new Page(BondProfileFragment.newInstance(detailable), getString(R.string.profile)));
        pageList.add(new Page(BondQuoteFragment.newInstance(detailable), getString(R.string.quotes)));
        pageList.add(new Page(BondNewsFragment.newInstance(detailable), getString(R.string.news)));
        pageList.add(new Page(BondFiguresFragment.newInstance(detailable), getString(R.string.figures)));
        pageList.add(new Page(BondBaseDataFragment.newInstance(detailable), getString(R.string.basedata)));
        pageList.add(new Page(BondDiscussionListFragment.newInstance(detailable), getString(R.string.discussion)));

        return pageList;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Rebuilt on each menu creation so it always wraps the current detailable.
        menuManager = new MarketProfileMenuManager((MarketItem) detailable);
        menuManager.onCreateOptionsMenu(menu, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu manager gets the first chance to handle the item; anything it does not claim
        // falls through to the superclass.
        if (menuManager.onOptionsItemSelected(getActionBarActivity(), item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
