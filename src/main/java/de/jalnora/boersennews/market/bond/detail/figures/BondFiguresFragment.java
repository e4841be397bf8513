/*
 * Loads a bond's figures over the network and shows them as a titled list. newInstance stores the
 * market item in the arguments, and loadArguments restores it. createNetworkRequest builds the
 * request from the instrument id. The loader caches the response and passes it to buildModel,
 * which turns the JSON into a list of titles, facts and coupon data. addItems then maps that list
 * to view types and adds it to BondFiguresAdapter in order.
 */
package de.jalnora.boersennews.market.bond.detail.figures;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.ItemType;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.bond.BondItem;
import de.jalnora.boersennews.market.bond.detail.figures.coupon.BondCouponItemBuilder;
import de.jalnora.boersennews.market.bond.detail.figures.facts.BondFactsItemBuilder;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.section.SectionTitleItem;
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

public class BondFiguresFragment extends NetworkListFragment implements NetworkLoader.Callbacks, ModelBuilder {

    MarketItem marketItem;

    public static BondFiguresFragment newInstance(Detailable detailable) {

        BondFiguresFragment figuresFragment = new BondFiguresFragment();

        MarketItem bond = (MarketItem) detailable;

        Bundle args = new Bundle();
        args.putSerializable("marketItem", bond);

        figuresFragment.setArguments(args);

        return figuresFragment;
    }

    @Override
    protected void loadArguments() {
        // marketItem must be set here before any request, cache key or tracking label is built,
        // because all of them read it.
        marketItem = (MarketItem) getArguments().getSerializable("marketItem");
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean loadNextPage) {

        // The cast requires the stored item to be a BondItem, although newInstance accepts any
        // MarketItem.
        BondItem instrument = (BondItem) marketItem;

        BoersennewsApi bondsWebApi = new BoersennewsApi(getActivity());

        String instrumentId = instrument.getInstrumentId();

        return bondsWebApi.createRequestForProfileBondFigures(instrumentId);
    }

    @Override
    protected RecyclerView.Adapter createListAdapter() {
        return new BondFiguresAdapter();
    }

    @Override
    protected NetworkLoader createNetworkLoader() {

        // creates cache for the figures page
        LimitedCache limitedCache = new LimitedCache(getActivity(), "figures");

        limitedCache.setLimit(20);

        NetworkLoader loader = new NetworkLoader(getActivity(), this);
        loader.setDataValidator(new NetworkResponseValidator(getActivity()));
        // The key and the time come from getCacheKey and getCacheTime, both protected so that
        // subclasses can override them.
        loader.setCache(limitedCache, getCacheKey(), getCacheTime());
        loader.setModelBuilder(this);

        return loader;
    }

    protected String getCacheKey() {
        // Builds the first-page request only to read its URL, so the cache key is the same URL
        // that createNetworkRequest produces for the first page.
        return createNetworkRequest(false).getRequestUrl();
    }

    @Override
    public Serializable buildModel(Object serverData) throws Exception {

        // The order of the additions sets the display order: figures title, facts, coupon title,
        // coupon data.
        BondFiguresList detailsList = new BondFiguresList();

        SectionTitleItem figuresTitle = new SectionTitleItem();
        figuresTitle.setTitle(getString(R.string.figures));

        SectionTitleItem couponTitle = new SectionTitleItem();
        couponTitle.setTitle(getString(R.string.coupon));
        
        BondFactsItemBuilder bondDetailFiguresBuilder = new BondFactsItemBuilder();
        BondCouponItemBuilder bondDetailFiguresCouponBuilder = new BondCouponItemBuilder();
        
        detailsList.add(figuresTitle);
        // serverData is expected to be the response body as a String; it is parsed separately for
        // each builder, so each builder gets its own JSONObject.
        detailsList.add(bondDetailFiguresBuilder.buildItem(new JSONObject((String) serverData), marketItem));
        detailsList.add(couponTitle);
        detailsList.add(bondDetailFiguresCouponBuilder.buildItem(new JSONObject((String) serverData), marketItem));

        return detailsList;
    }

    @Override
    protected void addItems(Serializable serializable, boolean loadNextPage) {

        BondFiguresList responseList = (BondFiguresList) serializable;

        RecyclerView.Adapter adapter = getListAdapter();

        // The mapper keeps the list order and gives each element the view type its cell factory
        // expects.
        BondFiguresMapper responseMapper = new BondFiguresMapper(responseList);

        ArrayList<ItemType> itemTypes = responseMapper.getItemTypes();

        for (ItemType itemType : itemTypes) {
            adapter.addItem(itemType.getItem(), itemType.getViewType());
        }
    }

    @Override
    public void trackView() {

        TrackingManager
        .getInstance(getActivity())
        .trackView(getActivity(),
                getString(R.string.tracking_bond_detail_figures)
                        .replace("%shortname%", marketItem.getShortName()), "Redaktion");
    }

    @Override
    protected void handleNetworkException(NetworkException exception) {
        // Network failures go to the shared ErrorHandler together with the current activity.
        ErrorHandler.getInstance().onNetworkException(getActivity(), exception);
    }

    protected int getCacheTime() {
        return 300;
    }

    @Override
    public boolean isTrackable() {
        return true;
    }

}
