package de.jalnora.boersennews.overview;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.overview.discussion.WatchlistDiscussionFragment;
import de.jalnora.boersennews.overview.news.WatchlistNewsFragment;
import de.jalnora.boersennews.overview.synchronize.WatchlistSynchronizeFragment;

import serenity.layout.TabHostFragment;
import serenity.navigation.pager.Page;
import serenity.navigation.pager.PageList;

/**
 * Our overview tabhost fragment combines all overviews workflows
 * incl. watchlist news management, discussions, and synchronisation. </br>
 * Once created, it will show four tabs</br>
 * <p>1. Watchlist ({@link OverviewFragment})</p>
 * <p>2. News ({@link WatchlistNewsFragment})</p>
 * <p>3. Discussions ({@link WatchlistDiscussionFragment})</p>
 * <p>4. Synchronisation ({@link WatchlistSynchronizeFragment})</p>
 */
public class OverviewTabHostFragment extends TabHostFragment {

    /**
     * These indexes must match the order in which pages are added in createPageList.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int WATCHLIST_TAB = 0;
    @SuppressWarnings("WeakerAccess")
    public static final int WATCHLIST_NEWS_TAB = 1;
    @SuppressWarnings("WeakerAccess")
    public static final int WATCHLIST_DISCUSSION_TAB = 2;
    @SuppressWarnings("WeakerAccess")
    public static final int WATCHLIST_SYNCHRONIZATION_TAB = 3;

    /**
     * Fragments need a public no-argument constructor so the platform can recreate them.
     */
    public OverviewTabHostFragment() {
        super();
    }

    public static OverviewTabHostFragment newInstance() {
        return new OverviewTabHostFragment();
    }

    /**
     * Sets the host title after the base initialisation so it is not overwritten by it.
     */
    @Override
    protected void init() {
        super.init();
        setTitle(getString(R.string.overview));
    }

    /**
     * Tabbed overview fragment for market overview and watchlist.
     *
     * @return PageList
     */
    @Override
    public PageList createPageList() {
        PageList pages = new PageList();
        pages.add(new Page(OverviewFragment.newInstance(), getString(R.string.overview)));
        pages.add(new Page(WatchlistNewsFragment.newInstance(), getString(R.string.watchlist_news)));
        pages.add(new Page(WatchlistDiscussionFragment.newInstance(), getString(R.string.watchlist_discussion)));
        pages.add(new Page(WatchlistSynchronizeFragment.newInstance(), getString(R.string.watchlist_synchronise)));
        return pages;
    }
}
