/*
 * Loads the trading alert list through a network loader with a shared-preference cache under
 * TradingList.CACHE_KEY, parses the response into a TradingList and shows it with
 * TradingListAdapter. Each new model is also passed to the hosting activity through
 * TradingListListener so it can choose a detail item. TradingMessageReceiver clears the cache time
 * under the same key when a trading push arrives.
 */
package de.jalnora.boersennews.trading.list;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.ErrorHandler;
import de.jalnora.boersennews.tracking.TrackingManager;
import de.jalnora.boersennews.trading.TradingItemBuilder;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import serenity.data.ModelBuilder;
import serenity.data.cache.SharedPreferenceCache;
import serenity.layout.NetworkListFragment;
import serenity.layout.view.list.RecyclerView;
import serenity.network.NetworkException;
import serenity.network.NetworkLoader;
import serenity.network.NetworkRequest;
import serenity.network.NetworkResponseValidator;

public class TradingListFragment extends NetworkListFragment implements NetworkLoader.Callbacks, ModelBuilder {

	@Override
	protected void init() {
		super.init();
		setMasterTitle(getString(R.string.trading_alarm));
	}

	@Override
	protected NetworkLoader createNetworkLoader() {
		SharedPreferenceCache sharedPreferenceCache = new SharedPreferenceCache(getActivity());

		NetworkLoader networkLoader = new NetworkLoader(getActivity(), this);
		networkLoader.setDataValidator(new NetworkResponseValidator(getActivity()));
		// The cache lifetime comes from getCacheTime, which is 3600 here.
		networkLoader.setCache(sharedPreferenceCache, TradingList.CACHE_KEY, getCacheTime());
		networkLoader.setModelBuilder(this);

		return networkLoader;
	}

	@Override
	protected RecyclerView.Adapter createListAdapter() {
		return new TradingListAdapter();
	}

	@Override
	public NetworkRequest createNetworkRequest(boolean forceReload) {
		return new BoersennewsApi(getActivity()).createRequestForTradingList();
	}

	@Override
	public Serializable buildModel(Object data) throws Exception {
		JSONObject jSonContainingHomeList = new JSONObject((String) data);
		// Items sit two levels deep, as in {"list":{"list":[...]}}. A missing outer "list" makes
		// getJSONObject throw, while a missing inner one gives null from optJSONArray.
		JSONArray jSonTradingList = jSonContainingHomeList.getJSONObject("list").optJSONArray("list");
		// onNewItems casts the model to TradingList, so buildList's result must be one.
		return new TradingItemBuilder().buildList(jSonTradingList);
	}

	@Override
	protected void onNewItems(Serializable model) {
		super.onNewItems(model);
		// The host activity must implement TradingListListener, or this cast fails.
		TradingListListener tradingListListener = (TradingListListener) getActivity();
		tradingListListener.onNewTradingList((TradingList) model);
	}

	@Override
	public void trackView() {
		TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_trading_list), "Redaktion");
	}

	@Override
	protected void handleNetworkException(NetworkException exception) {
		ErrorHandler.getInstance().onNetworkException(getActivity(), exception);
	}
	
	/**
	 * Protected so subclasses can use another cache lifetime.
	 */
	protected int getCacheTime() {
		return 3600;
	}
}
