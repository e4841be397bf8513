/*
 * Shows one bond's profile as a header view, a chart and a history view, built from JSON loaded
 * for the bond's current notation. loadArguments takes the customer notation id from the passed
 * item, and createViewList then switches to the notation id of the loaded model. After each view
 * update, the loaded bond's exchange names become a single-choice dialog on the header. Picking
 * one sets that exchange's notation id, resets the chart, renews the loader's cache key and
 * reloads.
 */
package de.jalnora.boersennews.market.bond.detail.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.bond.BondItem;
import de.jalnora.boersennews.market.bond.detail.BondDetailItemBuilder;
import de.jalnora.boersennews.market.chart.ChartViewGroup;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.detail.profile.MarketProfileFragment;
import de.jalnora.boersennews.market.detail.profile.MarketProfileHistoryView;
import de.jalnora.boersennews.market.detail.profile.MarketProfileViewList;
import de.jalnora.boersennews.market.exchange.Exchangeable;
import de.jalnora.boersennews.market.exchange.MarketExchangeItem;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import serenity.layout.view.dialog.SingleChoiceDialog;

/**
 * the profile view to show information for one bond.
 */
public class BondProfileFragment extends MarketProfileFragment implements SingleChoiceDialog.OnClickListener {

    /**
     * Kept so createExchangeListener can attach its click handler to it; cleared in onDestroyView.
     */
    BondProfileBaseView baseView;

    public static BondProfileFragment newInstance(Detailable detail) {
        BondProfileFragment bondProfileFragment = new BondProfileFragment();
        // The cast throws ClassCastException unless the Detailable is also a MarketItem; the item
        // travels in the arguments bundle as a Serializable under "marketItem".
        MarketItem marketItem = (MarketItem) detail;
        Bundle args = new Bundle();
        args.putSerializable("marketItem", marketItem);
        bondProfileFragment.setArguments(args);
        return bondProfileFragment;
    }

    @Override
    public Serializable buildModel(Object rawData) throws Exception {
        // rawData must be a String holding a JSON object; a JSONException from parsing leaves
        // through the throws clause.
        JSONObject json = new JSONObject((String) rawData);
        return new BondDetailItemBuilder().buildItem(json, marketItem);
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();
        // marketItem must implement Exchangeable, or this cast throws ClassCastException.
        setNotationId(((Exchangeable) marketItem).getCustomerNotationId());
    }

    @Override
    protected MarketProfileViewList createViewList(Serializable loadedModel, ChartViewGroup chartViewGroup) {
        // The model is read through getLoadedModel and cast to BondItem, which is what buildModel
        // produces via BondDetailItemBuilder.
        final BondItem bondItem = (BondItem) getLoadedModel();
        // The loaded bond's notation id replaces the customer notation id set in loadArguments.
        setNotationId(bondItem.getNotationId());
        baseView = new BondProfileBaseView(getActivity(), bondItem);
        MarketProfileHistoryView historyView = new MarketProfileHistoryView(getActionBarActivity(), bondItem);
        MarketProfileViewList profileViewList = new MarketProfileViewList();
        // Views are added in the order base view, chart, history.
        profileViewList.add(baseView);
        profileViewList.add(chartViewGroup);
        profileViewList.add(historyView);
        return profileViewList;
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        // Rebuilds the header's click handling from the loaded model's exchange list after every
        // view update.
        processExchangeListener();
    }

    /**
     * Process the exchange listener.
     */
    protected void processExchangeListener() {
        ArrayList<String> list = new ArrayList<String>();
        BondItem bondItem = (BondItem) getLoadedModel();
        // Names are collected in the order of getMarketExchangeList, so an index chosen in the
        // dialog is also an index into that list in onClick.
        for (MarketExchangeItem item : bondItem.getMarketExchangeList()) {
            list.add(item.getExchangeName());
        }
        // With no exchanges, the triangle marking the selector is hidden and no click handler is
        // attached.
        if (list.size() > 0)
            createExchangeListener(list, bondItem);
        else
            removeRowSpinner();
    }

    /**
     * Remove the spinner.
     */
    public void removeRowSpinner() {
        // getView() is non-null only while the fragment's view exists, so this must run between
        // view creation and destruction.
        ImageView imageView = (ImageView) getView().findViewById(R.id.spinnerTriangle);
        imageView.setVisibility(View.GONE);
    }

    /**
     * Create or set the listener of the exchange field for the context menu.
     * 
     * @param list The exchangelist
     * @param bondItem The current bondItem
     */
    protected void createExchangeListener(final ArrayList<String> list, final BondItem bondItem) {
        baseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // indexOf gives -1 when the current exchange name is not in the list; for example,
                // list [A, B] with current exchange C yields -1 as the checked position.
                int checked = list.indexOf(bondItem.getExchangeName());
                SingleChoiceDialog singleDialog = SingleChoiceDialog.create(getString(R.string.exchangeMarket));
                // Passing this fragment routes the chosen index to onClick(int).
                singleDialog.setItems(list, checked, BondProfileFragment.this);
                singleDialog.show(getActivity());
            }
        });
    }

    @Override
    public void onClick(int which) {
        BondItem bondItem = (BondItem) getLoadedModel();
        // which indexes getMarketExchangeList directly; for exchanges [A, B], choosing 1 takes B's
        // notation id.
        setNotationId(bondItem.getMarketExchangeList().get(which).getNotationId());
        chartViewGroup.reset();
        // The cache key is fetched again after the notation id has changed, and then the loader
        // reloads.
        getNetworkLoader().setCacheKey(getCacheKey());
        getNetworkLoader().refresh();
    }

    @Override
    public void trackView() {
        TrackingManager manager = TrackingManager.getInstance(getActivity());
        String shortName = "";
        // shortName defaults to "" because String.replace throws NullPointerException when the
        // replacement is null.
        if (marketItem != null && marketItem.getShortName() != null) {
            shortName = marketItem.getShortName();
        }
        manager.trackView(getActivity(), getString(R.string.tracking_bond_detail_profile).replace("%shortname%", shortName),
                "Redaktion");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the header view once the view hierarchy is gone.
        baseView = null;
    }
}
