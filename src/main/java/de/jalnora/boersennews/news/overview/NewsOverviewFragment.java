/*
 * Shows the news tab as one recycler list of mixed rows: section headers, news, trading tips, a
 * feed, more links, ad banners and spaces. onViewCreated creates the ad managers before
 * registering observers, because each observer callback runs updateView, which uses both managers.
 * updateView rebuilds the whole row list from the current overview whenever the overview, feed
 * settings or ad settings change, then submits it. getNewsList hands detail screens the flat list
 * of all overview news.
 */
package de.jalnora.boersennews.news.overview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.link.MoreLink;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.remote.RemoteAd;
import de.jalnora.boersennews.ad.remote.RemoteAdInserter;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.feed.Feed;
import de.jalnora.boersennews.feed.settings.FeedSettings;
import de.jalnora.boersennews.feed.settings.FeedSettingsLiveData;
import de.jalnora.boersennews.market.tradingtip.TradingTip;
import de.jalnora.boersennews.market.tradingtip.TradingTipManager;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.NewsCategory;
import de.jalnora.boersennews.news.bookmark.NewsBookmarkManager;
import de.jalnora.boersennews.news.detail.pager.HasNewsList;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

public class NewsOverviewFragment extends SerenityFragment
    implements HasNewsList, TrackableScreen {
  AdBannerManager adBannerManager;
  RemoteAdInserter remoteAdInserter;
  NewsOverviewViewModel viewModel;
  RecyclerView recyclerView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The view model is scoped to this fragment; it only returns the shared overview LiveData.
    viewModel =
        ViewModelProviders.of(this).get(
            NewsOverviewViewModel.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return Layout.forFragment(getContext())
        .resource(R.layout.recycler_list)
        .handlerLayouts()
        .get();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initManagers();
    initObservers();
    initRecyclerList();
  }

  /**
   * Does nothing while feed settings are not loaded. Once they are, the feeds header is always
   * added, even with no feed to show, and carries a no-feeds description in that case.
   */
  protected void addFeedList(List list, List<Feed> feedList) {
    FeedSettings feedSettings = FeedSettingsLiveData.getInstance().getValue();

    if (feedSettings != null) {
      // Only the first feed of an enabled category is shown
      Feed linkableFeed = null;

      // Takes the first feed whose category is enabled. An empty list or no enabled category
      // leaves linkableFeed null.
      if (!feedList.isEmpty()) {
        for (Feed feed : feedList) {
          if (feedSettings.isEnabled(feed.getCategory())) {
            linkableFeed = feed;
            break;
          }
        }
      }

      String feedsTitle = getString(R.string.feeds);
      SectionHeader feedsSectionHeader = new SectionHeader(feedsTitle,
          v -> openNewsList(NewsCategory.Name.FEEDS));
      feedsSectionHeader.setPrimaryIcon(R.drawable.settings_black,
          v -> Navigator.get().openFeedSettings(getTabFragmentManager()));
      // Setting null when a feed exists clears any description.
      feedsSectionHeader.setDescription(linkableFeed == null ? getString(R.string.no_feeds) : null);
      list.add(feedsSectionHeader);

      if (linkableFeed != null) {
        list.add(linkableFeed);
      }

      // The more link follows only when a feed row was added, so an empty section shows the header
      // alone.
      if (linkableFeed != null) {
        list.add(new MoreLink(feedsTitle, v -> openNewsList(NewsCategory.Name.FEEDS)));
      }
    }
  }

  /**
   * An empty section adds no rows at all. Otherwise it adds a header, every item and a more link,
   * and both the header and the link open the category's full list.
   */
  protected void addNewsList(List list, List<News> newsList, NewsCategory.Name categoryName) {
    if (!newsList.isEmpty()) {
      String title = categoryName.getTitle(getContext());
      SectionHeader sectionHeader = new SectionHeader(title, v -> openNewsList(categoryName));

      // Only the bookmark section gets an info icon, which opens an explanatory dialog.
      if (categoryName == NewsCategory.Name.BOOKMARKED_NEWS) {
        sectionHeader.setPrimaryIcon(R.drawable.info_black, v -> {
          OkDialog.show(getContext(),
              R.string.news_bookmarks,
              R.string.news_bookmarks_description);
        });
      }

      list.add(sectionHeader);
      list.addAll(newsList);
      list.add(new MoreLink(title, v -> openNewsList(categoryName)));
    }
  }

  protected void addTradingTipList(List list, List<TradingTip> tradingTipList) {
    // Trading tips show only when Google Play services report SUCCESS and the list is non-empty.
    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS && !tradingTipList.isEmpty()) {
      String title = NewsCategory.Name.TRADING_TIP.getTitle(getContext());
      SectionHeader sectionHeader = new SectionHeader(title, v -> openTradingTipList());

      sectionHeader.setPrimaryIcon(R.drawable.info_black,
          v -> Navigator.get().openTradingTipPage(getTabFragmentManager()));
      list.add(sectionHeader);
      list.addAll(tradingTipList);
      list.add(new MoreLink(title, v -> openTradingTipList()));
    }
  }

  /**
   * Returns the flattened overview from getAllNews, or an empty list before any value has loaded.
   */
  @Override
  public List<News> getNewsList() {
    NewsOverview newsOverview = viewModel.getNewsOverviewLiveData().getValue();
    if (newsOverview != null) {
      return newsOverview.getAllNews();
    } else {
      return new ArrayList<>();
    }
  }

  @Override
  public ScreenConfig getScreenConfig(Context context) {
    return ScreenConfig.create(AgofConfig.Category.NEWS, AgofConfig.Creator.EDITORIAL, "News Tab");
  }

  protected void initManagers() {
    adBannerManager = AdBannerManager.with(getContext());
    remoteAdInserter = new RemoteAdInserter(getContext());
  }

  protected void initObservers() {
    viewModel.getNewsOverviewLiveData().observe(getViewLifecycleOwner(),
        newsOverview -> updateView(newsOverview));
    LoadHandling.forFragment(this, viewModel.getNewsOverviewLiveData());
    // Feed and ad setting changes re-render with the current overview value, which may still be
    // null. updateView then does nothing.
    FeedSettingsLiveData.getInstance()
        .observe(getViewLifecycleOwner(),
            settings -> updateView(viewModel.getNewsOverviewLiveData().getValue()));
    AdSettingsObservable.observe(getViewLifecycleOwner(),
        () -> updateView(viewModel.getNewsOverviewLiveData().getValue()));
  }

  protected void initRecyclerList() {
    recyclerView = getView().findViewById(R.id.recycler_list);
    recyclerView.with(new BaseAdapter(this))
        .autoScrollToTop();
    int bottomPadding = getResources().getDimensionPixelSize(R.dimen.space);
    recyclerView.setPaddingBottom(bottomPadding);
  }

  public void openNewsList(NewsCategory.Name categoryName) {
    Navigator.get().openNewsList(getTabFragmentManager(), categoryName);
  }

  /**
   * Uses the same subscription rule as a tip click: subscribers get the tip list, others get the
   * trading tip page.
   */
  public void openTradingTipList() {
    if (TradingTipManager.with(getContext()).getSettings().hasSubscription()) {
      openNewsList(NewsCategory.Name.TRADING_TIP);
    } else {
      Navigator.get().openTradingTipPage(getTabFragmentManager());
    }
  }

  /**
   * Rows follow a fixed order: tips, bookmarks, top news, first ad, stock news, feed, bond,
   * commodity, second banner, currency, fund. A null overview leaves the current rows untouched.
   */
  protected void updateView(NewsOverview newsOverview) {
    if (newsOverview != null) {
      List list = new ArrayList();

      addTradingTipList(list, newsOverview.getTradingTipList());
      // Bookmarks come from the bookmark manager, not from the overview, so they are read afresh
      // on every rebuild.
      addNewsList(list, NewsBookmarkManager.get().getNewsTeaserList(2), NewsCategory.Name.BOOKMARKED_NEWS);
      addNewsList(list, newsOverview.getTopNewsList(), NewsCategory.Name.TOP_NEWS);

      // When the remote ad is inserted, the banner and its two spaces are skipped.
      if (!remoteAdInserter.insertAd(list, RemoteAd.Location.NEWS)) {
        adBannerManager.insertSpace(list);
        adBannerManager.insertBanner(list, R.string.ad_banner_news, 1);
        adBannerManager.insertSpace(list);
      }
      addNewsList(list, newsOverview.getStockNewsList(), NewsCategory.Name.STOCK_NEWS);
      addFeedList(list, newsOverview.getFeedList());

      addNewsList(list, newsOverview.getBondNewsList(), NewsCategory.Name.BOND_NEWS);
      addNewsList(list, newsOverview.getCommodityNewsList(), NewsCategory.Name.COMMODITY_NEWS);
      adBannerManager.insertSpace(list);
      adBannerManager.insertBanner(list, R.string.ad_banner_market, 2);
      adBannerManager.insertSpace(list);
      addNewsList(list, newsOverview.getCurrencyNewsList(), NewsCategory.Name.CURRENCY_NEWS);
      addNewsList(list, newsOverview.getFundNewsList(), NewsCategory.Name.FUND_NEWS);

      // The list built here replaces everything the adapter showed before.
      recyclerView.getAdapter().submitList(list);
    }
  }
}
