/*
 * Hosts the search screen, which has a toolbar with the query field, a tab strip and a three-page
 * pager for market, news and community results. onViewCreated wires these up in a fixed order. The
 * pager adapter calls onDataChanged after it rebuilds a page's list, and screen tracking fires
 * there for the visible tab. Clicks on instruments, topics and users in the result lists arrive
 * through the listener interfaces, are reported to SearchTracker and then open the matching detail
 * screen.
 */
package de.jalnora.boersennews.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.LayoutResetter;
import com.galdato.serenity4.app.layout.WithoutTabBar;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.topic.OnTopicClickListener;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.OnInstrumentClickListener;
import de.jalnora.boersennews.market.watchlist.WatchlistManager;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.search.market.MarketResultActionInterface;
import de.jalnora.boersennews.search.market.MarketSearchLiveData;
import de.jalnora.boersennews.search.user.OnUserClickListener;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.Tracker;
import de.jalnora.boersennews.user.User;

public class SearchFragment extends SerenityFragment implements WithoutTabBar, OnInstrumentClickListener,
        OnUserClickListener, OnTopicClickListener, MarketResultActionInterface {

    /**
     * Static, so a reopened search screen lands on the tab last viewed; it starts at the market
     * tab (0). The pager's page listener writes it, and tracking and scroll-to-top read it.
     */
    static int selectedTab = SearchPagerAdapter.MARKET_POSITION;
    SearchPagerAdapter pagerAdapter;
    /**
     * Null until initObservers runs in onViewCreated, so getWatchlistManager returns null before
     * that.
     */
    WatchlistManager watchlistManager;
    SearchToolbar searchToolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public WatchlistManager getWatchlistManager() {
        return watchlistManager;
    }

    protected void iniTabLayout() {
        tabLayout = getView().findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the tab that is already shown scrolls its page back to the top; plain tab
            // changes are handled by the pager listener.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                scrollPageToTop();
            }
        });
    }

    protected void initObservers() {
        watchlistManager = new WatchlistManager();
        LoadHandling.withDialog(SearchFragment.this, watchlistManager.getLoader());
    }

    protected void initPagerAdapter() {
        pagerAdapter = new SearchPagerAdapter(SearchFragment.this);
    }

    protected void initToolbar() {
        searchToolbar = getView().findViewById(R.id.toolbar);
        searchToolbar.register(this);
    }

    protected void initViewPager() {
        viewPager = getView().findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This only records the tab; tracking is sent when that page's data next changes
                // (see onDataChanged), not here.
                selectedTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Builds the tabs from the adapter's page titles, so tabLayout and pagerAdapter must both
        // exist first; the jump to selectedTab without animation then shows the restored tab at
        // once.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(selectedTab, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resource(R.layout.search_fragment)
                .get();
    }

    /**
     * Called by the pager adapter after it submits a new list for a page; only the visible page is
     * tracked, so results landing on hidden tabs send nothing.
     */
    public void onDataChanged(int position) {
        if (position == selectedTab) {
            trackScreenChange(position);
        }
    }

    @Override
    public void onInstrumentClick(Instrument instrument) {
        SearchTracker.get().track(instrument);
        Navigator.get().openMarketDetail(getTabFragmentManager(), instrument, true);
    }

    @Override
    public void onTopicClick(Topic topic) {
        SearchTracker.get().track(topic);
        Navigator.get().openTopic(getTabFragmentManager(), topic);
    }

    @Override
    public void onUserClick(User user) {
        SearchTracker.get().track(user);
        Navigator.get().openUserProfile(getTabFragmentManager(), user.getId(), user.getName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: the toolbar must exist before showKeyboard uses it, the adapter before
        // the pager receives it, and the tab layout before setupWithViewPager.
        initToolbar();
        initPagerAdapter();
        iniTabLayout();
        initViewPager();
        initObservers();
        showKeyboard();
    }

    protected void scrollPageToTop() {
        // Null when the selected page has not been created yet; then nothing happens, not even
        // hiding the keyboard.
        View view = pagerAdapter.getView(selectedTab);

        if (view != null) {
            Keyboard.hide(this);
            LayoutResetter.with(view).tryBest();
        }
    }

    protected void showKeyboard() {
        // Focuses the query field only when no query has been entered yet; a screen opened with an
        // existing query does not focus it.
        if (SearchQuery.getInstance().getValue() == null) {
            searchToolbar.getSearchView().focus();
        }
    }

    protected void trackScreenChange(int position) {
        // Any position other than the three tab constants sends no tracking.
        switch (position) {
            case SearchPagerAdapter.COMMUNITY_POSITION:
                trackScreenChange(AgofConfig.Category.PANEL, AgofConfig.Creator.USER);
                break;
            case SearchPagerAdapter.NEWS_POSITION:
                trackScreenChange(AgofConfig.Category.NEWS, AgofConfig.Creator.EDITORIAL);
                break;
            case SearchPagerAdapter.MARKET_POSITION:
                trackScreenChange(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL);
                break;
        }
    }

    protected void trackScreenChange(AgofConfig.Category category, AgofConfig.Creator creator) {
        // Uses selectedTab rather than the caller's position; onDataChanged only gets here when
        // the two are equal.
        String currentPageTitle = pagerAdapter.getPageTitle(selectedTab).toString();
        String lastValidQuery = MarketSearchLiveData.getInstance().getLastValidQuery();

        // The query always comes from the market search, whatever the tab. A last valid query
        // "dax" on the news tab gives "Suchergebnisse " + news title + " dax"; with no query there
        // is no trailing space.
        String queryNote = lastValidQuery != null ? " " + lastValidQuery : "";
        String title = "Suchergebnisse " + currentPageTitle + queryNote;

        Tracker.with(getContext()).trackScreen(ScreenConfig.create(category, creator, title));
    }
}
