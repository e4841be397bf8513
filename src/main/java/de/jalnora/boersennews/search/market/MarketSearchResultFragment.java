/*
 * Full result screen for one instrument type and one query, both passed in its arguments. A view
 * model built from those arguments supplies the search live data. Each emission is flattened into
 * headers followed by their instruments and submitted to the list, while LoadHandling shows the
 * loading and empty states. Clicking an instrument records it with SearchTracker and opens its
 * market detail. A WatchlistManager is exposed through MarketResultActionInterface, and its
 * loading is shown in a dialog.
 */
package de.jalnora.boersennews.search.market;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider.Factory;
import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.OnInstrumentClickListener;
import de.jalnora.boersennews.market.watchlist.WatchlistManager;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.search.SearchTracker;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;

public class MarketSearchResultFragment extends SerenityFragment implements WithoutTabBar, TrackableScreen, OnInstrumentClickListener, MarketResultActionInterface {

	RecyclerView recyclerView;
	MarketSearchViewModel viewModel;
	WatchlistManager watchlistManager;

	/**
	 * Both values go into the arguments so they survive recreation and reach the view model
	 * through ViewModelFactory.withArguments.
	 */
	public static MarketSearchResultFragment newInstance(String name, String query) {
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("query", query);
		MarketSearchResultFragment fragment = new MarketSearchResultFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public ScreenConfig getScreenConfig(Context context) {
		String type = getTypeName(getArguments().getString("name"));
		String query = getArguments().getString("query");
		String pageName = "Suchergebnisse " + type + " " + query;
		return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, pageName);
	}

	/**
	 * Same mapping as MarketSearchFragment.getHeaderTitle, except that the user, hashtag and topic
	 * names return null here.
	 */
	protected String getTypeName(String type) {
		switch (type) {
			case "stock":
				return getString(R.string.stocks);
			case "currency":
				return getString(R.string.currencies);
			case "index":
				return getString(R.string.indices);
			case "fund":
				return getString(R.string.funds);
			case "bond":
				return getString(R.string.bonds);
			case "commodity":
				return getString(R.string.commodities);
			case "warrant":
				return getString(R.string.warrants);
			case "cryptocurrency":
				return getContext().getString(R.string.crypto_currencies);
			case "certificate":
				return getString(R.string.certificates);
		}
		return null;
	}

	@Override
	public WatchlistManager getWatchlistManager() {
		return watchlistManager;
	}

	protected void initList() {
		recyclerView = getView().findViewById(R.id.recycler_list);
		int space = getResources().getDimensionPixelSize(R.dimen.space);
		recyclerView.with(new MarketSearchResultAdapter(this))
					.autoScrollToTop()
					.setPaddingTop(space)
					.setPaddingBottom(space);
	}

	/**
	 * The WatchlistManager is created here during onViewCreated. getWatchlistManager therefore
	 * returns null until the view exists, and each view recreation replaces the manager with a new
	 * one.
	 */
	protected void initObservers() {
		viewModel.getMarketSearchLiveData().observe(getViewLifecycleOwner(), this::onResultChanged);
		LoadHandling.forFragment(this, viewModel.getMarketSearchLiveData())
					.setEmptyStyle(R.drawable.search_black, getString(R.string.no_search_results));
		watchlistManager = new WatchlistManager();
		LoadHandling.withDialog(this, watchlistManager.getLoader());
	}

	/**
	 * The toolbar is optional in the inflated layout; without it, nothing is set. The title puts
	 * the raw query in place of the %query% placeholder of search_title.
	 */
	protected void initToolbar() {
		Toolbar toolbar = getView().findViewById(R.id.toolbar);
		if (toolbar != null) {
			String query = getArguments().getString("query");
			String title = getString(R.string.search_title).replace("%query%", query);
			toolbar.register(this)
				   .setTitle(title)
				   .hideSearchIcon();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Factory factory = ViewModelFactory.withArguments(getArguments());
		viewModel = ViewModelProviders.of(this, factory).get(MarketSearchViewModel.class);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return Layout.forFragment(getContext())
					 .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
					 .handlerLayouts()
					 .get();
	}

	@Override
	public void onInstrumentClick(Instrument instrument) {
		SearchTracker.get().track(instrument);
		Navigator.get().openMarketDetail(getTabFragmentManager(), instrument, true);
	}

	/**
	 * Expects the emitted MarketResult to carry a result list. Each group adds a header titled
	 * through getTypeName, followed by its instruments. For example, one stock group of 3 gives 4
	 * rows.
	 */
	protected void onResultChanged(MarketResult result) {
		ArrayList<Object> list = new ArrayList<>();
		for (MarketSearchResult searchResult : result.getSearchResult()) {
			String type = getTypeName(searchResult.getName());
			list.add(new SectionHeader(type));
			for (Instrument instrument : searchResult.getInstrumentList()) {
				list.add(instrument);
			}
		}
		recyclerView.getAdapter().submitList(list);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		initObservers();
		initToolbar();
		initList();
	}
}
