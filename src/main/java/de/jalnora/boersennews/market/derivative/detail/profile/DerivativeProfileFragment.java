/*
 * Shows a derivative's profile and lets the user switch the exchange it is quoted on. Loading
 * starts with the item's customer notation id. The result string is parsed as JSON and built into
 * a DerivativeItem by DerivativeDetailItemBuilder, then shown as header, chart and history views.
 * Tapping the header's performance view opens a dialog of exchange names. Picking one switches the
 * notation id, resets the chart and reloads under a new cache key.
 */
package de.jalnora.boersennews.market.derivative.detail.profile;

import android.os.Bundle;
import android.view.View;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.chart.ChartViewGroup;
import de.jalnora.boersennews.market.derivative.DerivativeItem;
import de.jalnora.boersennews.market.derivative.detail.DerivativeDetailItemBuilder;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.detail.profile.MarketProfileFragment;
import de.jalnora.boersennews.market.detail.profile.MarketProfileHistoryView;
import de.jalnora.boersennews.market.detail.profile.MarketProfileViewList;
import de.jalnora.boersennews.market.exchange.Exchangeable;
import de.jalnora.boersennews.market.exchange.MarketExchangeItem;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import serenity.layout.view.dialog.SingleChoiceDialog;

public class DerivativeProfileFragment extends MarketProfileFragment implements SingleChoiceDialog.OnClickListener {

    /**
     * Index into the loaded item's market exchange list. It starts at 0, so the first exchange is
     * preselected. It keeps its value for the life of the fragment instance, so the dialog reopens
     * with the last choice checked.
     */
    int selectedExchangeMarket= 0;

    /**
     * The Detailable is stored under "marketItem" and must be a MarketItem, or the cast throws.
     */
    public static DerivativeProfileFragment newInstance(Detailable detailable) {
        DerivativeProfileFragment fragment = new DerivativeProfileFragment();

        MarketItem marketItem = (MarketItem) detailable;
        Bundle arguments = new Bundle();
        arguments.putSerializable("marketItem", marketItem);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public Serializable buildModel(Object result) throws Exception {
        // result must be a string holding a JSON object. A malformed string makes the JSONObject
        // constructor throw JSONException, which propagates through the throws clause.
        JSONObject jsonObject = new JSONObject((String) result);

        return new DerivativeDetailItemBuilder().buildItem(jsonObject, marketItem);
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();
        // This runs after the inherited argument loading. marketItem is cast to Exchangeable, so
        // it must implement that interface.
        setNotationId(((Exchangeable)marketItem).getCustomerNotationId()); // use default notationId
    }

    @Override
    protected MarketProfileViewList createViewList(Serializable loadedModel, ChartViewGroup chartViewGroup) {
        // The model is read through getLoadedModel() rather than the loadedModel parameter, and is
        // cast to DerivativeItem.
        DerivativeItem derivativeItem = (DerivativeItem) getLoadedModel();

        DerivativeProfileBaseView profileBaseView = new DerivativeProfileBaseView(getActivity(), derivativeItem);

        // The listener goes on the header's performance view, matching showExchangeSelector
        // returning true.
        createExchangeListener(profileBaseView.getPerformanceView());

        MarketProfileHistoryView marketProfileHistoryView = new MarketProfileHistoryView(getActionBarActivity(), derivativeItem);

        // Views are added in the order header, chart, history.
        MarketProfileViewList marketProfileViewList = new MarketProfileViewList();
        marketProfileViewList.add(profileBaseView);
        marketProfileViewList.add(chartViewGroup);
        marketProfileViewList.add(marketProfileHistoryView);

        return marketProfileViewList;
    }

    protected void createExchangeListener(View v){
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The names are rebuilt from the loaded model on each tap, so dialog positions
                // line up with the list indexes that onClick later uses.
                ArrayList<String> list = new ArrayList<String>();
                List<MarketExchangeItem> marketExchangeList = ((DerivativeItem)getLoadedModel()).getMarketExchangeList();
                for(MarketExchangeItem marketItem : marketExchangeList){
                    list.add(marketItem.getExchangeName());
                }
                SingleChoiceDialog singleChoiceDialog = SingleChoiceDialog.create(getString(R.string.exchangeMarket));
                // The fragment itself is passed as the listener, so a selection arrives in
                // onClick(int).
                singleChoiceDialog.setItems(list, selectedExchangeMarket, DerivativeProfileFragment.this);
                singleChoiceDialog.show(getActivity());
            }
        });
    }

    @Override
    public void onClick(int choice) {
        selectedExchangeMarket = choice;
        // choice indexes the same market exchange list that filled the dialog. For example, choice
        // 1 takes the notation id of the second exchange.
        String newNotationId = ((DerivativeItem)getLoadedModel()).getMarketExchangeList().get(selectedExchangeMarket).getNotationId();
        // set new notationId
        setNotationId(newNotationId);
        // change cacheKey for new chart
        chartViewGroup.reset();
        // The key is recomputed after setNotationId and before refresh, so the reload is cached
        // under the new exchange's key.
        getNetworkLoader().setCacheKey(getCacheKey());
        getNetworkLoader().refresh();
    }

    @Override
    public void trackView() {
        TrackingManager trackingManager = TrackingManager.getInstance(getActivity());

        // Falls back to an empty string when the item or its short name is null, so replace never
        // receives null.
        String mInstrumentShortName = marketItem != null && marketItem.getShortName() != null?marketItem.getShortName():"";

        trackingManager.trackView(getActivity(),
                getString(R.string.tracking_derivative_detail_profile).replace("%shortname%",mInstrumentShortName)
                ,"Redaktion");
    }
}
