/*
 * Shows a scrollable news list for a category, an instrument or a watchlist, chosen by which
 * factory method built the arguments, with an optional toolbar. The NewsListViewModel owns the
 * live data. Whenever that data or the ad settings change, updateList builds a fresh display list
 * and submits it to the RecyclerView's adapter: an optional audio summary banner, the news, a
 * possible investor ad and a discussion banner. onViewCreated creates the banner manager before
 * the observers because updateList depends on it, and the raw news list is exposed through
 * HasNewsList.
 */
package de.jalnora.boersennews.news.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.model.loader.network.FragmentLoadHandler;
import com.galdato.serenity4.notification.Notifier;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.dianomi.DianomiAd;
import de.jalnora.boersennews.ad.remote.RemoteAd;
import de.jalnora.boersennews.ad.remote.RemoteAdInserter;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.app.FeatureManager;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.NewsCategory;
import de.jalnora.boersennews.news.detail.pager.HasNewsList;
import de.jalnora.boersennews.notification.NotificationBuilder;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.tts.banner.TTSBanner;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class NewsListFragment extends SerenityFragment implements HasNewsList, TrackableScreen {

    /**
     * Index at which investor ads go when the display list is long enough.
     */
    public static final int DIANOMI_AD_POSITION = 3;

    NewsListViewModel viewModel;

    AdBannerManager adBannerManager;

    RecyclerView recyclerView;

    /**
     * Defaults to showing the toolbar.
     */
    public static NewsListFragment newInstance(NewsCategory.Name categoryName) {
        return newInstance(categoryName, true);
    }

    public static NewsListFragment newInstance(NewsCategory.Name categoryName, boolean withToolbar) {
        Bundle args = new Bundle();
        args.putSerializable("categoryName", categoryName);
        args.putBoolean("withToolbar", withToolbar);

        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the wrapped instrument, which the title uses, together with its id.
     */
    public static NewsListFragment newInstance(Instrument instrument, boolean withToolbar) {
        Bundle args = new Bundle();
        args.putParcelable("instrument", Parcels.wrap(instrument));
        args.putInt("instrumentId", instrument.getId());
        args.putBoolean("withToolbar", withToolbar);

        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the category alongside the watchlist id, so the category title and the category cases
     * in updateList still apply.
     */
    public static NewsListFragment newWatchlistNewsInstance(NewsCategory.Name categoryName, int watchlistId, boolean withToolbar) {
        Bundle args = new Bundle();
        args.putSerializable("categoryName", categoryName);
        args.putInt("watchlistId", watchlistId);
        args.putBoolean("withToolbar", withToolbar);

        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected void cancelPersonalNewsNotification() {
        // dismiss notification if personal news are displayed
        Notifier.with(getContext()).cancel(NotificationBuilder.PERSONAL_NEWS_NOTIFICATION);
    }

    /**
     * Returns null for instrument lists and when there are no arguments.
     */
    protected NewsCategory.Name getCategoryName() {
        if (getArguments() != null && getArguments().containsKey("categoryName")) {
            return (NewsCategory.Name) getArguments().getSerializable("categoryName");
        }
        return null;
    }

    protected Instrument getInstrument() {
        return Parcels.unwrap(getArguments().getParcelable("instrument"));
    }

    /**
     * Returns the title for the list.
     *
     * @return The title.
     */
    protected String getListTitle() {
        // The sources are checked in this order: an explicit title argument, the category title,
        // then the instrument's shortest name put in place of %name% in the string resource. If
        // none of them applies, the fixed fallback is returned.
        if (getArguments() != null) {
            // title as argument was found
            if (getArguments().containsKey("title")) {
                return getArguments().getString("title");
            }

            // get title from category
            NewsCategory.Name categoryName = getCategoryName();
            if (categoryName != null) {
                return categoryName.getTitle(getContext());
            }

            // get title from instrument
            if (getInstrument() != null) {
                return getString(R.string.news_title_with_name).replace("%name%", getInstrument().getShortestName());
            }
        }

        return "News-Liste";
    }

    @Override
    public List<News> getNewsList() {
        // The current value, which is null until the first load or cache read delivers a list.
        return viewModel.getNewsListLiveData().getValue();
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(AgofConfig.Category.NEWS, AgofConfig.Creator.EDITORIAL, getListTitle());
    }

    public boolean hasToolbar() {
        // No arguments means a toolbar; when arguments exist, a missing withToolbar flag reads as
        // false.
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    protected void initManagers() {
        adBannerManager = AdBannerManager.with(getContext());
    }

    protected void initObservers() {
        // LiveData calls observers only once the view lifecycle has started, which is after
        // onViewCreated, so recyclerView is set by the time updateList first runs from here.
        viewModel.getNewsListLiveData().observe(getViewLifecycleOwner(), (value) -> updateList());

        // setup empty view
        FragmentLoadHandler loadHandler = LoadHandling.forFragment(this, viewModel.getNewsListLiveData());
        // Bookmarks get their own empty-state icon and text; every other list shares the generic
        // ones.
        if (getCategoryName() == NewsCategory.Name.BOOKMARKED_NEWS) {
            loadHandler.setEmptyStyle(R.drawable.bookmark_black, getString(R.string.no_bookmarked_news));
        } else {
            loadHandler.setEmptyStyle(R.drawable.news_black, getString(R.string.no_news));
        }

        // setup ad observation
        AdSettingsObservable.observe(getViewLifecycleOwner(), () -> updateList());
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        // The adapter is a BaseAdapter, which takes the mixed item types that updateList submits.
        recyclerView.with(new BaseAdapter(this))
                .autoScrollToTop();

        int padding = getResources().getDimensionPixelSize(R.dimen.space);

        // top padding only below the toolbar
        if (hasToolbar()) {
            recyclerView.setPaddingTop(padding);
        }
        recyclerView.setPaddingBottom(padding);
    }

    protected void initToolbar() {
        if (hasToolbar()) {
            Toolbar toolbar = getView().findViewById(R.id.toolbar);
            toolbar.register(this)
                    .setTitle(getListTitle());
        }
    }

    protected void insertInvestorAd(List list, RemoteAd.Location location) {
        // When the list has more than DIANOMI_AD_POSITION entries, the ad goes at index 3,
        // counting any audio banner; shorter lists let the inserter pick the spot. For example, a
        // banner plus 2 news is only 3 entries, so no index is given.
        if (list.size() > DIANOMI_AD_POSITION) {
            RemoteAdInserter.with(getContext()).insertAd(list, location, DIANOMI_AD_POSITION);
        } else {
            RemoteAdInserter.with(getContext()).insertAd(list, location);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments())).get(NewsListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (hasToolbar()) {
            return Layout.forFragment(getContext())
                    .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
                    .handlerLayouts()
                    .get();
        } else {
            return Layout.forFragment(getContext())
                    .resource(R.layout.recycler_list)
                    .handlerLayouts()
                    .get();
        }
    }

    protected void onDianomiAdsChanged(List<DianomiAd> ads) {
        // Rebuilds only when ads actually arrived and the fragment is still attached, since
        // updateList needs a context for its strings.
        if (ads != null && ads.size() > 0 && getContext() != null) {
            updateList();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initObservers, because the observers can trigger updateList, which uses
        // adBannerManager.
        initManagers();
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    protected void updateList() {
        List<News> value = viewModel.getNewsListLiveData().getValue();
        if (value != null) {
            // The list is untyped because it mixes News with banners and ads.
            List list = new ArrayList();

            // set top news as high importance (big)
            if (!value.isEmpty()) {
                // This changes the News object held in the live data in place, so getNewsList
                // returns it flagged as well.
                value.get(0).setImportance(News.Importance.HIGH);
            }

            // add news summary banner if enabled
            if (FeatureManager.isNewsSummaryAudioEnabled) {
                list.add(TTSBanner.with(getListTitle(), getString(R.string.tts_summary), value));
            }

            // add list of news to collection
            list.addAll(value);

            NewsCategory.Name categoryName = getCategoryName();
            if (categoryName != null) {
                switch (categoryName) {
                    case PERSONAL_NEWS:
                        // While personal news are shown, their notification is dismissed each time
                        // the list is rebuilt.
                        cancelPersonalNewsNotification();
                        insertInvestorAd(list, RemoteAd.Location.PERSONAL_NEWS);
                        break;
                    case BOOKMARKED_NEWS:
                        insertInvestorAd(list, RemoteAd.Location.NEWS_BOOKMARKS);
                        break;
                }
            }

            // insert discussion banner
            adBannerManager.insertBanner(list, R.string.ad_banner_discussion, 3, 3);

            // Submitted after every insertion so the adapter receives the finished list; a new
            // ArrayList is built on each call instead of editing the one submitted before.
            recyclerView.getAdapter().submitList(list);
        }
    }

}
