/*
 * Hosts the home tab as a chip container: getChipList builds the chips, and createFragment turns
 * the tag of a selected chip into the child fragment shown for it. Both methods read the current
 * user from UserLiveData, so the portfolio chip and its fragment exist only while a user value is
 * present. An observer on that LiveData schedules a chip list refresh whenever the user changes.
 * The toolbar shows either the logo or a version and host title, and each resume hands the
 * fragment to the hot stocks ad manager.
 */
package de.jalnora.boersennews.home;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.version.AppVersionManager;
import com.galdato.serenity4.navigation.chip.ChipItem;
import com.galdato.serenity4.navigation.chip.ChipList;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.chip.ChipAdFragment;
import de.jalnora.boersennews.ad.hotstocks.HotStocksClubAdManager;
import de.jalnora.boersennews.discussion.message.list.MessageListFragment;
import de.jalnora.boersennews.discussion.topic.list.TopicList;
import de.jalnora.boersennews.home.timeline.TimelineFragment;
import de.jalnora.boersennews.market.portfolio.detail.PortfolioFragment;
import de.jalnora.boersennews.market.watchlist.collection.WatchlistCollectionFragment;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.navigation.chip.ChipContainerFragment;
import de.jalnora.boersennews.navigation.chip.ChipListBuilder;
import de.jalnora.boersennews.navigation.chip.SortableChips;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.news.NewsCategory;
import de.jalnora.boersennews.news.list.NewsListFragment;
import de.jalnora.boersennews.settings.developer.DeveloperManager;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;

/**
 * Home tab with chips for overview, timeline, watchlists, personal news,
 * watchlist comments and (for logged-in users) the portfolio.
 */
public class HomeContainerFragment extends ChipContainerFragment implements SortableChips, TrackableScreen {

    /**
     * These tags are the chip ids in getChipList and the keys matched in createFragment, so a
     * changed value must stay equal in both places; the personal news and watchlist comments chips
     * use enum values as tags instead.
     */
    public static final String HOME_TAG = "HOME";
    public static final String FEED_TAG = "FEED";
    public static final String WATCHLIST_TAG = "WATCHLIST";
    public static final String PORTFOLIO_TAG = "PORTFOLIO";

    /**
     * Static so the home tracking config can be built without an instance; getScreenConfig simply
     * returns it.
     */
    public static ScreenConfig getHomeScreenConfig() {
        return ScreenConfig.create(AgofConfig.Category.HOME, AgofConfig.Creator.EDITORIAL, "Heute Tab");
    }

    /**
     * Matches the tag with equals against each known tag in turn and returns null for any tag it
     * does not know; a null tag throws a NullPointerException on the first comparison.
     */
    @Override
    public Fragment createFragment(Object tag) {
        User user = UserLiveData.getInstance().getValue();
        Fragment fragment = null;

        if (tag.equals(HOME_TAG)) {
            fragment = new HomeFragment();

        } else if (tag.equals(FEED_TAG)) {
            fragment = new TimelineFragment();

        } else if (tag.equals(WATCHLIST_TAG)) {
            fragment = WatchlistCollectionFragment.newInstance(false);

        } else if (tag.equals(NewsCategory.Name.PERSONAL_NEWS)) {
            fragment = NewsListFragment.newInstance(NewsCategory.Name.PERSONAL_NEWS, false);

        } else if (tag.equals(TopicList.Name.WATCHLIST_COMMENTS)) {
            fragment = MessageListFragment.newInstance(TopicList.Name.WATCHLIST_COMMENTS, false);

        } else if (tag.equals(PORTFOLIO_TAG) && user != null) {
            fragment = PortfolioFragment.newInstance(false);

        } else if (tag.equals("CHIP_AD")) {
            fragment = new ChipAdFragment();
        }
        return fragment;
    }

    @Override
    public ChipList getChipList() {
        User user = UserLiveData.getInstance().getValue();
        ChipList chipList = new ChipList(HOME_TAG);
        // Fragment.getString throws when no context is attached, so without a context this returns
        // a list with no chips at all.
        if (getContext() != null) {
            chipList.add(new ChipItem(HOME_TAG, getString(R.string.overview), v -> setCurrentItem(HOME_TAG)));
            chipList.add(new ChipItem(FEED_TAG, getString(R.string.timeline_label), v -> setCurrentItem(FEED_TAG)).setOptional(true, true));
            chipList.add(new ChipItem(WATCHLIST_TAG, getString(R.string.watchlists), v -> setCurrentItem(WATCHLIST_TAG)).setOptional(true,true));
            chipList.add(new ChipItem(NewsCategory.Name.PERSONAL_NEWS, NewsCategory.Name.PERSONAL_NEWS.getShortTitle(getContext()), v -> setCurrentItem(NewsCategory.Name.PERSONAL_NEWS)).setOptional(true));
            chipList.add(new ChipItem(TopicList.Name.WATCHLIST_COMMENTS, TopicList.Name.WATCHLIST_COMMENTS.getShortTitle(getContext()), v -> setCurrentItem(TopicList.Name.WATCHLIST_COMMENTS)).setOptional(true));
            // The portfolio chip is added only for a present user, so the chip list changes when
            // the user logs in or out.
            if (user != null) {
                chipList.add(new ChipItem(PORTFOLIO_TAG, getString(R.string.portfolio_short), v -> setCurrentItem(PORTFOLIO_TAG)).setOptional(true, true));
            }
            // The chip ad is added after all regular chips.
            ChipListBuilder.get().addChipAd(this, chipList);
        }
        return chipList;
    }

    @Override
    protected void initNavigation() {
        super.initNavigation();
        // Set after the superclass has built its navigation.
        setShowSingleTab(true);
    }

    @Override
    protected void initObservers() {
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed and
        // is added again when the view is recreated.
        UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);
        LoadHandling.forFragment(this, UserLiveData.getInstance());
    }

    @Override
    protected void initToolbar() {
        // Needs the view to exist already, because getView() is dereferenced without a null check.
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this);

        DeveloperManager developerManager = DeveloperManager.with(getContext());
        // When developer settings are available, the title reads "v", the version name, a space
        // and the API host key; otherwise the logo is shown.
        if (developerManager.isDeveloperSettingsAvailable()  ) {
            String version = AppVersionManager.getInstance(getContext()).getVersionName();
            String host = developerManager.getApiHostKey();
            toolbar.setTitle("v" + version + " " + host);
        } else {
            toolbar.showLogo();
        }
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return getHomeScreenConfig();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on the first.
        HotStocksClubAdManager.with(getContext()).run(this);
    }

    protected void onUserChanged(User user) {
        // Postpones notifyChipListChanged by 100 ms instead of calling it directly inside the
        // observer callback.
        Application.runDelayed(this::notifyChipListChanged, 100);
    }
}
