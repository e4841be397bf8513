/*
 * Builds and feeds the three search result pages shown in SearchFragment's pager. The constructor
 * observes SearchQuery, and each query change starts the market, news and community searches
 * together. createView gives each page a recycler list, observes that page's live data and
 * registers loading and empty-state handling. When results arrive, the show methods flatten them
 * into one mixed list of section headers, items, ads, more links and placeholders. Each show
 * method submits that list to the page's adapter and reports the page back through onDataChanged.
 * Created views are kept by position so the fragment can reach the current page.
 */
package de.jalnora.boersennews.search;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.LoadableLiveData;
import com.galdato.serenity4.view.link.MoreLink;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.pager.StatePagerAdapter;
import com.galdato.serenity4.view.space.Space;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.remote.RemoteAd;
import de.jalnora.boersennews.ad.remote.RemoteAdInserter;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.json.MessageFilter;
import de.jalnora.boersennews.discussion.message.list.MessageListBuilder;
import de.jalnora.boersennews.market.instrument.missing.MissingInstrumentDummy;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.list.BigNewsListAdapter;
import de.jalnora.boersennews.search.community.CommunityResult;
import de.jalnora.boersennews.search.community.CommunitySearchLiveData;
import de.jalnora.boersennews.search.community.CommunitySearchResult;
import de.jalnora.boersennews.search.community.CommunityTopSearch;
import de.jalnora.boersennews.search.community.CommunityTopSearchItem;
import de.jalnora.boersennews.search.market.MarketResult;
import de.jalnora.boersennews.search.market.MarketSearchLiveData;
import de.jalnora.boersennews.search.market.MarketSearchResult;
import de.jalnora.boersennews.search.market.MarketSearchResultAdapter;
import de.jalnora.boersennews.search.market.MarketTopSearch;
import de.jalnora.boersennews.search.news.NewsSearchLiveData;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.description.Description;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

public class SearchPagerAdapter extends StatePagerAdapter {

    /**
     * Page order is market (0), news (1), community (2); the fragment also uses these values for
     * its static tab selection and for tracking.
     */
    public static final int COMMUNITY_POSITION = 2;
    public static final int MARKET_POSITION = 0;
    public static final int NEWS_POSITION = 1;

    public static final int TAB_COUNT = 3;
    SearchFragment searchFragment;
    /**
     * Filled by createView; a position has no entry until its page is created, and getView then
     * returns null.
     */
    SparseArray<View> viewList = new SparseArray<>();

    public SearchPagerAdapter(SearchFragment searchFragment) {
        super(TAB_COUNT);

        this.searchFragment = searchFragment;

        // Observes with the fragment's view lifecycle owner, so the adapter must be built after
        // the fragment's view exists, as onViewCreated does.
        initSearch();
    }

    /**
     * Appends one community section: a header whose tap opens the full community search for that
     * type, the items, and a more link when showMore is set. Hashtag items are not added directly;
     * MessageFilter turns them into messages, which are built into a message list with ads unless
     * the user is ad-free.
     */
    protected void addToList(List list, String type, List items, boolean showMore) {
        list.add(new SectionHeader(getHeaderTitle(type), v -> onCommunityMoreClick(type)));

        if (type.equals("hashtag")) {
            List<Message> intersected = MessageFilter.get().getAllMessages(items);
            boolean hideAds = AdSettingsManager.with(getContext()).isIRAdFree();
            list.addAll(MessageListBuilder.with(intersected).showAds(!hideAds).build());
        } else {
            list.addAll(items);
        }

        if (showMore) {
            list.add(new MoreLink(type, v -> onCommunityMoreClick(type)));
        }
    }

    @Override
    protected View createView(ViewGroup parent, int position) {
        View view = Layout.forView(getContext())
                .resource(R.layout.recycler_list)
                .handlerLayouts()
                .get();

        RecyclerView recyclerView = view.findViewById(R.id.recycler_list);

        // Each page observes its own live data with the fragment's view lifecycle, so the
        // observers end with the view; a position outside the three constants gets only the bare
        // list and no observer.
        switch (position) {
            case COMMUNITY_POSITION:
                initCommunityRecyclerView(recyclerView);
                CommunitySearchLiveData.getInstance().observe(
                        searchFragment.getViewLifecycleOwner(),
                        result -> onCommunityResultChanged(recyclerView, result));
                registerLoadHandling(view, CommunitySearchLiveData.getInstance());
                break;

            case NEWS_POSITION:
                initNewsRecyclerView(recyclerView);
                NewsSearchLiveData.getInstance().observe(
                        searchFragment.getViewLifecycleOwner(),
                        list -> onNewsSearchResultChanged(recyclerView, list));
                registerLoadHandling(view, NewsSearchLiveData.getInstance());
                break;

            case MARKET_POSITION:
                initMarketRecyclerView(recyclerView);
                MarketSearchLiveData.getInstance().observe(
                        searchFragment.getViewLifecycleOwner(),
                        result -> onMarketResultChanged(recyclerView, result));
                registerLoadHandling(view, MarketSearchLiveData.getInstance());
        }

        // Stored so scrollPageToTop can find the page; a later createView for the same position
        // replaces the entry.
        viewList.put(position, view);

        return view;
    }

    protected Context getContext() {
        return searchFragment.getContext();
    }

    /**
     * Maps the type names sent with results to localized section titles; any other type yields
     * null, which the header then receives as its title.
     */
    protected String getHeaderTitle(String type) {
        switch (type) {
            case "certificate":
                return getContext().getString(R.string.certificates);
            case "cryptocurrency":
                return getContext().getString(R.string.crypto_currencies);
            case "currency":
                return getContext().getString(R.string.currencies);
            case "index":
                return getContext().getString(R.string.indices);
            case "bond":
                return getContext().getString(R.string.bonds);
            case "commodity":
                return getContext().getString(R.string.commodities);
            case "fund":
                return getContext().getString(R.string.funds);
            case "stock":
                return getContext().getString(R.string.stocks);
            case "warrant":
                return getContext().getString(R.string.warrants);
            case "hashtag":
                return getContext().getString(R.string.search_results_hashtags);
            case "topic":
                return getContext().getString(R.string.search_results_topics);
            case "user":
                return getContext().getString(R.string.search_results_users);
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any unknown position falls through to the community title.
        switch (position) {
            case MARKET_POSITION:
                return getContext().getString(R.string.tab_market);
            case NEWS_POSITION:
                return getContext().getString(R.string.tab_news);
            case COMMUNITY_POSITION:
            default:
                return getContext().getString(R.string.tab_community);
        }
    }

    public View getView(int position) {
        return viewList.get(position);
    }

    /**
     * The three init methods differ only in the adapter: BaseAdapter here,
     * MarketSearchResultAdapter for market and BigNewsListAdapter for news.
     */
    protected void initCommunityRecyclerView(RecyclerView recyclerView) {
        int paddingVertical = getContext().getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.with(new BaseAdapter(searchFragment))
                .hideKeyboardOnScroll()
                .autoScrollToTop()
                .setPaddingTop(paddingVertical)
                .setPaddingBottom(paddingVertical);
    }

    protected void initMarketRecyclerView(RecyclerView recyclerView) {
        int paddingVertical = getContext().getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.with(new MarketSearchResultAdapter(searchFragment))
                .hideKeyboardOnScroll()
                .autoScrollToTop()
                .setPaddingTop(paddingVertical)
                .setPaddingBottom(paddingVertical);
    }

    protected void initNewsRecyclerView(RecyclerView recyclerView) {
        int paddingVertical = getContext().getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.with(new BigNewsListAdapter(searchFragment))
                .hideKeyboardOnScroll()
                .autoScrollToTop()
                .setPaddingTop(paddingVertical)
                .setPaddingBottom(paddingVertical);
    }

    protected void initSearch() {
        SearchQuery.getInstance().observe(searchFragment.getViewLifecycleOwner(), this::onQuery);
    }

    protected void onCommunityMoreClick(String type) {
        Keyboard.hide(searchFragment);
        // Passes the community search's last valid query to the full search screen, not the raw
        // text in the field.
        Navigator.get().openCommunitySearch(searchFragment.getTabFragmentManager(), type, CommunitySearchLiveData.getInstance().getLastValidQuery());
    }

    @SuppressWarnings("unchecked")
    protected void onCommunityResultChanged(RecyclerView recyclerView, CommunityResult result) {
        // A search result takes precedence over top searches; when neither is present, the list
        // keeps what it showed before.
        if (result.hasSearchResult()) {
            showSearchResult(recyclerView, result.getSearchResult());
        } else if (result.hasTopSearch()) {
            showTopSearch(recyclerView, result.getTopSearch());
        }
    }

    protected void onMarketMoreClick(String type) {
        Keyboard.hide(searchFragment);

        Navigator.get().openMarketSearch(searchFragment.getTabFragmentManager(), type, MarketSearchLiveData.getInstance().getLastValidQuery());
    }

    protected void onMarketResultChanged(RecyclerView recyclerView, MarketResult result) {
        if (result.hasSearchResult()) {
            showSearchResult(recyclerView, result.getSearchResult());
        } else if (result.hasTopSearch()) {
            showTopSearch(recyclerView, result.getTopSearch());
        }
    }

    protected void onNewsSearchResultChanged(RecyclerView recyclerView, List<News> list) {
        recyclerView.getAdapter().submitList(list);

        searchFragment.onDataChanged(NEWS_POSITION);
    }

    /**
     * Whatever value SearchQuery holds is passed unchanged to all three searches; how each treats
     * short or empty queries is left to its live data.
     */
    protected void onQuery(String query) {
        MarketSearchLiveData.getInstance().search(query);
        NewsSearchLiveData.getInstance().search(query);
        CommunitySearchLiveData.getInstance().search(query);
    }

    protected void registerLoadHandling(View view, LoadableLiveData liveData) {
        // Any exception while setting up load handling is printed and swallowed, so the page is
        // still shown, just without that handling.
        try {
            LoadHandling.forView(searchFragment.getViewLifecycleOwner(), view, liveData)
                    .setEmptyStyle(R.drawable.search_black, getContext().getString(R.string.no_search_results));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showSearchResult(RecyclerView recyclerView, List<MarketSearchResult> marketSearchResults) {
        List list = new ArrayList<>();

        // Counts result groups; the first group gets an ad right after its header, and a final
        // count of zero means nothing was found.
        int viewCount = 0;

        for (MarketSearchResult result : marketSearchResults) {
            String searchType = result.getName();

            viewCount++;

            list.add(new SectionHeader(getHeaderTitle(searchType), v -> onMarketMoreClick(searchType)));

            // With stock and fund groups, for example, the list becomes: stock header, ad, stocks,
            // (more link), fund header, funds, (more link).
            if (viewCount == 1) {
                RemoteAdInserter.with(getContext()).insertAd(list, RemoteAd.Location.SEARCH_RESULTS);
            }

            list.addAll(result.getInstrumentList());

            // Uses the group's reported count, not the size of its instrument list: a count of 12
            // adds a more link, a count of 4 does not.
            if (result.getCount() >= 5) {
                list.add(new MoreLink(searchType, v -> onMarketMoreClick(searchType)));
            }
        }

        if (viewCount == 0) {
            list.add(new Space());
            list.add(new Description(getContext().getString(R.string.no_instruments_found)));
        }

        // Appended after every market result list, whether or not anything was found.
        list.add(new MissingInstrumentDummy());

        recyclerView.getAdapter().submitList(list);

        searchFragment.onDataChanged(MARKET_POSITION);
    }

    protected void showTopSearch(RecyclerView recyclerView, MarketTopSearch topSearchResult) {
        List list = new ArrayList<>();

        if (topSearchResult.hasUserSearchList()) {
            list.add(new SectionHeader(getContext().getString(R.string.user_searches)));
            list.addAll(topSearchResult.getUserSearchList());
            // The ad follows the user's own searches and is added only when that section exists.
            RemoteAdInserter.with(getContext()).insertAd(list, RemoteAd.Location.SEARCH_RESULTS);
        }

        if (topSearchResult.hasTopSearchList()) {
            list.add(new SectionHeader(getContext().getString(R.string.top_searches)));
            list.addAll(topSearchResult.getTopSearchList());
        }

        recyclerView.getAdapter().submitList(list);

        searchFragment.onDataChanged(MARKET_POSITION);
    }

    protected void showTopSearch(RecyclerView recyclerView, CommunityTopSearch topSearchResult) {
        List list = new ArrayList<>();

        if (topSearchResult.hasUserSearchList()) {
            list.add(new SectionHeader(getContext().getString(R.string.user_searches)));
            // Community top-search items are unwrapped to their content before being added, unlike
            // the market version, which adds its items directly.
            for (CommunityTopSearchItem topSearchItem : topSearchResult.getUserSearchList()) {
                list.add(topSearchItem.getContent());
            }
            RemoteAdInserter.with(getContext()).insertAd(list, RemoteAd.Location.SEARCH_RESULTS);
        }

        if (topSearchResult.hasTopSearchList()) {
            list.add(new SectionHeader(getContext().getString(R.string.top_searches)));
            for (CommunityTopSearchItem topSearchItem : topSearchResult.getTopSearchList()) {
                list.add(topSearchItem.getContent());
            }
        }

        recyclerView.getAdapter().submitList(list);

        searchFragment.onDataChanged(COMMUNITY_POSITION);
    }

    protected void showSearchResult(RecyclerView recyclerView, CommunitySearchResult result) {
        List list = new ArrayList<>();

        // Sections come in the order users, topics, hashtags. Empty groups are left out, and a
        // group of 5 or more items gets a more link: 5 users adds one, 4 does not.
        if (!result.getUserList().isEmpty()) {
            addToList(list, "user", result.getUserList(), result.getUserList().size() >= 5);
        }

        if (!result.getTopicList().isEmpty()) {
            addToList(list, "topic", result.getTopicList(), result.getTopicList().size() >= 5);
        }

        if (!result.getHashtagList().isEmpty()) {
            addToList(list, "hashtag", result.getHashtagList(), result.getHashtagList().size() >= 5);
        }

        // If all three groups are empty, an empty list is submitted.
        recyclerView.getAdapter().submitList(list);

        searchFragment.onDataChanged(COMMUNITY_POSITION);
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
