/*
 * Lets an onboarding user search for market instruments and pick one as an interest. The search
 * view writes each query into the shared SearchQuery value, and observing that value starts a
 * MarketSearchLiveData search. The live data's results and loader state come back through
 * onSearchResultChanged and onLoadingChanged, which rebuild the recycler list and switch the
 * loading animation. A click on an instrument stores it in OnboardingInterestsCache and pops the
 * back stack. initViews runs before initObservers because the observer callbacks use the view
 * fields that initViews assigns.
 */
package de.jalnora.boersennews.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.model.loader.LoaderState;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.search.SearchView;
import com.galdato.serenity4.view.space.Space;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.OnInstrumentClickListener;
import de.jalnora.boersennews.market.instrument.trending.TrendingInstrument;
import de.jalnora.boersennews.search.SearchQuery;
import de.jalnora.boersennews.search.market.MarketResult;
import de.jalnora.boersennews.search.market.MarketSearchLiveData;
import de.jalnora.boersennews.search.market.MarketSearchResult;
import de.jalnora.boersennews.search.market.MarketTopSearch;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.description.Description;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

public class OnboardingMarketSearchFragment extends SerenityFragment implements WithoutTabBar,
        OnInstrumentClickListener {

    /**
     * Holds the pending delayed UI update so that the next loading-state change can cancel it.
     */
    Delayer delayer;
    View loadingAnimation;
    RecyclerView recyclerView;
    SearchView searchView;
    View separator;

    /**
     * Each call cancels the run still pending from the previous call, so only the latest of
     * several quick changes inside the 100 delay is applied.
     */
    protected void delayShortly(Runnable success) {
        if (delayer != null) delayer.cancel(); // Cancel any previous delay.
        delayer = Delayer.run(this, success, 100);
    }

    /**
     * Maps a result group name to its localized section title. An unknown name returns null, and
     * showSearchResult then builds a SectionHeader with a null title.
     */
    protected String getHeaderTitle(String name) {
        switch (name) {
            case "stock":
                return getContext().getString(R.string.stocks);
            case "certificate":
                return getContext().getString(R.string.certificates);
            case "bond":
                return getContext().getString(R.string.bonds);
            case "fund":
                return getContext().getString(R.string.funds);
            case "warrant":
                return getContext().getString(R.string.warrants);
            case "commodity":
                return getContext().getString(R.string.commodities);
            case "currency":
                return getContext().getString(R.string.currencies);
            case "cryptocurrency":
                return getContext().getString(R.string.crypto_currencies);
            case "index":
                return getContext().getString(R.string.indices);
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

    /**
     * All three observers use the view lifecycle owner. The SearchQuery observer closes the loop:
     * each query typed into the search view starts a search, and its result arrives through the
     * first observer.
     */
    protected void initObservers() {
        MarketSearchLiveData.getInstance().observe(getViewLifecycleOwner(), this::onSearchResultChanged);
        MarketSearchLiveData.getInstance().getLoader().getState().observe(getViewLifecycleOwner(), this::onLoadingChanged);
        SearchQuery.getInstance().observe(getViewLifecycleOwner(), query -> MarketSearchLiveData.getInstance().search(query));
    }

    protected void initViews() {
        searchView = (SearchView) getView().findViewById(R.id.search_view);
        searchView.setHint(getContext().getString(R.string.onboarding_instrument_search_hint), false);
        // Restores the shared query text so the screen shows the last search. This runs before the
        // change listener is attached, so restoring the text does not write the same value back
        // into SearchQuery.
        searchView.setQuery(SearchQuery.getInstance().getValue());
        searchView.setOnQueryChangeListener(query -> SearchQuery.getInstance().setValue(query));
        loadingAnimation = getView().findViewById(R.id.loading_animation);
        separator = getView().findViewById(R.id.separator);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_list);
        int spaceSize = getContext().getResources().getDimensionPixelSize(R.dimen.space);
        // The adapter receives this fragment, which is the OnInstrumentClickListener whose
        // onInstrumentClick is implemented below.
        recyclerView.with(new BaseAdapter(this))
                .hideKeyboardOnScroll()
                .autoScrollToTop()
                .setPaddingBottom(spaceSize);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resource(R.layout.onboarding_market_search_fragment)
                .get();
    }

    @Override
    public void onInstrumentClick(Instrument instrument) {
        // Reduces the clicked instrument to a TrendingInstrument holding only its id and shortest
        // name, which is what the interests cache receives.
        TrendingInstrument trendingInstrument = new TrendingInstrument();
        trendingInstrument.setInstrumentId(instrument.getId());
        trendingInstrument.setName(instrument.getShortestName());
        OnboardingInterestsCache.get().addInstrument(trendingInstrument);
        popBackStack();
    }

    /**
     * Every state other than LOADING hides the animation and shows the separator. Both branches go
     * through delayShortly, so a load that finishes within the delay cancels the pending "show
     * animation" run and the animation never flashes.
     */
    protected void onLoadingChanged(LoaderState loaderState) {
        switch (loaderState.getState()) {
            case LOADING:
                delayShortly(() -> {
                    loadingAnimation.setVisibility(View.VISIBLE);
                    separator.setVisibility(View.GONE);
                });
                break;
            default:
                delayShortly(() -> {
                    separator.setVisibility(View.VISIBLE);
                    loadingAnimation.setVisibility(View.GONE);
                });
        }
    }

    /**
     * Search results win over top searches. If the result has neither, the current list stays as
     * it is.
     */
    protected void onSearchResultChanged(MarketResult marketResult) {
        if (marketResult.hasSearchResult()) {
            showSearchResult(marketResult.getSearchResult());
        } else if (marketResult.hasTopSearch()) {
            showTopSearch(marketResult.getTopSearch());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initObservers();
        showKeyboard();
    }

    /**
     * Focuses the field only when no query has ever been set (null), so a first visit is ready for
     * typing. A returning user who already has a query does not get focus.
     */
    protected void showKeyboard() {
        if (SearchQuery.getInstance().getValue() == null) {
            searchView.focus();
        }
    }

    /**
     * Flattens the groups into one list, a header followed by that group's instruments. For
     * example, "stock" with 3 instruments and "fund" with 2 give 7 items.
     */
    protected void showSearchResult(List<MarketSearchResult> marketSearchResults) {
        List<Object> list = new ArrayList<>();
        int length = 0;
        for (MarketSearchResult result : marketSearchResults) {
            // Search result.
            length++;
            // Search section header.
            list.add(new SectionHeader(getHeaderTitle(result.getName())));
            // Search list.
            list.addAll(result.getInstrumentList());
        }
        // length counts groups, not instruments. A group with an empty instrument list still
        // suppresses the "no instruments found" message.
        if (length == 0) {
            // Search results empty.
            list.add(new Space());
            list.add(new Description(getContext().getString(R.string.no_instruments_found)));
        }
        // The submitted list replaces the whole adapter content.
        recyclerView.getAdapter().submitList(list);
    }

    /**
     * Top searches win over the user's own searches. With neither present, an empty list is
     * submitted and the recycler is cleared.
     */
    protected void showTopSearch(MarketTopSearch marketTopSearch) {
        List<Object> list = new ArrayList<>();
        if (marketTopSearch.hasTopSearchList()) {
            list.add(new SectionHeader(getContext().getString(R.string.top_searches)));
            list.addAll(marketTopSearch.getTopSearchList());
        } else if (marketTopSearch.hasUserSearchList()) {
            list.add(new SectionHeader(getContext().getString(R.string.user_searches)));
            list.addAll(marketTopSearch.getUserSearchList());
        }
        recyclerView.getAdapter().submitList(list);
    }
}
