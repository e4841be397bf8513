/*
 * Loads the base data of one stock and shows it as a sectioned list. createNetworkLoader wires a
 * cached NetworkLoader that requests the stock's base data by instrument id and uses this fragment
 * as its model builder. buildModel parses the response string into four items: company profile,
 * shareholders, events and share splits. addItems then adds a section title before each one, and
 * in the compact view it appends a link to the full-data screen. The full-size flag comes from the
 * arguments, makes the activity go landscape, and is passed on to the adapter.
 */
package de.jalnora.boersennews.market.stock.detail.basedata;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.fulldata.FullDataItem;
import de.jalnora.boersennews.market.fulldata.FullDataViewFactory;
import de.jalnora.boersennews.market.stock.StockItem;
import de.jalnora.boersennews.market.stock.detail.basedata.companyProfile.StockCompanyProfileItem;
import de.jalnora.boersennews.market.stock.detail.basedata.companyProfile.StockCompanyProfileItemBuilder;
import de.jalnora.boersennews.market.stock.detail.basedata.companyProfile.StockCompanyProfileViewFactory;
import de.jalnora.boersennews.market.stock.detail.basedata.event.StockEventItem;
import de.jalnora.boersennews.market.stock.detail.basedata.event.StockEventItemBuilder;
import de.jalnora.boersennews.market.stock.detail.basedata.event.StockEventViewFactory;
import de.jalnora.boersennews.market.stock.detail.basedata.shareHolder.StockShareHolderItem;
import de.jalnora.boersennews.market.stock.detail.basedata.shareHolder.StockShareHolderItemBuilder;
import de.jalnora.boersennews.market.stock.detail.basedata.shareHolder.StockShareHolderViewFactory;
import de.jalnora.boersennews.market.stock.detail.basedata.shareSplit.StockShareSplitItem;
import de.jalnora.boersennews.market.stock.detail.basedata.shareSplit.StockShareSplitViewFactory;
import de.jalnora.boersennews.market.stock.detail.basedata.shareSplit.StockShareSplitsItemBuilder;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.section.SectionTitleItem;
import de.jalnora.boersennews.section.SectionTitleViewFactory;
import de.jalnora.boersennews.tracking.ErrorHandler;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import serenity.data.ModelBuilder;
import serenity.data.cache.LimitedCache;
import serenity.layout.NetworkListFragment;
import serenity.layout.view.list.RecyclerView;
import serenity.network.NetworkException;
import serenity.network.NetworkLoader;
import serenity.network.NetworkRequest;
import serenity.network.NetworkResponseValidator;

public class StockBaseDataFragment extends NetworkListFragment implements
		NetworkLoader.Callbacks, ModelBuilder {

	MarketItem marketItem;
	/**
	 * When true, this fragment is the full-data screen: it forces landscape, shows the full-size
	 * company profile row, and omits the full-data link.
	 */
	boolean isFullSize = false;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// isFullSize has already been read by loadArguments at this point, so the arguments decide
		// the orientation.
		if (isFullSize) {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	public static StockBaseDataFragment newInstance(Detailable detailable,
			boolean isFullSize) {
		StockBaseDataFragment stockBaseDataFragment = new StockBaseDataFragment();
		MarketItem marketItem = (MarketItem) detailable;
		Bundle args = new Bundle();
		// The detailable is stored as a MarketItem. createNetworkRequest later needs it to be a
		// StockItem.
		args.putSerializable("marketItem", marketItem);
		args.putBoolean("isFullSize", isFullSize);
		stockBaseDataFragment.setArguments(args);
		return stockBaseDataFragment;
	}

	@Override
	protected void loadArguments() {
		Bundle arguments = getArguments();
		marketItem = (MarketItem) arguments.getSerializable("marketItem");
		isFullSize = arguments.getBoolean("isFullSize");
	}

	/**
	 * The cache key is the request URL, so each instrument id gets its own cache entry. The
	 * refresh flag does not change the URL, because it is unused in createNetworkRequest.
	 */
	protected String getCacheKey() {
		return createNetworkRequest(false).getRequestUrl();
	}

	@Override
	protected NetworkLoader createNetworkLoader() {
		// Base data entries share the "baseData" cache, which is limited to 20 entries.
		LimitedCache limitedCache = new LimitedCache(getActivity(), "baseData");
		limitedCache.setLimit(20);
		NetworkLoader loader = new NetworkLoader(getActivity(), this);
		loader.setDataValidator(new NetworkResponseValidator(getActivity()));
		loader.setCache(limitedCache, getCacheKey(), getCacheTime());
		loader.setModelBuilder(this);
		return loader;
	}

	@Override
	public NetworkRequest createNetworkRequest(boolean isRefreshing) {
		// marketItem must be a StockItem, or this cast throws ClassCastException.
		StockItem stockItem = (StockItem) marketItem;
		return new BoersennewsApi(getActivity())
				.createRequestForProfileStockBaseData(stockItem
						.getInstrumentId());
	}

	@Override
	protected RecyclerView.Adapter createListAdapter() {
		StockBaseDataAdapter listAdapter = new StockBaseDataAdapter();
		listAdapter.setIsFullSize(isFullSize);
		return listAdapter;
	}

	@Override
	public Serializable buildModel(Object data) throws Exception {
		// data must be the response body as a String. It is parsed into a new JSONObject once for
		// each builder, and each builder reads its own part from the full object.
		ArrayList<Serializable> itemList = new ArrayList<Serializable>();

		StockCompanyProfileItemBuilder companyProfileItemBuilder = new StockCompanyProfileItemBuilder();
		StockCompanyProfileItem companyProfileItem = companyProfileItemBuilder
				.buildItem(new JSONObject((String) data));
		StockShareHolderItemBuilder shareHolderItemBuilder = new StockShareHolderItemBuilder();
		StockShareHolderItem shareHolderItem = shareHolderItemBuilder
				.buildItem(new JSONObject((String) data));
		StockEventItemBuilder eventItemBuilder = new StockEventItemBuilder();
		StockEventItem eventItem = eventItemBuilder
				.buildItem(new JSONObject((String) data));
		StockShareSplitsItemBuilder sharesplitItemBuilder = new StockShareSplitsItemBuilder();
		StockShareSplitItem shareSplitItem = sharesplitItemBuilder
				.buildItem(new JSONObject((String) data));

		// This order sets the order of the sections on screen, because addItems walks the list as
		// it is.
		itemList.add(companyProfileItem);
		itemList.add(shareHolderItem);
		itemList.add(eventItem);
		itemList.add(shareSplitItem);

		return itemList;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void addItems(Serializable data, boolean isReload) {

		// Each recognised model adds a section title and then the item. A type matching none of
		// the checks adds nothing.
		ArrayList<Serializable> itemList = (ArrayList<Serializable>) data;
		RecyclerView.Adapter listAdapter = getListAdapter();

		for (Serializable model : itemList) {
			if (model instanceof StockCompanyProfileItem) {
				SectionTitleItem sectionTitleItem = new SectionTitleItem();
				sectionTitleItem.setTitle(getString(R.string.company_profile));
				listAdapter.addItem(sectionTitleItem, SectionTitleViewFactory.VIEW_TYPE);

				StockCompanyProfileItem item = (StockCompanyProfileItem) model;
				listAdapter.addItem(item, StockCompanyProfileViewFactory.VIEW_TYPE);
			}
			if (model instanceof StockShareHolderItem) {

				StockShareHolderItem item = (StockShareHolderItem) model;
				SectionTitleItem sectionTitleItem = new SectionTitleItem();
				sectionTitleItem
						.setTitle(getString(R.string.shareholder_structure));
				listAdapter.addItem(sectionTitleItem, SectionTitleViewFactory.VIEW_TYPE);
				listAdapter.addItem(item, StockShareHolderViewFactory.VIEW_TYPE);

			}
			if (model instanceof StockEventItem) {

				StockEventItem item = (StockEventItem) model;
				SectionTitleItem sectionTitleItem = new SectionTitleItem();
				sectionTitleItem.setTitle(getString(R.string.event));
				listAdapter.addItem(sectionTitleItem, SectionTitleViewFactory.VIEW_TYPE);
				listAdapter.addItem(item, StockEventViewFactory.VIEW_TYPE);

			}
			if (model instanceof StockShareSplitItem) {

				StockShareSplitItem item = (StockShareSplitItem) model;
				// The share splits section, title included, is skipped when its key list is empty,
				// so a stock without splits shows no empty section.
				if (item.getShareSplitList().getKeyList().size() > 0) {
					SectionTitleItem sectionTitleItem = new SectionTitleItem();
					sectionTitleItem.setTitle(getString(R.string.share_splits));
					listAdapter.addItem(sectionTitleItem, SectionTitleViewFactory.VIEW_TYPE);
					listAdapter.addItem(item, StockShareSplitViewFactory.VIEW_TYPE);
				}
			}
		}
		// Only the compact view links to the full-data screen. The full-size screen would
		// otherwise offer a link to itself.
		if (!isFullSize) {
			FullDataItem fullData = new FullDataItem();
			fullData.setTitle(getString(R.string.stock_basedata));
			fullData.setLabel(getString(R.string.full_data));
			fullData.setMarketItem(marketItem);
			fullData.setMarketTypeProperty(1);
			listAdapter.addItem(fullData, FullDataViewFactory.VIEW_TYPE);
		}
	}

	@Override
	protected void handleNetworkException(NetworkException e) {
		ErrorHandler.getInstance().onNetworkException(getActivity(), e);
	}

	@Override
	public void trackView() {
		// The "%shortname%" placeholder in the tracking string is replaced with the stock's short
		// name before the view is tracked.
		TrackingManager.getInstance(getActivity()).trackView(getActivity(),
				getString(R.string.tracking_stock_detail_figures).replace(
						"%shortname%", marketItem.getShortName()),
				"Redaktion");
	}

	/**
	 * Passed with the cache key to the loader's cache, which treats it as the lifetime of a cached
	 * response.
	 */
	protected int getCacheTime() {
		return 300;
	}

	@Override
	public boolean isTrackable() {
		return true;
	}

}
