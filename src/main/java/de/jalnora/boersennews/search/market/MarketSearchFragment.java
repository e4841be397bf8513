/*
 * Screen where the user types a market query and picks an instrument. The search view writes each
 * edit into the shared SearchQuery. This fragment observes SearchQuery and forwards each value to
 * the singleton MarketSearchLiveData. That live data emits either top searches or per-type result
 * groups, which are flattened into section headers and items for the list. Loader state switches
 * between a loading animation and a separator after a short debounce. Clicking an instrument
 * pushes it to MarketSearchResultSelection and pops this screen.
 */
package de.jalnora.boersennews.search.market;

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
import de.jalnora.boersennews.search.SearchQuery;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.description.Description;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

public class MarketSearchFragment extends SerenityFragment implements WithoutTabBar, OnInstrumentClickListener {

	View backIcon;
	/**
	 * The pending visibility change; delayShortly replaces it on every call.
	 */
	Delayer delayer;
	View loadingAnimation;
	RecyclerView recyclerView;
	SearchView searchView;
	View separator;

	public static MarketSearchFragment newInstance() {
		return newInstance(false);
	}

	/**
	 * Debounces visibility changes by cancelling any runnable still pending before scheduling the
	 * new one with a delay of 100. When loader states arrive in quick succession, only the last
	 * one is applied.
	 */
	protected void delayShortly(Runnable runnable) {
		if (delayer != null) {
			delayer.cancel();
		}
		delayer = Delayer.run(this, runnable, 100);
	}

	/**
	 * Maps a result group name from the API to its localized section title. Unknown names return
	 * null, and showSearchResult then builds a header with a null title.
	 */
	protected String getHeaderTitle(String type) {
		switch (type) {
			case "stock":
				return getContext().getString(R.string.stocks);
			case "currency":
				return getContext().getString(R.string.currencies);
			case "index":
				return getContext().getString(R.string.indices);
			case "fund":
				return getContext().getString(R.string.funds);
			case "bond":
				return getContext().getString(R.string.bonds);
			case "commodity":
				return getContext().getString(R.string.commodities);
			case "warrant":
				return getContext().getString(R.string.warrants);
			case "certificate":
				return getContext().getString(R.string.certificates);
			case "cryptocurrency":
				return getContext().getString(R.string.crypto_currencies);
			case "user":
				return getContext().getString(R.string.search_results_users);
			case "hashtag":
				return getContext().getString(R.string.search_results_hashtags);
			case "topic":
				return getContext().getString(R.string.search_results_topics);
		}
		return null;
	}

	/**
	 * The observers are bound to the view lifecycle, so they detach when the view is destroyed and
	 * are added again when it is recreated. The third observer links query edits to searching:
	 * every SearchQuery change calls search, which ignores null and unchanged queries.
	 */
	protected void initObservers() {
		MarketSearchLiveData.getInstance().observe(getViewLifecycleOwner(), this::onSearchResultChanged);
		MarketSearchLiveData.getInstance().getLoader().getState().observe(getViewLifecycleOwner(), this::onLoadingChanged);
		SearchQuery.getInstance().observe(getViewLifecycleOwner(), s -> MarketSearchLiveData.getInstance().search(s));
	}

	/**
	 * The search view is filled with the shared query before its change listener is set. This
	 * prevents restoring the text from being written back into SearchQuery through the listener.
	 */
	protected void initViews() {
		backIcon = getView().findViewById(R.id.back_icon);
		backIcon.setOnClickListener(view -> popBackStack());
		backIcon.setVisibility(isBackArrowHidden() ? View.GONE : View.VISIBLE);
		searchView = getView().findViewById(R.id.search_view);
		searchView.setHint(getContext().getString(R.string.onboarding_instrument_search_hint), false);
		searchView.setQuery(SearchQuery.getInstance().getValue());
		searchView.setOnQueryChangeListener(s -> SearchQuery.getInstance().setValue(s));
		loadingAnimation = getView().findViewById(R.id.loading_animation);
		separator = getView().findViewById(R.id.separator);
		recyclerView = getView().findViewById(R.id.recycler_list);
		int space = getContext().getResources().getDimensionPixelSize(R.dimen.space);
		recyclerView.with(new BaseAdapter(this))
					.hideKeyboardOnScroll()
					.autoScrollToTop()
					.setPaddingBottom(space);
	}

	/**
	 * The back arrow is hidden only when arguments exist and hideBackArrow is true. A fragment
	 * created without arguments shows it.
	 */
	protected boolean isBackArrowHidden() {
		return getArguments() != null && getArguments().getBoolean("hideBackArrow");
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return Layout.forFragment(getContext())
					 .resource(R.layout.market_search_fragment)
					 .get();
	}

	@Override
	public void onInstrumentClick(Instrument instrument) {
		MarketSearchResultSelection.get().pushInstrument(instrument);
		popBackStack();
	}

	/**
	 * Any state other than LOADING hides the animation and shows the separator again.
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
				break;
		}
	}

	/**
	 * A search result takes precedence over a top search. A result holding neither leaves the list
	 * as it was.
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
	 * Focuses the search field only when no query has been entered yet.
	 */
	protected void showKeyboard() {
		if (SearchQuery.getInstance().getValue() == null) {
			searchView.focus();
		}
	}

	/**
	 * Each group adds a header titled through getHeaderTitle, followed by all of its instruments.
	 * For example, groups stock with 3 items and fund with 2 give 7 rows. resultsCount counts
	 * groups, not instruments. Only an empty group list adds the spacer and the no-instruments
	 * text, so groups with no instruments still show their headers.
	 */
	protected void showSearchResult(List<MarketSearchResult> searchResultList) {
		ArrayList<Object> list = new ArrayList<>();
		int resultsCount = 0;
		for (MarketSearchResult searchResult : searchResultList) {
			resultsCount++;
			String headerTitle = getHeaderTitle(searchResult.getName());
			list.add(new SectionHeader(headerTitle));
			list.addAll(searchResult.getInstrumentList());
		}
		if (resultsCount == 0) {
			list.add(new Space());
			list.add(new Description(getContext().getString(R.string.no_instruments_found)));
		}
		recyclerView.getAdapter().submitList(list);
	}

	/**
	 * Shows top searches if present, otherwise the user's searches, never both. With neither, an
	 * empty list is submitted, which clears the list.
	 */
	protected void showTopSearch(MarketTopSearch topSearch) {
		ArrayList<Object> list = new ArrayList<>();
		if (topSearch.hasTopSearchList()) {
			SectionHeader sectionHeader = new SectionHeader(getContext().getString(R.string.top_searches));
			list.add(sectionHeader);
			list.addAll(topSearch.getTopSearchList());
		} else if (topSearch.hasUserSearchList()) {
			SectionHeader sectionHeader = new SectionHeader(getContext().getString(R.string.user_searches));
			list.add(sectionHeader);
			list.addAll(topSearch.getUserSearchList());
		}
		recyclerView.getAdapter().submitList(list);
	}

	/**
	 * The flag is stored in the arguments so it survives fragment recreation; isBackArrowHidden
	 * reads it back.
	 */
	public static MarketSearchFragment newInstance(boolean hideBackArrow) {
		MarketSearchFragment fragment = new MarketSearchFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("hideBackArrow", hideBackArrow);
		fragment.setArguments(bundle);
		return fragment;
	}
}
