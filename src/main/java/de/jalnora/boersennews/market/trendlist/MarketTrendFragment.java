/*
 * Shows the market trend list. A shared MarketTrendLiveData supplies a MarketTrend, and each new
 * value or ad settings change rebuilds the whole list in updateView. The list holds an optional
 * section of last trending instruments, then an optional section of top trending ones, then either
 * a banner or a remote ad. A shown remote ad is reported to the server once per fragment, and that
 * flag survives state saves. The toolbar, its layout and the list's top padding appear only when
 * the fragment has a toolbar.
 */
package de.jalnora.boersennews.market.trendlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.media.share.ShareManager;
import com.galdato.serenity4.network.SimpleNetworkClient;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.space.Space;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.remote.RemoteAd;
import de.jalnora.boersennews.ad.remote.RemoteAdInserter;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.market.instrument.position.PositionedInstrumentList;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.section.SectionHeader;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class MarketTrendFragment extends SerenityFragment implements TrackableScreen {

	public static final String TAG = "TRENDS";

	/**
	 * The same position is passed for both the banner and the remote ad, so they target the same
	 * spot in the list.
	 */
	public static final int INSTRUMENT_AD_POSITION = 3;

	RecyclerView recyclerView;

	AdBannerManager adBannerManager;

	RemoteAdInserter remoteAdInserter;

	/**
	 * Saved in instance state so that a recreated fragment does not report the same ad view again.
	 */
	@State
	boolean irAdTracked;

	public static MarketTrendFragment newInstance(boolean withToolbar) {
		Bundle args = new Bundle();
		args.putBoolean("withToolbar", withToolbar);

		MarketTrendFragment fragment = new MarketTrendFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public ScreenConfig getScreenConfig(Context context) {
		return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, getString(R.string.market_trend_list));
	}

	/**
	 * Missing arguments count as having a toolbar, so a fragment created without newInstance shows
	 * one.
	 */
	public boolean hasToolbar() {
		return getArguments() == null || getArguments().getBoolean("withToolbar");
	}

	protected void initManagers() {
		adBannerManager = AdBannerManager.with(getContext());
		remoteAdInserter = new RemoteAdInserter(getContext());
	}

	protected void initObservers() {
		MarketTrendLiveData marketTrendLiveData = MarketTrendLiveData.getInstance();
		marketTrendLiveData.observe(getViewLifecycleOwner(), this::updateView);
		LoadHandling.forFragment(this, marketTrendLiveData).setEmptyMessage(getString(R.string.no_data));
		// Ad placement depends on ad settings, so a settings change re-renders with the current
		// value. updateView ignores a value that is still null.
		AdSettingsObservable.observe(getViewLifecycleOwner(), () -> updateView(marketTrendLiveData.getValue()));
	}

	protected void initRecyclerList() {
		recyclerView = getView().findViewById(R.id.recycler_list);
		recyclerView.with(new BaseAdapter(this))
					.autoScrollToTop();
		int space = getResources().getDimensionPixelSize(R.dimen.space);
		// Top padding is added only with a toolbar; bottom padding is always added.
		if (hasToolbar()) {
			recyclerView.setPaddingTop(space);
		}
		recyclerView.setPaddingBottom(space);
	}

	protected void initToolbar() {
		if (hasToolbar()) {
			Toolbar toolbar = getView().findViewById(R.id.toolbar);
			toolbar.register(this)
				   .setTitle(R.string.instrument_trend_list);
		}
	}

	protected void insertBannerAds(List entities) {
		// Banner and remote ad exclude each other: the banner is added only when the remote ad for
		// the trend list is disabled.
		if (!remoteAdInserter.isAdEnabled(RemoteAd.Location.TREND_LIST)) {
			adBannerManager.insertBanner(entities, R.string.ad_banner_market, 1, INSTRUMENT_AD_POSITION);
		}
	}

	protected void insertLastTrendingInstruments(List entities, MarketTrend marketTrend) {
		if (marketTrend.hasLastTrendingInstruments()) {
			SectionHeader sectionHeader = new SectionHeader(getString(R.string.last_trending_instruments_title), getString(R.string.last_trending_instruments_description));
			sectionHeader.setPrimaryIcon(R.drawable.share_black, v -> {
				ShareManager.get().share(getContext(), getString(R.string.market_trend_list_message));
			});
			entities.add(sectionHeader);
			entities.addAll(PositionedInstrumentList.from(marketTrend.getLastTrendingInstruments()));
		}
	}

	protected void insertRemoteAd(List list) {
		RemoteAdInserter inserter = new RemoteAdInserter(getContext());
		boolean inserted = inserter.insertAd(list, RemoteAd.Location.TREND_LIST, INSTRUMENT_AD_POSITION);
		// Tracking runs only when an ad was actually placed.
		if (inserted) {
			trackLabeledAdView();
		}
	}

	protected void insertTopTrendingInstruments(List entities, MarketTrend marketTrend) {
		if (marketTrend.hasTopTrendingInstruments()) {
			// The spacer separates the two sections and is skipped when the top section comes
			// first.
			if (marketTrend.hasLastTrendingInstruments()) {
				entities.add(new Space());
			}
			SectionHeader sectionHeader = new SectionHeader(getString(R.string.top_trending_instruments_title), getString(R.string.top_trending_instruments_description));
			sectionHeader.setPrimaryIcon(R.drawable.share_black, v -> {
				ShareManager.get().share(getContext(), getString(R.string.market_trend_list_message));
			});
			entities.add(sectionHeader);
			entities.addAll(PositionedInstrumentList.from(marketTrend.getTopTrendingInstruments()));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (hasToolbar()) {
			return Layout.forFragment(getContext()).resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list).handlerLayouts().get();
		}
		return Layout.forFragment(getContext()).resource(R.layout.recycler_list).handlerLayouts().get();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initManagers runs before any value can arrive, since updateView uses both ad helpers.
		// LiveData delivers only once the view lifecycle is started, which comes after the
		// recycler is assigned here.
		initManagers();
		initObservers();
		initToolbar();
		initRecyclerList();
	}

	protected void trackLabeledAdView() {
		// The first rebuild with a placed ad sends the tracking call and sets the flag. Later
		// rebuilds from data or settings changes send nothing.
		if (!irAdTracked) {
			int id = AdSettingsManager.with(getContext()).getAdSettings().getTrendListAd().getId();
			SimpleNetworkClient.get().call(Api.boersennews.trackLabeledWatchlistAdView(id));
			irAdTracked = true;
		}
	}

	protected void updateView(MarketTrend marketTrend) {
		// A null value, as before the first load, leaves the list untouched.
		if (marketTrend != null) {
			// A fresh list is built on each call, sections first and ads after, so the ad position
			// applies to the finished sections.
			List baseEntities = new ArrayList<>();
			insertLastTrendingInstruments(baseEntities, marketTrend);
			insertTopTrendingInstruments(baseEntities, marketTrend);
			insertBannerAds(baseEntities);
			insertRemoteAd(baseEntities);
			recyclerView.getAdapter().submitList(baseEntities);
		}
	}
}
