/*
 * Shows a derivative's base data as a list loaded over the network. newInstance stores the market
 * item in the arguments, and loadArguments reads it back. The loader from createNetworkLoader
 * fetches the instrument's base data, validates the response and caches it under the request URL,
 * with this fragment set as its model builder. buildModel turns the response into four entries in
 * a fixed order: a title, the core data list, a second title and the description. addItems adds
 * those entries to the adapter by position, each with the view type its factory recognizes.
 */
package de.jalnora.boersennews.market.derivative.detail.basedata;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.derivative.DerivativeItem;
import de.jalnora.boersennews.market.derivative.detail.basedata.coredata.DerivativeCoreDataViewFactory;
import de.jalnora.boersennews.market.derivative.detail.basedata.description.DerivativeDescriptionViewFactory;
import de.jalnora.boersennews.market.detail.Detailable;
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

public class DerivativeBaseDataFragment extends NetworkListFragment implements NetworkLoader.Callbacks, ModelBuilder {

    /**
     * Set in loadArguments. createNetworkRequest casts it to DerivativeItem, so a request can only
     * be built for a derivative, and trackView uses its short name.
     */
    MarketItem marketItem;

    public static DerivativeBaseDataFragment newInstance(Detailable marketItem){
        DerivativeBaseDataFragment derivativeBaseDataFragment = new DerivativeBaseDataFragment();
        Bundle bundle = new Bundle();
        // The Detailable passed in must be a MarketItem, or this cast throws ClassCastException.
        bundle.putSerializable("marketItem", (MarketItem) marketItem);

        derivativeBaseDataFragment.setArguments(bundle);
        return derivativeBaseDataFragment;
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();
        Bundle bundle = getArguments();
        marketItem = (MarketItem) bundle.getSerializable("marketItem");
    }

    @Override
    protected RecyclerView.Adapter createListAdapter() {
        return new DerivativeBaseDataAdapter();
    }

    @Override
    protected NetworkLoader createNetworkLoader(){
        NetworkLoader networkLoader = new NetworkLoader(getActivity(), this);

        // A shared cache named "basedata" that is limited to 20 entries. getCacheKey and
        // getCacheTime give the key and lifetime for this fragment's entry.
        LimitedCache cache = new LimitedCache(getActivity(), "basedata");
        cache.setLimit(20);

        networkLoader.setDataValidator(new NetworkResponseValidator(getActivity()));
        networkLoader.setModelBuilder(this);
        // getCacheKey builds the request, so marketItem must already be loaded when this runs.
        networkLoader.setCache(cache, getCacheKey(), getCacheTime());

        return networkLoader;
    }

    protected String getCacheKey(){
        // The key is the request URL, so each instrument id gets its own cache entry.
        return createNetworkRequest(false).getRequestUrl();
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean forceLoad) {
        BoersennewsApi api = new BoersennewsApi(getActivity());
        return api.createRequestForDerivativeBaseData(((DerivativeItem)marketItem).getInstrumentId());
    }

    @Override
    public Serializable buildModel(Object source) throws Exception {
        // The source is cast to a String holding the response body. If the JSON is invalid, the
        // parse throws and the exception goes to the caller.
        JSONObject responseObject = new JSONObject((String) source);
        DerivativeBaseDataItemBuilder derivativeBaseDataItemBuilder = new DerivativeBaseDataItemBuilder();
        DerivativeBaseDataItem derivativeBaseDataItem = derivativeBaseDataItemBuilder.buildItem(responseObject);

        ArrayList<Object> modelList = new ArrayList<Object>();

        SectionTitleItem stiCoreData = new SectionTitleItem();
        stiCoreData.setTitle(getString(R.string.basedata));

        SectionTitleItem stiDescription = new SectionTitleItem();
        stiDescription.setTitle(getString(R.string.description));

        // This order is the contract with addItems, which reads the entries by index 0 to 3.
        modelList.add(stiCoreData);
        modelList.add(derivativeBaseDataItem.getDerivativeCoreDataList());
        modelList.add(stiDescription);
        modelList.add(derivativeBaseDataItem.getDerivativeDescriptionItem());

        return modelList;
    }

    @Override
    protected void addItems(Serializable model, boolean isFreshData) {
        // Each index is paired with the view type whose factory can bind that entry. A list with
        // fewer than four entries throws IndexOutOfBoundsException.
        ArrayList<Object> modelList = (ArrayList) model;
        // 4 is the section title view type
        getListAdapter().addItem(modelList.get(0), SectionTitleViewFactory.VIEW_TYPE);
        getListAdapter().addItem(modelList.get(1), DerivativeCoreDataViewFactory.VIEW_TYPE);
        getListAdapter().addItem(modelList.get(2), SectionTitleViewFactory.VIEW_TYPE);
        getListAdapter().addItem(modelList.get(3), DerivativeDescriptionViewFactory.VIEW_TYPE);
    }

    @Override
    public void trackView() {
        // The %shortname% placeholder in the tracking string is replaced with the item's short
        // name.
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_derivative_detail_basedata).replace("%shortname%", marketItem.getShortName()), "Redaktion");
    }

    @Override
    protected void handleNetworkException(NetworkException exception) {
        ErrorHandler.getInstance().onNetworkException(getActivity(), exception);
    }

    protected int getCacheTime() {
        // 5 * 60 = 300, passed to setCache as the lifetime of the cached response.
        return 5 * 60;
    }

    @Override
    public boolean isTrackable() {
        return true;
    }
}
