/*
 * Loads a bond's base data over the network and shows it as a sectioned list. The NetworkLoader
 * built in createNetworkLoader fetches the request from createNetworkRequest, validates it and
 * caches it by request URL. It then calls buildModel on this fragment to turn the raw JSON string
 * into a BondBaseDataList. addItems maps that list through BondBaseDataMapper into typed rows for
 * BondBaseDataAdapter. The market item from the arguments drives the request, the builders and the
 * tracking name.
 */
package de.jalnora.boersennews.market.bond.detail.basedata;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.ItemType;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.bond.BondItem;
import de.jalnora.boersennews.market.bond.detail.basedata.coredata.BondCoreDataItemBuilder;
import de.jalnora.boersennews.market.bond.detail.basedata.emission.BondEmissionItemBuilder;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.section.SectionTitleItem;
import de.jalnora.boersennews.tracking.ErrorHandler;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.ModelBuilder;
import serenity.data.cache.LimitedCache;
import serenity.layout.NetworkListFragment;
import serenity.layout.view.list.RecyclerView;
import serenity.network.NetworkException;
import serenity.network.NetworkLoader;
import serenity.network.NetworkRequest;
import serenity.network.NetworkResponseValidator;

public class BondBaseDataFragment extends NetworkListFragment implements NetworkLoader.Callbacks, ModelBuilder {

    MarketItem marketItem;

    /**
     * The detailable must be a MarketItem, and createNetworkRequest later needs it to be a
     * BondItem.
     */
    public static BondBaseDataFragment newInstance(Detailable detailable) {
        BondBaseDataFragment fragment = new BondBaseDataFragment();

        MarketItem marketItem = (MarketItem) detailable;
        Bundle args = new Bundle();
        args.putSerializable("marketItem", marketItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadArguments() {
        this.marketItem = (MarketItem) getArguments().getSerializable("marketItem");
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean forceRefresh) {
        // The request is keyed by the bond's instrument id, which comes from the descriptor filled
        // by the detail item builder.
        BondItem bondItem = (BondItem) marketItem;
        return new BoersennewsApi(getActivity()).createRequestForProfileBondBasedata(bondItem.getInstrumentId());
    }

    @Override
    protected RecyclerView.Adapter createListAdapter() {
        return new BondBaseDataAdapter();
    }

    @Override
    protected NetworkLoader createNetworkLoader() {
        // At most 20 base-data responses are kept in the "basedata" cache.
        LimitedCache cache = new LimitedCache(getActivity(), "basedata");
        cache.setLimit(20);

        NetworkLoader loader = new NetworkLoader(getActivity(), this);
        loader.setDataValidator(new NetworkResponseValidator(getActivity()));
        // Cache key and time are fixed when the loader is built, so the key is the URL for this
        // instrument.
        loader.setCache(cache, getCacheKey(), getCacheTime());
        loader.setModelBuilder(this);

        return loader;
    }

    protected String getCacheKey() {
        // Builds a throwaway request with forceRefresh false only to read its URL as the cache
        // key; two bonds with different instrument ids therefore never share an entry.
        return createNetworkRequest(false).getRequestUrl();
    }

    /**
     * The raw data is a JSON string, parsed once for each builder. The order of adds fixes the
     * screen layout: base-data title, core data, emission title, emission data.
     */
    @Override
    public Serializable buildModel(Object data) throws Exception {
        BondBaseDataList baseDataList = new BondBaseDataList();
        SectionTitleItem emissionSectionTitleItem = new SectionTitleItem();
        emissionSectionTitleItem.setTitle(getString(R.string.emissionData));
        SectionTitleItem baseDataSectionTitleItem = new SectionTitleItem();
        baseDataSectionTitleItem.setTitle(getString(R.string.basedata));

        BondEmissionItemBuilder emissionItemBuilder = new BondEmissionItemBuilder();
        BondCoreDataItemBuilder coreDataItemBuilder = new BondCoreDataItemBuilder();

        baseDataList.add(baseDataSectionTitleItem);
        baseDataList.add(coreDataItemBuilder.buildItem(new JSONObject((String) data), marketItem));
        baseDataList.add(emissionSectionTitleItem);
        baseDataList.add(emissionItemBuilder.buildItem(new JSONObject((String) data), marketItem));

        return baseDataList;
    }

    @Override
    protected void addItems(Serializable objects, boolean fromCache) {
        // The mapper keeps the list order, so rows appear exactly as buildModel added them.
        BondBaseDataMapper mapper = new BondBaseDataMapper((BondBaseDataList) objects);
        for (ItemType type : mapper.getItemTypes()) {
            getListAdapter().addItem(type.getItem(), type.getViewType());
        }
    }

    @Override
    public void trackView() {
        // The tracking string's "%shortname%" placeholder is replaced by the bond's short name,
        // for example "Bund 2030".
        TrackingManager.getInstance(getActivity()).trackView(
                getActivity(),
                getString(R.string.tracking_bond_detail_basedata).replace("%shortname%", marketItem.getShortName()),
                "Redaktion");
    }

    @Override
    protected void handleNetworkException(NetworkException e) {
        ErrorHandler.getInstance().onNetworkException(getActivity(), e);
    }

    /**
     * Passed to the loader's cache together with the URL key.
     */
    protected int getCacheTime() {
        return 300;
    }

    @Override
    public boolean isTrackable() {
        return true;
    }
}
