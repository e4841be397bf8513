/*
 * Shows one instrument's market detail screen: names, the current quote and its performance, a
 * chart with an interval picker, a market-place slider and selector, and a list of linked
 * sections. A view model holds two live data sources, one for the market detail and one for the
 * chart. Both are told about every market-place change through setMarketPlace. The chosen market
 * place and the watchlist market place are kept in the arguments Bundle, where id 0 means "follow
 * the latest quote". Touching the chart sets isChartTouched, which makes updateViews skip incoming
 * data until the touch is released.
 */
package de.jalnora.boersennews.market.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.notification.Notifier;
import com.galdato.serenity4.view.animation.Collapse;
import com.galdato.serenity4.view.animation.Expand;
import com.galdato.serenity4.view.link.LinkView;
import com.galdato.serenity4.view.link.MoreLink;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.banner.AdBannerView;
import de.jalnora.boersennews.ad.banner.InstrumentTypeMapper;
import de.jalnora.boersennews.ad.marketplace.MarketPlaceAd;
import de.jalnora.boersennews.ad.marketplace.MarketPlaceAdView;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.app.FeatureManager;
import de.jalnora.boersennews.market.PerformanceCalculator;
import de.jalnora.boersennews.market.chart.ChartView;
import de.jalnora.boersennews.market.chart.data.ChartData;
import de.jalnora.boersennews.market.chart.interval.ChartInterval;
import de.jalnora.boersennews.market.chart.interval.ChartIntervalView;
import de.jalnora.boersennews.market.chart.touch.OnChartTouchListener;
import de.jalnora.boersennews.market.currency.CurrencyConversionManager;
import de.jalnora.boersennews.market.fact.Fact;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.marketplace.MarketPlace;
import de.jalnora.boersennews.market.marketplace.MarketPlaceChoiceDialog;
import de.jalnora.boersennews.market.quote.Quote;
import de.jalnora.boersennews.market.quote.slider.QuoteSliderView;
import de.jalnora.boersennews.market.watchlist.WatchlistManager;
import de.jalnora.boersennews.market.watchlist.collection.WatchlistCollectionSheet;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.notification.NotificationBuilder;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.AgofTracker;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.market.AbsolutePerformanceView;
import de.jalnora.boersennews.view.market.QuoteQualityView;
import de.jalnora.boersennews.view.market.QuoteTimeView;
import de.jalnora.boersennews.view.market.QuoteView;
import de.jalnora.boersennews.view.market.RelativePerformanceView;
import de.jalnora.boersennews.view.section.SectionHeader;

import icepick.State;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.parceler.Parcels;

public class MarketDetailFragment extends SerenityFragment implements QuoteSliderView.Listener, TrackableScreen, OnChartTouchListener, ChartView.ChartFullscreenListener, WatchlistCollectionSheet.OnCloseListener {
	/**
	 * One-based slider slot for the market-place ad. It is inserted at index 2, so the ad becomes
	 * the third item, and only when at least three quotes exist.
	 */
	public static final int QUOTE_SLIDER_AD_POSITION = 3;

	/**
	 * Saved across re-creation so initViews can show the row in its last state without replaying
	 * the expand animation.
	 */
	@State boolean isSaveMarketPlaceLayoutExpanded;
	/**
	 * True while a finger rests on the chart. updateViews is skipped meanwhile, so new detail data
	 * does not overwrite the price shown for the touched point.
	 */
	@State boolean isChartTouched;

	MarketDetailViewModel viewModel;
	AdBannerManager adBannerManager;
	CurrencyConversionManager currencyConversionManager;
	MarketActionManager marketActionManager;
	ChartIntervalView chartIntervalView;
	ChartView chartView;
	AdBannerView adBanner;
	TextView descriptionView;
	MaterialButton marketSelectButton;
	QuoteQualityView quoteQualityView;
	AbsolutePerformanceView absolutePerformanceView;
	RelativePerformanceView relativePerformanceView;
	QuoteView currentQuoteView;
	QuoteTimeView currentQuoteTimeView;
	View moreQuotesView;
	View saveMarketPlaceLayout;
	LinkView saveMarketPlaceLink;
	MarketDetailQuotesView marketDetailQuotesView;
	RecyclerView recyclerView;
	QuoteSliderView quoteSliderView;
	MarketDetailTickerView tickerView;
	TextView nameView;
	PerformanceCalculator performanceCalculator = PerformanceCalculator.get();
	MarketPlaceAdView marketPlaceAdView;

	/**
	 * Both market-place keys get the same value. A latest-market-place request stores 0; otherwise
	 * the detail's own id is stored, e.g. 7 in both keys for a detail on market place 7.
	 */
	public static MarketDetailFragment newInstance(MarketDetail marketDetail, boolean latestMarketPlace) {
		Bundle args = new Bundle();
		args.putParcelable("marketDetail", Parcels.wrap(marketDetail));
		int marketPlaceId = latestMarketPlace ? 0 : marketDetail.getMarketPlace().getId();
		args.putInt("marketPlaceId", marketPlaceId);
		args.putInt("watchlistMarketPlaceId", marketPlaceId);
		MarketDetailFragment fragment = new MarketDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * An absent key also reads as 0, the same value that means "latest quote".
	 */
	public int getSelectedMarketPlaceId() {
		return getArguments().getInt("marketPlaceId", 0);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewModelFactory viewModelFactory = ViewModelFactory.withArguments(getArguments());
		// The factory receives the arguments so the view model is built from the wrapped detail
		// and the stored ids.
		viewModel = new ViewModelProvider(this, viewModelFactory).get(MarketDetailViewModel.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return Layout.forFragment(getContext())
				.resource(R.layout.market_detail_fragment)
				.handlerLayouts()
				.get();
	}

	/**
	 * Views, the chart and the list must be bound, and the managers created, before initObservers
	 * runs. The observer callbacks use chartView, the quote views and currencyConversionManager.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initChart();
		initViews();
		initRecyclerList();
		initManagers();
		initObservers();
		cancelNotification();
	}

	/**
	 * Cancels the notification shown for this instrument.
	 */
	protected void cancelNotification() {
		int instrumentId = viewModel.getMarketDetailLiveData().getInstrumentId();
		// An id of 0 means no instrument is known, so nothing is cancelled.
		if (instrumentId != 0) {
			Notifier.with(getContext()).cancel(instrumentId, NotificationBuilder.QUOTE_NOTIFICATION);
		}
	}

	protected void initChart() {
		initChartStartInterval();

		chartIntervalView = getView().findViewById(R.id.chart_interval);
		chartIntervalView.setOnIntervalSelectListener(this::onChartIntervalSelected);
		// Reads the interval only after initChartStartInterval has set the start interval.
		chartIntervalView.setInterval(viewModel.getChartLiveData().getInterval());

		chartView = getView().findViewById(R.id.chart);
		chartView.registerLoadHandler(getViewLifecycleOwner(), viewModel.getChartLiveData());
		chartView.setTouchListener(this);
		chartView.allowFullscreen(true, this);
	}

	/**
	 * End-of-day quotes start on a one-week interval. Any other quality, including a missing
	 * argument (null), starts on one day.
	 */
	protected void initChartStartInterval() {
		// init the start interval
		Quote.Quality quality = (Quote.Quality) getArguments().getSerializable("quoteQuality");
		if (Quote.Quality.END_OF_DAY == quality) {
			viewModel.getChartLiveData().setStartInterval("1w");
		}
		else {
			viewModel.getChartLiveData().setStartInterval("1d");
		}
	}

	protected void initManagers() {
		adBannerManager = AdBannerManager.with(getContext());
		currencyConversionManager = CurrencyConversionManager.with(getContext());
	}

	protected void initObservers() {
		viewModel.getMarketDetailLiveData().observe(getViewLifecycleOwner(), this::onMarketDetailChanged);
		viewModel.getChartLiveData().observe(getViewLifecycleOwner(), this::onChartChanged);
		// Binds the fragment's load handling to the market detail source, separate from the
		// chart's own handler registered in initChart.
		LoadHandling.forFragment(this, viewModel.getMarketDetailLiveData());
		// A change in ad settings re-runs updateViews, so the banner follows the new settings;
		// this is still skipped while the chart is touched.
		AdSettingsObservable.observe(getViewLifecycleOwner(), () -> updateViews(getMarketDetail()));
	}

	protected void initRecyclerList() {
		recyclerView = getView().findViewById(R.id.recycler_list);
		recyclerView.with(new BaseAdapter(this), false);
		int margin = getResources().getDimensionPixelSize(R.dimen.space);
		recyclerView.setPaddingTop(margin);
		recyclerView.setPaddingBottom(margin);
	}

	protected void initViews() {
		adBanner = getView().findViewById(R.id.ad_banner);
		marketActionManager = MarketActionManager.with(this);
		nameView = getView().findViewById(R.id.name);
		descriptionView = getView().findViewById(R.id.description);
		marketSelectButton = getView().findViewById(R.id.market_select_button);
		quoteQualityView = getView().findViewById(R.id.quote_quality);
		currentQuoteView = getView().findViewById(R.id.quote);
		currentQuoteTimeView = getView().findViewById(R.id.time);
		absolutePerformanceView = getView().findViewById(R.id.absolute_performance);
		absolutePerformanceView.setWithBackground(FeatureManager.isPerformanceViewsBackgroundEnabled);
		relativePerformanceView = getView().findViewById(R.id.relative_performance);
		relativePerformanceView.setWithBackground(FeatureManager.isPerformanceViewsBackgroundEnabled);
		moreQuotesView = getView().findViewById(R.id.more_quotes);
		moreQuotesView.setOnClickListener(this::onMoreQuotesViewClick);
		saveMarketPlaceLayout = getView().findViewById(R.id.save_market_place_layout);
		// Applies the restored flag directly, without animation.
		saveMarketPlaceLayout.setVisibility(isSaveMarketPlaceLayoutExpanded ? View.VISIBLE : View.GONE);
		saveMarketPlaceLink = getView().findViewById(R.id.save_market_place);
		saveMarketPlaceLink.setOnClickListener(this::onSaveMarketPlaceClick);
		marketDetailQuotesView = getView().findViewById(R.id.quote_table);
		quoteSliderView = getView().findViewById(R.id.quote_slider);
		quoteSliderView.setOnScrollListener(this);
		quoteSliderView.setVisibility(FeatureManager.isQuoteSliderAvailable ? View.VISIBLE : View.GONE);
		tickerView = getView().findViewById(R.id.ticker_view);
		marketPlaceAdView = getView().findViewById(R.id.market_place_ad);
	}

	/**
	 * Needs the market detail to be loaded already, because its instrument is attached to the
	 * chart data. Quotes and performances are recomputed with the new chart data before the
	 * interval view and the chart redraw.
	 */
	protected void onChartChanged(ChartData chartData) {
		if (chartData != null) {
			chartData.setInstrument(getMarketDetail().getInstrument());
			updateQuotesAndPerformances();
			chartIntervalView.update(chartData);
			chartView.updateFullyFeatured(chartData, false);
		}
	}

	/**
	 * Counts as a screen view and opens or closes the quote table.
	 */
	protected void onMoreQuotesViewClick(View view) {
		AgofTracker.with(getContext()).trackScreen(this);
		marketDetailQuotesView.toggle();
	}

	/**
	 * The market place is settled first, so the selector and slider match the new detail before
	 * the texts, the list and the actions are rebuilt.
	 */
	protected void onMarketDetailChanged(MarketDetail marketDetail) {
		if (marketDetail != null) {
			updateMarketPlace(marketDetail);
			updateViews(marketDetail);
			updateList(marketDetail);
			marketActionManager.build(marketDetail);
		}
	}

	/**
	 * Header, quote table, ticker and banner are refreshed only when no chart touch is active, so
	 * a touched price stays on screen.
	 */
	protected void updateViews(MarketDetail marketDetail) {
		if (marketDetail != null && !isChartTouched) {
			updateAdBanner(marketDetail.getInstrument());
			nameView.setText(marketDetail.getInstrument().getName());
			descriptionView.setText(marketDetail.getInstrument().getDescription(getContext()));
			quoteQualityView.update(marketDetail.getInstrument().getQuote());
			marketDetailQuotesView.update(marketDetail.getInstrument().getQuote(), marketDetail.getInstrument().getQuoteDigits());
			tickerView.update(marketDetail.getInstrument());
			chartIntervalView.show();
			updateQuotesAndPerformances();
		}
	}

	/**
	 * Like the other section builders, this adds a header, the items and a more link, all with the
	 * same click target, and only when the detail has that data.
	 */
	protected void addBlogList(List<Object> items, MarketDetail marketDetail) {
		if (marketDetail.hasBlogList()) {
			View.OnClickListener onClickListener = v -> Navigator.get().openInstrumentBlogList(getTabFragmentManager(), marketDetail.getInstrument());
			items.add(new SectionHeader(getString(R.string.blog_article), onClickListener));
			items.addAll(marketDetail.getBlogList());
			items.add(new MoreLink("blogs", onClickListener));
		}
	}

	protected void addBaseData(List<Object> items, MarketDetail marketDetail) {
		if (marketDetail.hasBaseData()) {
			View.OnClickListener onClickListener = v -> Navigator.get().openStockBaseData(getTabFragmentManager(), marketDetail.getInstrument());
			items.add(new SectionHeader(getString(R.string.fact_company_profile), onClickListener));
			items.add(Fact.withText(marketDetail.getBaseData().getShortDescription()));
			items.add(new MoreLink("baseData", onClickListener));
		}
	}

	protected void addNewsList(List<Object> items, MarketDetail marketDetail) {
		if (marketDetail.hasNewsList()) {
			// Header and more link use two separate lambdas that open the same news list.
			items.add(new SectionHeader(getString(R.string.news_title), v -> Navigator.get().openNewsList(getTabFragmentManager(), marketDetail.getInstrument())));
			items.addAll(marketDetail.getNewsList());
			items.add(new MoreLink("news", v -> Navigator.get().openNewsList(getTabFragmentManager(), marketDetail.getInstrument())));
		}
	}

	/**
	 * The top list is followed directly by the flop list under one header.
	 */
	protected void addTopFlop(List<Object> items, MarketDetail marketDetail) {
		if (marketDetail.hasTopFlop()) {
			View.OnClickListener onClickListener = v -> Navigator.get().openTopFlop(getTabFragmentManager(), marketDetail.getInstrument());
			items.add(new SectionHeader(getString(R.string.tab_top_flop), onClickListener));
			items.addAll(marketDetail.getTopFlop().getTopList());
			items.addAll(marketDetail.getTopFlop().getFlopList());
			items.add(new MoreLink("topFlop", onClickListener));
		}
	}

	/**
	 * Added without a data check. The click reads getMarketDetail() at tap time instead of
	 * capturing a detail.
	 */
	protected void addNotesTeaser(List<Object> items) {
		items.add(new SectionHeader(getString(R.string.instrument_notes), getString(R.string.instrument_notes_description),
				view -> Navigator.get().openInstrumentNotes(getTabFragmentManager(), getMarketDetail().getInstrument())));
	}

	protected void addTopicList(List<Object> items, MarketDetail marketDetail) {
		if (marketDetail.hasTopicList()) {
			View.OnClickListener onClickListener = v -> Navigator.get().openInstrumentTopicList(getContext(), getTabFragmentManager(), marketDetail.getInstrument(), true);
			items.add(new SectionHeader(getString(R.string.instrument_topics), onClickListener));
			items.addAll(marketDetail.getTopicList());
			items.add(new MoreLink("topics", onClickListener));
		}
	}

	protected void addConstituentList(List<Object> items, MarketDetail marketDetail) {
		if (marketDetail.hasConstituentList()) {
			View.OnClickListener onClickListener = v -> Navigator.get().openConstituents(getTabFragmentManager(), marketDetail.getInstrument());
			items.add(new SectionHeader(getString(R.string.tab_constituent), onClickListener));
			items.addAll(marketDetail.getConstituentList());
			items.add(new MoreLink("constituents", onClickListener));
		}
	}

	/**
	 * Sections appear in a fixed order: the notes teaser always comes first, followed by news,
	 * topics, base data, top/flop, constituents and blogs, each only if present. submitList
	 * replaces the whole list.
	 */
	protected void updateList(MarketDetail marketDetail) {
		if (marketDetail != null) {
			List<Object> items = new ArrayList<>();
			addNotesTeaser(items);
			addNewsList(items, marketDetail);
			addTopicList(items, marketDetail);
			addBaseData(items, marketDetail);
			addTopFlop(items, marketDetail);
			addConstituentList(items, marketDetail);
			addBlogList(items, marketDetail);
			recyclerView.getAdapter().submitList(items);
		}
	}

	/**
	 * Takes the market place of the quote just loaded. A non-zero selection is overwritten with
	 * that id, while a selection of 0 stays 0 so later loads keep following the latest quote. The
	 * id is then pushed to both live data sources. Any exception from the getter chain is printed
	 * and skips the remaining steps.
	 */
	protected void updateMarketPlace(MarketDetail marketDetail) {
		try {
			int marketPlaceId = marketDetail.getInstrument().getQuote().getMarketPlace().getId();
			if (getSelectedMarketPlaceId() != 0) {
				setSelectedMarketPlaceId(marketPlaceId);
			}
			setMarketPlace(marketPlaceId);
			updateMarketSelectButton();
			updateQuoteSlider();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The slider is shown only for a non-empty quote list. It scrolls to the detail's market place
	 * unless the ad panel is showing, so a visible ad is not scrolled away.
	 */
	protected void updateQuoteSlider() {
		MarketDetail marketDetail = getMarketDetail();
		if (marketDetail != null && marketDetail.hasQuoteList() && marketDetail.getQuoteList().size() > 0) {
			quoteSliderView.update(this, getQuoteSliderItems());
			quoteSliderView.setVisibility(FeatureManager.isQuoteSliderAvailable ? View.VISIBLE : View.GONE);
			if (!isMarketPlaceAdSelected()) {
				quoteSliderView.slideTo(marketDetail.getMarketPlace());
			}
		}
		else {
			quoteSliderView.setVisibility(View.GONE);
		}
	}

	/**
	 * Example: quotes [A, B, C] with an active ad become [A, B, ad, C]. With two quotes or no ad,
	 * the list is the quotes alone.
	 */
	protected List<Object> getQuoteSliderItems() {
		List<Object> quoteSliderItems = new ArrayList<>();
		MarketDetail marketDetail = getMarketDetail();
		if (marketDetail != null && marketDetail.hasQuoteList()) {
			quoteSliderItems.addAll(marketDetail.getQuoteList());
			MarketPlaceAd ad = getMarketPlaceAd();
			if (ad != null && marketDetail.getQuoteList().size() >= QUOTE_SLIDER_AD_POSITION) {
				quoteSliderItems.add(QUOTE_SLIDER_AD_POSITION - 1, ad);
			}
		}
		return quoteSliderItems;
	}

	/**
	 * The selector appears only with more than one market place. A clock icon marks that the
	 * latest quote is followed. The click listener captures this detail.
	 */
	protected void updateMarketSelectButton() {
		MarketDetail marketDetail = getMarketDetail();
		if (marketDetail.getMarketPlaceList().size() > 1) {
			if (isLatestMarketPlace()) {
				marketSelectButton.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.clock_fast_black, null));
			}
			else {
				marketSelectButton.setIcon(null);
			}
			marketSelectButton.setText(marketDetail.getMarketPlace().getName());
			marketSelectButton.setVisibility(View.VISIBLE);
			marketSelectButton.setOnClickListener(v -> onMarketSelectButtonClick(marketDetail));
		}
		else {
			marketSelectButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The list is copied so the extra "latest quote" entry with id 0 does not change the detail's
	 * own list. With two or more places, the highlighted entry is the stored selection, which may
	 * be that id-0 entry; otherwise it is the detail's market place.
	 */
	protected void onMarketSelectButtonClick(MarketDetail marketDetail) {
		AgofTracker.with(getContext()).trackScreen(this);
		List<MarketPlace> marketPlaceList = new ArrayList<>(marketDetail.getMarketPlaceList());
		int selectedMarketPlaceId = marketDetail.getMarketPlace().getId();
		if (marketPlaceList.size() >= 2) {
			marketPlaceList.add(0, MarketPlace.create(0, getString(R.string.latest_quote_market_place)));
			selectedMarketPlaceId = getSelectedMarketPlaceId();
		}
		MarketPlaceChoiceDialog.with(getContext()).show(getTabFragmentManager(), marketPlaceList, selectedMarketPlaceId, this::onMarketPlaceSelected);
	}

	protected boolean isLatestMarketPlace() {
		return getSelectedMarketPlaceId() == 0;
	}

	/**
	 * Drops the slider reference once the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		quoteSliderView = null;
	}

	/**
	 * The tracked id is "Profil", or "Profil DAX" when the arguments carry the name "DAX".
	 */
	@Override
	public ScreenConfig getScreenConfig(Context context) {
		String name = getArguments() != null && getArguments().containsKey("name") ? getArguments().getString("name") : null;
		String id = "Profil" + (name != null ? " " + name : "");
		return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, id);
	}

	/**
	 * Hides any ad so the chart returns, then stores and loads the chosen place. The save row is
	 * offered only if the instrument is on a watchlist under a different place. Example: watchlist
	 * id 7 and a pick of 3 expands it; a pick of 7 collapses it.
	 */
	@Override
	public void onMarketPlaceSelected(MarketPlace marketPlace) {
		hideMarketPlaceAd();
		setSelectedMarketPlaceId(marketPlace.getId());
		setMarketPlace(marketPlace.getId());
		updateMarketSelectButton();
		if (isOnAnyWatchlist() && getWatchlistMarketPlaceId() != marketPlace.getId()) {
			expandSaveMarketPlaceLayout();
		}
		else {
			collapseSaveMarketPlaceLayout();
		}
		AgofTracker.with(getContext()).trackScreen(this);
	}

	protected void setMarketPlace(int marketPlaceId) {
		viewModel.getMarketDetailLiveData().selectMarketPlace(marketPlaceId);
		viewModel.getChartLiveData().selectMarketPlace(marketPlaceId);
	}

	/**
	 * Writes into the existing arguments Bundle. Any exception is swallowed, and the stored id
	 * then stays unchanged.
	 */
	protected void setSelectedMarketPlaceId(int marketPlaceId) {
		try {
			Bundle args = getArguments();
			args.putInt("marketPlaceId", marketPlaceId);
			setArguments(args);
		}
		catch (Exception e) {
		}
	}

	protected void setWatchlistMarketPlaceId(int marketPlaceId) {
		try {
			Bundle args = getArguments();
			args.putInt("watchlistMarketPlaceId", marketPlaceId);
			setArguments(args);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Records the saved id as the watchlist market place, so picking that place again does not
	 * offer saving, then hides the row.
	 */
	public void onMarketPlaceSaved(MarketPlace marketPlace) {
		setWatchlistMarketPlaceId(marketPlace.getId());
		collapseSaveMarketPlaceLayout();
	}

	protected void onSaveMarketPlaceClick(View view) {
		MarketDetail marketDetail = getMarketDetail();
		if (marketDetail != null) {
			marketActionManager.saveWatchlistMarketPlace(marketDetail);
		}
	}

	protected MarketDetail getMarketDetail() {
		return viewModel.getMarketDetailLiveData().getValue();
	}

	protected boolean isOnAnyWatchlist() {
		return WatchlistManager.get().isOnAnyWatchlist(viewModel.getMarketDetailLiveData().getInstrumentId());
	}

	protected int getWatchlistMarketPlaceId() {
		return getArguments().getInt("watchlistMarketPlaceId", 0);
	}

	/**
	 * The flag guards against running the animation twice and keeps the saved state in step with
	 * the view.
	 */
	protected void collapseSaveMarketPlaceLayout() {
		if (isSaveMarketPlaceLayoutExpanded) {
			Collapse.view(saveMarketPlaceLayout);
			isSaveMarketPlaceLayoutExpanded = false;
		}
	}

	protected void expandSaveMarketPlaceLayout() {
		if (!isSaveMarketPlaceLayoutExpanded) {
			Expand.view(saveMarketPlaceLayout);
			isSaveMarketPlaceLayoutExpanded = true;
		}
	}

	/**
	 * The ad panel replaces the chart and interval views until hideMarketPlaceAd runs on the next
	 * market-place choice.
	 */
	@Override
	public void onMarketPlaceAdSelected(MarketPlaceAd marketPlaceAd) {
		marketPlaceAdView.update(marketPlaceAd);
		showMarketPlaceAd();
	}

	/**
	 * Returns null when the user is isIRAdFree, no ad is configured, or the ad is disabled.
	 */
	@Nullable
	protected MarketPlaceAd getMarketPlaceAd() {
		AdSettingsManager adSettingsManager = AdSettingsManager.with(getContext());
		MarketPlaceAd marketPlaceAd = adSettingsManager.getAdSettings().getMarketPlaceAd();
		return !adSettingsManager.isIRAdFree() && marketPlaceAd != null && marketPlaceAd.isEnabled() ? marketPlaceAd : null;
	}

	/**
	 * Tapping the quote flips currency conversion only where the instrument allows it, then
	 * redraws the quote and the absolute performance.
	 */
	protected void onQuoteViewClick() {
		if (currencyConversionManager.isToggleConversionAllowed(getMarketDetail().getInstrument())) {
			currencyConversionManager.toggleConversionEnabled();
			currentQuoteView.update();
			absolutePerformanceView.update();
		}
	}

	/**
	 * The banner unit is chosen by instrument type, and the instrument's ISIN is passed along with
	 * it.
	 */
	protected void updateAdBanner(Instrument instrument) {
		adBannerManager.updateBanner(adBanner,
				InstrumentTypeMapper.get().getAdBannerUnitIdString(instrument.getType()),
				1,
				"wsokw",
				instrument.getIsin());
	}

	/**
	 * Ad-panel visibility doubles as the "ad selected" state used by the slider.
	 */
	protected boolean isMarketPlaceAdSelected() {
		return marketPlaceAdView.getVisibility() == View.VISIBLE;
	}

	protected void showMarketPlaceAd() {
		chartIntervalView.setVisibility(View.GONE);
		chartView.setVisibility(View.GONE);
		marketPlaceAdView.setVisibility(View.VISIBLE);
	}

	protected void hideMarketPlaceAd() {
		marketPlaceAdView.setVisibility(View.GONE);
		chartIntervalView.setVisibility(View.VISIBLE);
		chartView.setVisibility(View.VISIBLE);
	}

	/**
	 * Every call offers the conversion hint when conversion is allowed, re-attaches the quote
	 * click listener, and computes performance against the current chart data.
	 */
	protected void updateQuotesAndPerformances() {
		Instrument instrument = getMarketDetail().getInstrument();
		if (currencyConversionManager.isToggleConversionAllowed(getMarketDetail().getInstrument()) ) {
			currencyConversionManager.showHintDialog(getSerenityActivity());
		}
		currentQuoteView.update(instrument);
		currentQuoteView.setOnClickListener(v-> onQuoteViewClick());
		currentQuoteTimeView.update(instrument.getQuote());
		performanceCalculator.updateViews(instrument, getChartData(), relativePerformanceView, absolutePerformanceView);
	}

	/**
	 * Only changes the chart source's interval; the redraw arrives through onChartChanged.
	 */
	protected void onChartIntervalSelected(ChartInterval chartInterval) {
		AgofTracker.with(getContext()).trackScreen(this);
		viewModel.getChartLiveData().selectInterval(chartInterval.getInterval());
	}

	protected ChartData getChartData() {
		return viewModel.getChartLiveData().getValue();
	}

	/**
	 * The full chart opens only when both detail and chart data are loaded.
	 */
	@Override
	public void onChartFullscreenClick() {
		MarketDetail marketDetail = getMarketDetail();
		ChartData chartData = getChartData();
		if (marketDetail != null && chartData != null) {
			Navigator.get().openChartDetail(getTabFragmentManager(), marketDetail, chartData);
		}
	}

	/**
	 * The flag is set first so that detail updates arriving during the touch leave the touched
	 * date, price and performance untouched.
	 */
	@Override
	public void onChartTouch(Date date, double price) {
		isChartTouched = true;
		currentQuoteView.update(price);
		currentQuoteTimeView.update(date);
		performanceCalculator.updateViews(getChartData(), price, relativePerformanceView, absolutePerformanceView);
	}

	/**
	 * Restores the live quote and performance, then clears the flag so later detail updates apply
	 * again.
	 */
	@Override
	public void onChartTouchRelease() {
		updateQuotesAndPerformances();
		isChartTouched = false;
	}

	/**
	 * Closing the watchlist sheet hides the save-market-place row.
	 */
	@Override
	public void onWatchlistCollectionSheetClosed() {
		collapseSaveMarketPlaceLayout();
	}
}
