package de.jalnora.boersennews.navigation;

import android.content.Intent;
import android.view.View;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.beta.BetaManager;
import de.jalnora.boersennews.discussion.DiscussionActivity;
import de.jalnora.boersennews.feed.detail.FeedDetailActivity;
import de.jalnora.boersennews.feed.list.FeedListActivity;
import de.jalnora.boersennews.feedback.FeedbackListActivity;
import de.jalnora.boersennews.legal.LegalActivity;
import de.jalnora.boersennews.market.bond.list.BondListActivity;
import de.jalnora.boersennews.market.chart.ChartRequestItem;
import de.jalnora.boersennews.market.commodity.list.CommodityListActivity;
import de.jalnora.boersennews.market.crypto.CryptoListActivity;
import de.jalnora.boersennews.market.currency.list.CurrencyListActivity;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.fund.list.FundListActivity;
import de.jalnora.boersennews.market.stock.list.StockListActivity;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.news.list.NewsListActivity;
import de.jalnora.boersennews.overview.OverviewActivity;
import de.jalnora.boersennews.settings.SettingsActivity;
import de.jalnora.boersennews.tracking.ErrorHandler;
import de.jalnora.boersennews.trading.list.TradingListActivity;

import org.json.JSONObject;

import serenity.data.cache.SerializableCache;
import serenity.data.cache.SharedPreferenceCache;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.navigation.drawer.NavigationDrawerListener;
import serenity.navigation.drawer.element.NavigationDrawerItem;
import serenity.navigation.drawer.element.NavigationDrawerList;
import serenity.navigation.drawer.element.NavigationDrawerListItem;
import serenity.network.NetworkException;
import serenity.network.NetworkLoader;
import serenity.network.NetworkRequest;

/**
 * Subclass of serenity NavigationDrawer, which adds
 * a simple chart view at the drawers head and loads the data.
 *
 *
 */
public class NavigationDrawer extends serenity.navigation.drawer.NavigationDrawer implements NetworkLoader.Callbacks {

	/**
	 * Cached chart emotion data is reused for 1800 seconds (30 min * 60 s).
	 */
	public static final int CACHE_TIME = 1800; // 30min * 60s = 1800s

	public static final String CACHE_KEY = "navigationDrawer";

	NetworkLoader networkLoader;

	NavigationDrawerChartElement chartElement;

	SharedPreferenceCache sharedPreferenceCache;

	NavigationDrawerList marketList;

	/**
	 * The loader must exist before the base constructor's lifecycle calls reach onResume or
	 * createNetworkRequest; initLoader runs right after super.
	 */
	public NavigationDrawer(ActionBarActivity actionBarActivity) {
		super(actionBarActivity);
		this.initLoader();
	}

	/**
	 * Saves the chartrequest item to the navigation in a serializable cache (in device memory).
	 * This item only has identifier and market data to get the chart replies without any marketItem instance.
	 *
	 * @param chartRequestItem
	 */
	public void setChartRequestItem(ChartRequestItem chartRequestItem) {
		// The chart item is stored first because createNetworkRequest reads it back from the cache
		// instead of from a field.
		this.saveChartRequest(chartRequestItem);

		networkLoader.refresh();
	}

	/**
	 * Serializes chartRequestItem and puts it in a SerializableCache
	 *
	 * @param chartRequestItem
	 */
	private void saveChartRequest(ChartRequestItem chartRequestItem) {
		// The cache is created on every call; the item only survives through the
		// "navigationChartItem" key.
		SerializableCache serializableCache = new SerializableCache(this.getActivity());
		serializableCache.putSerializable("navigationChartItem", chartRequestItem);
	}

	/**
	 * Gets the ChartRequestItem from the serializable cache
	 *
	 * @return
	 */
	public ChartRequestItem getChartRequestItem() {
		SerializableCache serializableCache = new SerializableCache(this.getActivity());
		// Returns null if no chart item has been saved yet; createNetworkRequest then passes null
		// on to the API.
		return (ChartRequestItem) serializableCache.getSerializable("navigationChartItem");
	}

	/**
	 * Initiates a NetworkLoader which calls to the chart emotion.
	 */
	public void initLoader() {
		sharedPreferenceCache = new SharedPreferenceCache(this.getActivity());
		networkLoader = new NetworkLoader(this.getActivity(), this);
		networkLoader.setCache(sharedPreferenceCache, CACHE_KEY, CACHE_TIME);
	}

	/**
	 * Reloads the data
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Marking the loader unloaded forces a reload on every resume, within the limits of the
		// cache time.
		networkLoader.setIsLoaded(false);
		networkLoader.onResume();
	}

	/**
	 * Creates the items in the drawer
	 */
	@Override
	public void createElements() {

		// The chart is added first so it stays at the drawer's head; later items follow in
		// insertion order.
		this.addChart();

		this.addItem(this.createItem(R.drawable.material_overview_black, R.string.overview, OverviewActivity.class, "overview"));

		// The market list sits between the overview and news entries.
		this.addMarketList();

		this.addItem(this.createItem(R.drawable.material_news_black, R.string.news, NewsListActivity.class));
		this.addItem(this.createItem(R.drawable.material_discussion_black, R.string.discussions, DiscussionActivity.class));
		this.addItem(this.createItem(R.drawable.material_trading_alarm_black, R.string.trading_alarm, TradingListActivity.class, "trading"));
		this.addItem(this.createItem(R.drawable.material_feeds_black, R.string.feeds, FeedListActivity.class));

		this.addDivider();

		this.addItem(this.createItem(R.drawable.material_settings_black, R.string.settings, SettingsActivity.class));
		this.addItem(this.createItem(R.drawable.material_feedback_black, R.string.feedback, FeedbackListActivity.class));
		this.addItem(this.createItem(R.drawable.material_info_black, R.string.actionBarLegalTitle, LegalActivity.class));

		// Registered last because the listener uses marketList, which addMarketList set above.
		this.registerListener();
	}

	/**
	 * Adds the chart at the drawers head
	 */
	protected void addChart() {
		chartElement = new NavigationDrawerChartElement(this.getActivity());
		this.addElement(chartElement);
		chartElement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Assumes the loaded market item implements Detailable; before any data is loaded
				// getMarketItem() returns null and the click is ignored.
				if (chartElement.getMarketItem() == null) {
					return;
				}
				Intent intent = ((Detailable) chartElement.getMarketItem()).getDetailIntent(getActivity());
				// The detail screen is tagged as "overview" so the overview entry stays
				// highlighted.
				intent.putExtra("navigationId", "overview");
				navigateForward(intent);
			}
		});
	}

	/**
	 * Adds the marketList
	 */
	protected void addMarketList() {
		marketList = new NavigationDrawerList(R.drawable.material_toggle_black, "Märkte", this);
		marketList.setToggleMainIcon(true);

		marketList.addItem(this.createListItem(R.string.stocks, StockListActivity.class));
		marketList.addItem(this.createListItem(R.string.bonds, BondListActivity.class));
		marketList.addItem(this.createListItem(R.string.commodities, CommodityListActivity.class));
		marketList.addItem(this.createListItem(R.string.currencies, CurrencyListActivity.class));
		marketList.addItem(this.createListItem(R.string.cryptos, CryptoListActivity.class));
		marketList.addItem(this.createListItem(R.string.funds, FundListActivity.class));

		marketList.addDivider();

		this.addList(marketList);
	}



	/**
	 * Creates a drawer navigation entry
	 *
	 * @param iconResourceId
	 * @param titleResourceId
	 * @param destination
	 * @return
	 */
	protected NavigationDrawerItem createItem(int iconResourceId, int titleResourceId, Class<?> destination) {
		return this.createItem(iconResourceId, titleResourceId, destination, null);
	}

	/**
	 * Creates a drawer navigation entry
	 *
	 * @param iconResourceId
	 * @param titleResourceId
	 * @param destination
	 * @param navigationId
	 * @return
	 */
	protected NavigationDrawerItem createItem(int iconResourceId, int titleResourceId, Class<?> destination, String navigationId) {
		String title = this.getString(titleResourceId);
		NavigationDrawerItem item = new NavigationDrawerItem(this.getActivity(), iconResourceId, title);
		item.setNavigationId(navigationId);

		// A null destination makes the entry show the not implemented dialog instead of
		// navigating.
		if (destination != null) {
			item.setActivityClass(this.getActionBarActivity(), destination);
		} else {
			this.setBetaDialogOnClick(item);
		}

		return item;
	}

	/**
	 * On click listener for beta dialog
	 *
	 * @param item
	 */
	protected void setBetaDialogOnClick(NavigationDrawerItem item) {
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BetaManager betaManager = new BetaManager(getActivity());
				betaManager.showNotImplementedDialog(getActivity());
			}
		});
	}

	/**
	 * Creates a list item
	 *
	 * @param titleResourceId
	 * @param destination
	 * @return
	 */
	protected NavigationDrawerListItem createListItem(int titleResourceId, Class<?> destination) {
		String title = this.getString(titleResourceId);
		NavigationDrawerListItem item = new NavigationDrawerListItem(this.getActivity(), title);

		// if 'destination' is set we can handle a real activity

		if (destination != null) {
			item.setActivityClass(this.getActionBarActivity(), destination);
		}

		return item;
	}

	/**
	 * Creates the calling for the chart emotion
	 * @param forceLoad
	 *
	 * @return
	 */
	@Override
	public NetworkRequest createNetworkRequest(boolean forceLoad) {
		BoersennewsApi boersennewsApi = new BoersennewsApi(this.getActivity());
		return boersennewsApi.createRequestForChartEmotion(this.getChartRequestItem());
	}

	/**
	 * Fills the chart element with the raw response on successful loading
	 *
	 * @param isLoaded
	 * @param fromCache
	 * @param isDummyData
	 */
	@Override
	public void onLoadSuccess(boolean isLoaded, boolean fromCache, boolean isDummyData) throws Exception {
		// The raw data is expected to be a JSON string; a parse error is thrown to the loader.
		JSONObject jsonResponse = new JSONObject((String) networkLoader.getRawData());
		chartElement.fillView(jsonResponse);
	}

	/**
	 * Handles the load error
	 *
	 * @param networkException
	 * @param fromCache
	 */
	@Override
	public void onLoadError(NetworkException networkException, boolean fromCache) {
		ErrorHandler.getInstance().onNetworkException(this.getActivity(), networkException);
	}

	/**
	 * Registers the drawer listener
	 */
	protected void registerListener() {
		this.setListener(new NavigationDrawerListener() {
			@Override
			public void onOpened(View drawerView, boolean canOpen) {
				if (canOpen) {
					// The market list opens with a 500 delay each time the drawer opens and
					// collapses again when it closes.
					marketList.open(true, 500);
				}
			}

			@Override
			public void onClosed(View drawerView, boolean canClose) {
				if (canClose) {
					marketList.close(false);
				}
			}

			@Override
			public void onSlide(View drawerView, float slideOffset) {
			}
		});
	}

	/**
	 * Checks whether a given NavigationDrawerItem is currently on top of the
	 * up stack.
	 *
	 * @param item
	 *
	 * @return
	 */
	@Override
	public boolean isItemActive(NavigationDrawerItem item) {
		// Default comes from the intent's navigation id; the activity checks below override it,
		// and a later match wins.
		boolean active = this.hasNavigationIdFromIntent(item);

		if (this.getActivity() instanceof OverviewActivity) {
			active = item.hasActivityClassName(OverviewActivity.class);
		}

		if (this.getActivity() instanceof FeedbackListActivity) {
			active = item.hasActivityClassName(FeedbackListActivity.class);
		}

		if (this.getActivity() instanceof FeedListActivity) {
			active = item.hasActivityClassName(FeedListActivity.class);
		}

		if (this.getActivity() instanceof TradingListActivity) {
			active = item.hasActivityClassName(TradingListActivity.class);
		}

		// Feed details mark the feed list entry as active.
		if (this.getActivity() instanceof FeedDetailActivity) {
			// feed details mark the feed list entry as active
			active = item.hasActivityClassName(FeedListActivity.class);
		}

		if (this.getActivity() instanceof SettingsActivity) {
			active = item.hasActivityClassName(SettingsActivity.class);
		}

		return active;
	}

	@Override
	public String getDefaultNavigationId() {
		// Matches the id given to the overview item and the chart click.
		return "overview";
	}

}
