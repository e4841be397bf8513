/*
 * Hosts the news section as a chip-navigated container. createFragment turns each chip name into a
 * child fragment, and the chip list comes from ChipListBuilder. Once the view exists,
 * onViewCreated registers observers so that changes to the trading-tip settings rebuild the chips.
 * Bookmark events on the bus rebuild them too. The toolbar gets the news title and the hashtag
 * alert icon.
 */
package de.jalnora.boersennews.news;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.navigation.chip.ChipList;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.chip.ChipAdFragment;
import de.jalnora.boersennews.feed.FeedListFragment;
import de.jalnora.boersennews.market.tradingtip.TradingTipSettingsObservable;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.navigation.chip.ChipContainerFragment;
import de.jalnora.boersennews.navigation.chip.ChipListBuilder;
import de.jalnora.boersennews.navigation.chip.SortableChips;
import de.jalnora.boersennews.news.bookmark.NewsBookmarkEvent;
import de.jalnora.boersennews.news.list.NewsListFragment;
import de.jalnora.boersennews.news.overview.NewsOverviewFragment;

public class NewsContainerFragment extends ChipContainerFragment implements SortableChips {

    @Override
    public Fragment createFragment (Object name) {
        // Enum chip names map to the overview, the feed list or, for every other category, a news
        // list. A name that is neither an enum value nor the ad chip yields null.
        if (name instanceof NewsCategory.Name) {
            switch ((NewsCategory.Name) name) {
                case OVERVIEW:
                    return new NewsOverviewFragment();
                case FEEDS:
                    return FeedListFragment.newInstance(false);
                default:
                    return createNewsList((NewsCategory.Name) name);
            }
        } else if (name == "CHIP_AD") {
            return new ChipAdFragment();
        }

        return null;
    }

    /**
     * Subclasses can override this to build a different list for a category; the false flag is
     * passed through to NewsListFragment.
     */
    protected NewsListFragment createNewsList(NewsCategory.Name name) {
        return NewsListFragment.newInstance(name, false);
    }

    @Override
    public ChipList getChipList () {
        return ChipListBuilder.get().buildNews(this);
    }

    @Override
    protected void initNavigation () {
        super.initNavigation();
        setShowSingleTab(true);
    }

    @Override
    protected void initObservers () {
        super.initObservers();
        // Bound to the view lifecycle owner, so the observation ends with the view. Each settings
        // change asks for the chip list again.
        TradingTipSettingsObservable.observe(getViewLifecycleOwner(), this::notifyChipListChanged);
    }

    @Override
    protected void initToolbar () {
        ((Toolbar) getView().findViewById(R.id.toolbar)) //
            .register(this) //
            .setTitle(R.string.tab_news) //
            .showHashtagAlertIcon();
    }

    @Subscribe
    public void onBookmarkEvent(NewsBookmarkEvent event) {
        notifyChipListChanged();
    }

    @Override
    public void onPause () {
        super.onPause();
    }

    @Override
    public void onResume () {
        super.onResume();
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObservers();
    }

}
