/*
 * Loads the key figures of one derivative and shows them as four rows: a figures title, the facts,
 * a risk title and the performance block. The network loader gets a response validator, this
 * fragment as model builder, and a cache keyed by the request URL. buildModel parses the response
 * into a fixed four-item list, and addItems maps those items by index to the view types that
 * DerivativeFiguresAdapter resolves. marketItem is filled in loadArguments and has to be set
 * before createNetworkLoader runs, because the cache key builds a request from it.
 */
package de.jalnora.boersennews.market.derivative.detail.figures;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.derivative.DerivativeItem;
import de.jalnora.boersennews.market.derivative.detail.figures.facts.DerivativeFactsViewFactory;
import de.jalnora.boersennews.market.derivative.detail.figures.performance.DerivativePerformanceViewFactory;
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

public class DerivativeFiguresFragment extends NetworkListFragment implements NetworkLoader.Callbacks, ModelBuilder {

    MarketItem marketItem;

    @SuppressWarnings("unused")
    public static DerivativeFiguresFragment newInstance(Detailable marketItem) {
        DerivativeFiguresFragment instance = new DerivativeFiguresFragment();

        Bundle arguments = new Bundle();
        // A Detailable that is not a MarketItem fails with ClassCastException here, and
        // loadArguments reads the value back as a MarketItem.
        arguments.putSerializable("marketItem", (MarketItem) marketItem);

        instance.setArguments(arguments);

        return instance;
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();

        this.marketItem = (MarketItem) getArguments().getSerializable("marketItem");
    }

    @Override
    protected RecyclerView.Adapter createListAdapter() {
        return new DerivativeFiguresAdapter();
    }

    @Override
    protected NetworkLoader createNetworkLoader() {

        NetworkLoader networkLoader = new NetworkLoader(getActivity(), this);

        LimitedCache figuresCache = new LimitedCache(getActivity(), "figures");
        // Holds at most 20 entries under the "figures" name.
        figuresCache.setLimit(20);

        networkLoader.setDataValidator(new NetworkResponseValidator(getActivity()));
        networkLoader.setModelBuilder(this);
        // The cache key is the URL of the first-page request, with a cache time of 300.
        networkLoader.setCache(figuresCache, getCacheKey(), getCacheTime());

        return networkLoader;
    }

    protected String getCacheKey() {
        // A whole request is built just to read its URL. The key matches the fetched URL because
        // createNetworkRequest ignores its flag.
        return createNetworkRequest(false).getRequestUrl();
    }

    protected int getCacheTime() {
        return 300;
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean loadNextPage) {

        BoersennewsApi boersennewsApi = new BoersennewsApi(getActivity());
        DerivativeItem derivativeItem = (DerivativeItem) marketItem;
        // loadNextPage is ignored, so every call returns the same single request for the
        // instrument id.
        return boersennewsApi.createRequestForDerivativeFigures(derivativeItem.getInstrumentId());
    }

    @Override
    public Serializable buildModel(Object data) throws Exception {
        // The raw response must be a String. A cast failure or a JSON parse error is thrown to the
        // loader.
        JSONObject json = new JSONObject((String) data);

        DerivativeFigureItemBuilder derivativeFigureItemBuilder = new DerivativeFigureItemBuilder();
        DerivativeFiguresItem derivativeFiguresItem = derivativeFigureItemBuilder.buildItem(json);

        // The order matters: addItems reads indices 0 to 3 as title, facts, title, performance.
        ArrayList items = new ArrayList();

        SectionTitleItem figureTitle = new SectionTitleItem();
        figureTitle.setTitle(getString(R.string.figures));

        SectionTitleItem riskTitle = new SectionTitleItem();
        riskTitle.setTitle(getString(R.string.riskAndTrend));

        items.add(figureTitle);
        // Never null here, because the JSON constructor either succeeds or throws, and for
        // non-null json the builder always creates the list.
        items.add(derivativeFiguresItem.getDerivativeFactsList());

        items.add(riskTitle);
        items.add(derivativeFiguresItem.getDerivativePerformanceItem());

        return items;
    }

    @Override
    protected void addItems(Serializable items, boolean loadMore) {
        ArrayList item = (ArrayList) items;

        // 4: section title, 123: performance
        getListAdapter().addItem(item.get(0), SectionTitleViewFactory.VIEW_TYPE);
        // View type 122 matches the facts case in DerivativeFiguresViewFactory.
        getListAdapter().addItem(item.get(1), DerivativeFactsViewFactory.VIEW_TYPE);

        getListAdapter().addItem(item.get(2), SectionTitleViewFactory.VIEW_TYPE);
        getListAdapter().addItem(item.get(3), DerivativePerformanceViewFactory.VIEW_TYPE);
    }

    @Override
    public boolean isTrackable() {
        return true;
    }

    @Override
    public void trackView() {
        TrackingManager.getInstance(getActivity()).trackView(getActivity(),
                getString(R.string.tracking_derivative_detail_figures).replace("%shortname%", marketItem
                        .getShortName()), "Redaktion");
    }

    /**
     * Network failures go to the shared ErrorHandler instead of being handled locally.
     */
    @Override
    protected void handleNetworkException(NetworkException e) {
        ErrorHandler.getInstance().onNetworkException(getActivity(), e);
    }

}
