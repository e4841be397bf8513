/*
 * Builds the home screen as one recycler list of mixed items: headers, banners, news, instruments,
 * messages, blogs, grids, ads and more-links. Four sources call updateViews: the view model's home
 * LiveData, ad settings, home notices and a notification-permission close event. updateViews
 * rebuilds the whole item list from the current Home value and submits it to the adapter. Each add
 * method appends one section in a fixed order, shaped by that section's visibility option from the
 * home settings and by the ad inserter and banner manager. The hasTopNewsInvestorAd field carries
 * state from the top-news section to the personal-news section within one rebuild.
 */
package de.jalnora.boersennews.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.view.link.MoreLink;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.remote.RemoteAd;
import de.jalnora.boersennews.ad.remote.RemoteAdInserter;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.app.BetaManager;
import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.blog.list.BlogList;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.actions.ActionManager;
import de.jalnora.boersennews.discussion.message.actions.CommentActionManager;
import de.jalnora.boersennews.discussion.message.actions.HasActionManager;
import de.jalnora.boersennews.discussion.message.json.MessageFilter;
import de.jalnora.boersennews.discussion.topic.list.TopicList;
import de.jalnora.boersennews.home.notice.HomeNotice;
import de.jalnora.boersennews.home.notice.HomeNoticeManager;
import de.jalnora.boersennews.home.notice.HomeNoticeObservable;
import de.jalnora.boersennews.market.MarketCategory;
import de.jalnora.boersennews.market.instrument.grid.InstrumentGrid;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.NewsCategory;
import de.jalnora.boersennews.news.detail.pager.HasNewsList;
import de.jalnora.boersennews.notification.permission.NotificationPermissionManager;
import de.jalnora.boersennews.notification.permission.banner.NotificationPermissionBanner;
import de.jalnora.boersennews.notification.permission.banner.NotificationPermissionBannerViewHolder;
import de.jalnora.boersennews.settings.home.HomeSettingsManager;
import de.jalnora.boersennews.settings.home.ListVisibilitySetting;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.banner.Banner;
import de.jalnora.boersennews.view.section.SectionHeader;
import de.jalnora.boersennews.view.slider.ItemSlider;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * Exposes its comment action manager and the loaded news to other components through the two
 * implemented interfaces.
 */
public class HomeFragment extends SerenityFragment implements HasActionManager, HasNewsList {

    /**
     * Slider size is applied after both top-news ads are inserted, so ads count toward it; five
     * top news plus two inserted ads are cropped back to five items.
     */
    public static final int NEWS_SLIDER_ITEM_COUNT = 5;
    /**
     * Position argument for the third home banner, which is inserted into a copy of the personal
     * news list in addNewsList.
     */
    public static final int DIANOMI_AD_POSITION = 5;

    RecyclerView recyclerView;
    HomeViewModel viewModel;
    HomeNoticeManager homeNoticeManager;
    HomeSettingsManager homeSettingsManager;
    AdBannerManager adBannerManager;
    RemoteAdInserter remoteAdInserter;
    CommentActionManager commentActionManager;
    /**
     * Set by addTopNews when an ad takes the single top-news slot, and read later in the same
     * rebuild by addNewsList, which then shows the displaced top news there.
     */
    boolean hasTopNewsInvestorAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so the same view model and its LiveData outlive recreation of
        // the fragment's view.
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext()).resource(R.layout.recycler_list).loadLayout().get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: updateViews uses the managers, so they must exist before any observer can
        // fire. The home LiveData only dispatches once the view lifecycle is started, and by then
        // initRecyclerList has set recyclerView.
        initManagers();
        initObservers();
        initRecyclerList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register with the main event bus so we receive events.
        EventSystem.getMainBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister from the main event bus so we don't receive any events.
        EventSystem.getMainBus().unregister(this);
    }

    @Override
    public List<News> getNewsList() {
        Home home = viewModel.getHomeLiveData().getValue();
        if (home != null) {
            return home.getAllNews();
        }
        return new ArrayList<>();
    }

    @Override
    public ActionManager getActionManager() {
        return commentActionManager;
    }

    protected void initManagers() {
        homeSettingsManager = HomeSettingsManager.getInstance(getContext());
        adBannerManager = AdBannerManager.with(getContext());
        remoteAdInserter = new RemoteAdInserter(getContext());
        homeNoticeManager = new HomeNoticeManager();
        commentActionManager = new CommentActionManager();
        // Ties the comment action loader to a loading dialog shown on this fragment.
        LoadHandling.withDialog(this, commentActionManager.getLoader());
    }

    protected void initObservers() {
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are added again on each onViewCreated. The delivered Home is ignored because updateViews
        // reads the current value itself.
        viewModel.getHomeLiveData().observe(getViewLifecycleOwner(), home -> updateViews());

        // Hands the loading state of the home data to the shared load handling for this fragment.
        LoadHandling.forFragment(this, viewModel.getHomeLiveData());

        AdSettingsObservable.observe(getViewLifecycleOwner(), this::updateViews);
        HomeNoticeObservable.observe(getViewLifecycleOwner(), this::updateViews);
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this)).autoScrollToTop();

        int space = getResources().getDimensionPixelSize(R.dimen.space);
        // Adds one space dimension of padding below the last list item.
        recyclerView.setPaddingBottom(space);
    }

    protected void updateViews() {
        Home home = viewModel.getHomeLiveData().getValue();

        // A fresh list is built on every call and handed to submitList; earlier lists are not
        // modified.
        List<Object> items = new ArrayList<>();

        // Call order is the on-screen order. addTopNews must run before addNewsList because it
        // sets hasTopNewsInvestorAd. Each home banner is wrapped in spacing items and uses slot 1
        // or 2 of the same banner id; slot 3 goes into the news list.
        if (home != null) {
            addTodayHeader(items);
            addConnectivityBanner(items, home);
            addFinishRegistrationBanner(items);
            addNotificationPermissionBanner(items);
            addTopNews(items, home);
            addWatchlist(items, home);
            adBannerManager.insertSpace(items);
            adBannerManager.insertBanner(items, R.string.ad_banner_home, 1);
            adBannerManager.insertSpace(items);
            addWatchlistTopicList(items, home);
            addBlogList(items, home);
            addPortfolio(items, home);
            addMarketOverview(items, home);
            adBannerManager.insertSpace(items);
            adBannerManager.insertBanner(items, R.string.ad_banner_home, 2);
            adBannerManager.insertSpace(items);
            addNewsList(items, home);
        } else {
            addTodayHeader(items);
            addFinishRegistrationBanner(items);
        }

        recyclerView.getAdapter().submitList(items);
    }

    protected void addTodayHeader(List items) {
        String title = TimeConverter.get().weekdayDate();
        // Upper-cases only the first character of the converter's weekday-date text, so "monday,
        // …" becomes "Monday, …".
        title = Character.toUpperCase(title.charAt(0)) + title.substring(1);
        SectionHeader header = new SectionHeader(title);
        header.setPrimaryIcon(R.drawable.bell_black, view -> {
            Navigator.get().openNotificationInfoModal(getContext(), getTabFragmentManager());
        });
        // The support-chat icon is added only for beta installs.
        if (BetaManager.with(getContext()).isBeta()) {
            header.setTertiaryIcon(R.drawable.smiley_outline_black, view -> {
                Navigator.get().openSupportChat(getTabFragmentManager());
            });
        }
        items.add(header);
    }

    protected void addConnectivityBanner(List items, Home home) {
        // Precedence: a valid home notice replaces any connectivity banner. Otherwise a banner
        // appears only when the API is reported unavailable.
        HomeNotice notice = homeNoticeManager.getHomeNotice();
        if (notice.isValid()) {
            Banner banner = new Banner(notice.getMessage(), notice.getBackgroundColor(), notice.getTextColor());
            items.add(banner);
        } else if (!home.getConnectivityStatus().isApiAvailable()) {
            // With internet available the failure is shown as an API error. Without it the
            // inspector's reason message is used, falling back to the generic internet error when
            // the inspector returns no reason.
            if (home.getConnectivityStatus().hasInternetConnection()) {
                Banner banner = new Banner(getString(R.string.api_connection_error), R.color.error);
                items.add(banner);
            } else {
                ConnectivityInspector.Reason reason = ConnectivityInspector.get().getReason(getContext());
                String message = reason != null ? reason.getMessage() : getString(R.string.internet_connection_error);
                Banner banner = new Banner(message, R.color.error);
                items.add(banner);
            }

        }
    }

    protected void addFinishRegistrationBanner(List items) {
        // Shown only for a loaded user without double opt-in; see
        // shouldShowFinishRegistrationBanner.
        if (shouldShowFinishRegistrationBanner()) {
            String message = getString(R.string.doi_banner_text);
            Banner banner = new Banner(message, view -> {
                Navigator.get().openFinishRegistration(getTabFragmentManager());
            });
            items.add(banner);
        }
    }

    protected void addNotificationPermissionBanner(List items) {
        if (NotificationPermissionManager.get().shouldShowBanner(getContext())) {
            items.add(new NotificationPermissionBanner());
        }
    }

    protected void addTopNews(List items, Home home) {
        // Reset at the start of every rebuild so a value from an earlier rebuild cannot reach
        // addNewsList. A top-news list takes priority over a single top news; with neither, the
        // section adds nothing.
        hasTopNewsInvestorAd = false;
        if (home.hasTopNewsList()) {
            addTopNewsList(items, home);
        } else if (home.hasTopNews()) {
            addSingleTopNews(items, home);
        }
    }

    protected void addSingleTopNews(List items, Home home) {
        // single top news
        hasTopNewsInvestorAd = remoteAdInserter.insertAd(items, RemoteAd.Location.TOP_NEWS_1);
        if (!hasTopNewsInvestorAd) {
            home.getTopNews().setImportance(News.Importance.HIGH);
            items.add(home.getTopNews());
        }
    }

    protected void addTopNewsList(List items, Home home) {
        // Copied so ads inserted into the slider go into this list, not the Home's own top-news
        // list. hasTopNewsInvestorAd stays false on this path, so no news moves to the news
        // section.
        List<Object> newsList = new ArrayList<>(home.getTopNewsList());
        ItemSlider itemSlider = ItemSlider.with("topNewsList", newsList);
        remoteAdInserter.insertAd(itemSlider, RemoteAd.Location.TOP_NEWS_1, true);
        remoteAdInserter.insertAd(itemSlider, RemoteAd.Location.TOP_NEWS_2, true);
        itemSlider.crop(NEWS_SLIDER_ITEM_COUNT);
        items.add(itemSlider);
    }

    protected void addWatchlist(List items, Home home) {
        ListVisibilitySetting.Option option = homeSettingsManager.getWatchlistOption();

        String title = getString(R.string.watchlist);
        // The title is the first watchlist instrument's home watchlist name. It falls back to the
        // generic label when the watchlist is empty or that name is null.
        if (!home.getWatchlist().isEmpty()) {
            title = home.getWatchlist().get(0).getHomeWatchlistName();
            if (title == null) {
                title = getString(R.string.watchlist);
            }
        }

        SectionHeader header = new SectionHeader(title, view -> {
            Navigator.get().openOwnWatchlist(getTabFragmentManager());
        });
        // A null description for a non-empty watchlist lets LINK mode below swap in the link
        // description; an empty watchlist keeps the "no watchlist" text.
        header.setDescription(home.getWatchlist().isEmpty() ? getString(R.string.no_watchlist) : null);

        // In all three modes the watchlist ad goes directly after the header. Only LIST and GRID
        // show content, and they add the more-link only when the watchlist has entries.
        switch (option) {
            case LINK: {
                String description = header.hasDescription() ? header.getDescription() : getString(R.string.watchlist_link_description);
                header.setDescription(description);
                items.add(header);

                remoteAdInserter.insertAd(items, RemoteAd.Location.WATCHLIST);
                break;
            }
            case LIST: {
                items.add(header);

                remoteAdInserter.insertAd(items, RemoteAd.Location.WATCHLIST);

                items.addAll(home.getWatchlist());
                if (!home.getWatchlist().isEmpty()) {
                    items.add(new MoreLink(title, view -> {
                        Navigator.get().openOwnWatchlist(getTabFragmentManager());
                    }));
                }

                break;

            }
            case GRID: {
                items.add(header);

                remoteAdInserter.insertAd(items, RemoteAd.Location.WATCHLIST);

                // The grid shows the watchlist converted to instruments, while the emptiness check
                // for the more-link uses getWatchlist.
                InstrumentGrid instrumentGrid = InstrumentGrid.with("watchlist", home.getWatchlistAsInstrumentList());
                items.add(instrumentGrid);
                if (!home.getWatchlist().isEmpty()) {
                    items.add(new MoreLink(title, view -> {
                        Navigator.get().openOwnWatchlist(getTabFragmentManager());
                    }));
                }

                break;
            }
        }
    }

    protected void addWatchlistTopicList(List items, Home home) {
        ListVisibilitySetting.Option option = homeSettingsManager.getWatchlistDiscussionOption();

        String title = getString(R.string.watchlist_comments_title);
        // The filtered messages are what gets shown, and they also decide the empty description
        // and whether a more-link follows.
        List<Message> messages = MessageFilter.get().getMessages(home.getWatchlistTopicList(), 3);
        SectionHeader header = new SectionHeader(title, view -> {
            Navigator.get().openOwnWatchlist(getTabFragmentManager(), TopicList.Name.WATCHLIST_COMMENTS);
        });
        header.setDescription(messages.isEmpty() ? getString(R.string.no_watchlist_comments) : null);

        // Only LINK and LIST are handled; any other option adds nothing for this section.
        switch (option) {
            case LINK: {
                String description = header.hasDescription() ? header.getDescription() : getString(R.string.watchlist_comments_link_description);
                header.setDescription(description);
                items.add(header);
                break;
            }
            case LIST: {
                items.add(header);
                items.addAll(messages);

                if (!messages.isEmpty()) {
                    items.add(new MoreLink(title, view -> {
                        Navigator.get().openOwnWatchlist(getTabFragmentManager(), TopicList.Name.WATCHLIST_COMMENTS);
                    }));
                }
                break;
            }
        }
    }

    protected void addBlogList(List items, Home home) {
        ListVisibilitySetting.Option option = homeSettingsManager.getBlogListOption();

        List<Blog> blogList = home.getBlogList();

        String title = BlogList.Name.FOLLOWING_BLOGS.getTitle(getContext());
        SectionHeader header = new SectionHeader(title, view -> {
            Navigator.get().openFollowingBlogList(getContext(), getTabFragmentManager());
        });
        // The info icon opens a dialog whose confirm button leads to the user's own blogs through
        // onBlogTeaserDialogConfirm, not to the followed blogs.
        header.setPrimaryIcon(R.drawable.info_black, v -> {
            OkDialog.show(getContext(), R.string.following_blogs, R.string.following_blogs_description, R.string.open_own_blogs, this::onBlogTeaserDialogConfirm);
        });
        header.setDescription(blogList.isEmpty() ? getString(R.string.no_following_blogs) : null);

        // As with the comments section, only LINK and LIST produce items; other options add
        // nothing.
        switch (option) {
            case LINK: {
                String description = header.hasDescription() ? header.getDescription() : getString(R.string.following_blogs_link_description);
                header.setDescription(description);
                items.add(header);
                break;
            }
            case LIST: {
                items.add(header);
                items.addAll(blogList);

                if (!blogList.isEmpty()) {
                    items.add(new MoreLink(title, view -> {
                        Navigator.get().openFollowingBlogList(getContext(), getTabFragmentManager());
                    }));
                }
                break;
            }
        }
    }

    protected void addPortfolio(List items, Home home) {
        ListVisibilitySetting.Option option = homeSettingsManager.getPortfolioOption();

        String title = getString(R.string.portfolio);
        SectionHeader header = new SectionHeader(title, view -> {
            Navigator.get().openOwnPortfolio(getTabFragmentManager());
        });
        // Emptiness is judged by the position list, while LIST and GRID display
        // getInstrumentList(true).
        header.setDescription(home.getPortfolio().getPositionList().isEmpty() ? getString(R.string.no_own_portfolio) : null);

        switch (option) {
            case LINK: {
                String description = header.hasDescription() ? header.getDescription() : getString(R.string.portfolio_link_description);
                header.setDescription(description);
                items.add(header);

                remoteAdInserter.insertAd(items, RemoteAd.Location.PORTFOLIO);
                break;
            }
            case LIST: {
                items.add(header);

                remoteAdInserter.insertAd(items, RemoteAd.Location.PORTFOLIO);

                items.addAll(home.getPortfolio().getInstrumentList(true));
                if (!home.getPortfolio().getPositionList().isEmpty()) {
                    items.add(new MoreLink(title, view -> {
                        Navigator.get().openOwnPortfolio(getTabFragmentManager());
                    }));
                }
                break;
            }
            case GRID: {
                items.add(header);

                remoteAdInserter.insertAd(items, RemoteAd.Location.PORTFOLIO);

                InstrumentGrid instrumentGrid = InstrumentGrid.with("portfolio", home.getPortfolio().getInstrumentList(true));
                items.add(instrumentGrid);
                if (!home.getPortfolio().getPositionList().isEmpty()) {
                    items.add(new MoreLink(title, view -> {
                        Navigator.get().openOwnPortfolio(getTabFragmentManager());
                    }));
                }
                break;
            }
        }
    }

    protected void addMarketOverview(List items, Home home) {
        ListVisibilitySetting.Option option = homeSettingsManager.getMarketOption();

        String title = getString(R.string.market_overview);
        SectionHeader header = new SectionHeader(title, view -> {
            Navigator.get().openMarketList(getTabFragmentManager(), MarketCategory.Name.OVERVIEW, title);
        });

        // Unlike the other sections there is no empty check: LINK always uses the link
        // description, and LIST and GRID always add the more-link.
        switch (option) {
            case LINK: {
                header.setDescription(getString(R.string.market_link_description));
                items.add(header);
                break;
            }
            case LIST: {
                items.add(header);

                items.addAll(home.getMarketOverviewList());
                items.add(new MoreLink(title, view -> {
                    Navigator.get().openMarketList(getTabFragmentManager(), MarketCategory.Name.OVERVIEW, title);
                }));
                break;
            }
            case GRID: {
                items.add(header);

                InstrumentGrid instrumentGrid = InstrumentGrid.with("marketOverview", home.getMarketOverviewList());
                items.add(instrumentGrid);
                items.add(new MoreLink(title, view -> {
                    Navigator.get().openMarketList(getTabFragmentManager(), MarketCategory.Name.OVERVIEW, title);
                }));
                break;
            }
        }
    }

    protected void addNewsList(List items, Home home) {
        String title = getString(R.string.personal_news);
        SectionHeader header = new SectionHeader(title, view -> {
            Navigator.get().openOwnWatchlist(getTabFragmentManager(), NewsCategory.Name.PERSONAL_NEWS);
        });

        items.add(header);

        // news ad
        boolean hasNewsAd = remoteAdInserter.insertAd(items, RemoteAd.Location.PERSONAL_NEWS);

        // top news that was displaced by the investor ad
        if (hasTopNewsInvestorAd) {
            // A top news displaced by an ad in addTopNews appears here: at medium importance when
            // a personal-news ad precedes it, at high importance otherwise.
            home.getTopNews().setImportance(hasNewsAd ? News.Importance.MEDIUM : News.Importance.HIGH);
            items.add(home.getTopNews());
        }

        // The banner is inserted into this copy rather than into the list held by the Home value.
        List newsList = new ArrayList();
        newsList.addAll(home.getNewsList());
        // Third home banner slot, placed at DIANOMI_AD_POSITION within the personal news items.
        adBannerManager.insertBanner(newsList, R.string.ad_banner_home, 3, DIANOMI_AD_POSITION);

        items.addAll(newsList);
        items.add(new MoreLink(title, view -> {
            Navigator.get().openOwnWatchlist(getTabFragmentManager(), NewsCategory.Name.PERSONAL_NEWS);
        }));
    }

    protected void onBlogTeaserDialogConfirm(DialogInterface dialog, int which) {
        // Confirm handler of the blog info dialog; opens the user's own blog list.
        Navigator.get().openOwnBlogList(getContext(), getTabFragmentManager());
    }

    protected boolean shouldShowFinishRegistrationBanner() {
        UserLiveData userLiveData = UserLiveData.getInstance();

        User user = userLiveData.getValue();
        // Only a loaded user lacking double opt-in qualifies; a null user or one who has confirmed
        // gets no banner.
        if (user != null && !user.hasDoubleOptIn()) {
            // Outside the regular reminder schedule, the banner is also shown on every
            // Monday.
            return userLiveData.shouldRemindDoubleOptIn(getContext()) || new LocalDate().getDayOfWeek() == DateTimeConstants.MONDAY;
        }

        return false;
    }

    /**
     * Delivered only between onResume and onPause while registered on the bus. Rebuilds the list
     * so the notification-permission check runs again.
     */
    @Subscribe
    public void onNotificationPermissionBannerCloseEvent(NotificationPermissionBannerViewHolder.CloseEvent event) {
        updateViews();
    }

}
