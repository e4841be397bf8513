/*
 * Shows one stock's profile page and lets the user switch the exchange its data comes from. The
 * model is built from the JSON text the loader returns, then laid out as a header view, the chart
 * group and a history view. After each view update the exchange names of the loaded stock fill a
 * single-choice dialog opened from the header's performance view. Picking an exchange sets its
 * notation id, resets the chart and reloads under a new cache key. The header view reference lives
 * from createViewList until onDestroyView.
 */
package de.jalnora.boersennews.market.stock.detail.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.chart.ChartViewGroup;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.detail.profile.MarketProfileFragment;
import de.jalnora.boersennews.market.detail.profile.MarketProfileHistoryView;
import de.jalnora.boersennews.market.detail.profile.MarketProfileViewList;
import de.jalnora.boersennews.market.exchange.Exchangeable;
import de.jalnora.boersennews.market.exchange.MarketExchangeItem;
import de.jalnora.boersennews.market.stock.StockItem;
import de.jalnora.boersennews.market.stock.detail.StockDetailItemBuilder;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import serenity.layout.view.dialog.SingleChoiceDialog;

public class StockProfileFragment extends MarketProfileFragment implements SingleChoiceDialog.OnClickListener {

    /**
     * Set in createViewList and read by createExchangeListener, so the view list must be built
     * before the exchange listener is attached; cleared in onDestroyView.
     */
    StockProfileBaseView stockBaseView;
    
    /**
     * The item must be a MarketItem, or the cast throws ClassCastException; it travels to the
     * fragment under the "marketItem" key.
     */
    public static StockProfileFragment newInstance(Detailable item) {
        StockProfileFragment fragment = new StockProfileFragment();
        MarketItem marketItem = (MarketItem) item;
        
        Bundle b = new Bundle();
        b.putSerializable("marketItem", marketItem);
        fragment.setArguments(b);

        return fragment;
    }
    
    @Override
    public Serializable buildModel(Object object) throws Exception {
        // The loader's result must be a JSON string; a cast or parse failure is thrown to the
        // caller.
        JSONObject jsonObject = new JSONObject((String)object);
        return new StockDetailItemBuilder().buildItem(jsonObject, marketItem);
    }
    
    @Override
    protected void loadArguments() {
        super.loadArguments();
        // Runs after the base arguments are loaded because it reads marketItem, which must also be
        // Exchangeable; its customer notation id picks the first exchange shown.
        setNotationId(((Exchangeable) marketItem).getCustomerNotationId());
    }
    
    @Override
    protected MarketProfileViewList createViewList(Serializable model, ChartViewGroup chartViewGroup) {
        // Uses the loaded model rather than the model parameter for both views.
        StockItem stockItem = (StockItem) getLoadedModel();
        
        stockBaseView = new StockProfileBaseView(getActivity(), stockItem);
        
        MarketProfileHistoryView historyView = new MarketProfileHistoryView(getActionBarActivity(), stockItem);
        
        MarketProfileViewList viewList = new MarketProfileViewList();
        
        viewList.add(stockBaseView);
        viewList.add(chartViewGroup);        
        viewList.add(historyView);
        
        return viewList;
    }
    
    @Override
    protected void updateViews() {
        super.updateViews();
        
        processExchangeListener();
    }

    protected void processExchangeListener() {
        ArrayList<String> items = new ArrayList<String>();
        StockItem stockItem = (StockItem) getLoadedModel();

        // Names keep the order of the exchange list, so a dialog index maps straight back to an
        // exchange in onClick.
        for(MarketExchangeItem exchange : stockItem.getMarketExchangeList()) {
            items.add(exchange.getExchangeName());
        }

        // With no exchanges the spinner triangle is hidden and no click listener is set.
        if (items.size() > 0)
            createExchangeListener(items, stockItem);
        else
            removeRowSpinner();
    }

    protected void createExchangeListener(final ArrayList<String> items, final StockItem stockItem) {
        stockBaseView.getPerformanceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOf gives -1 when the current exchange name is not in the list, e.g. an
                // empty name.
                int index = items.indexOf(stockItem.getExchangeName());
                SingleChoiceDialog dialog = SingleChoiceDialog.create(getString(R.string.exchangeMarket));
                dialog.setItems(items, index, StockProfileFragment.this);
                dialog.show(getActivity());
            }
        });
    }
    
    public void removeRowSpinner() {
        // Needs the fragment's view to exist; getView returns null before the view is created or
        // after it is destroyed.
        ImageView trinangle = (ImageView)this.getView().findViewById(R.id.spinnerTriangle);
        trinangle.setVisibility(View.GONE);
    }
  
    @Override
    public void onClick(int item) {
        // The chosen index selects the exchange in the same order as the names, e.g. index 2 gives
        // the third exchange's notation id.
        int pos = ((StockItem) getLoadedModel()).getMarketExchangeList().get(item).getNotationId();
        setNotationId(pos);
        chartViewGroup.reset();
        // The cache key is refreshed after the notation id changes, so the reload is not answered
        // from the previous exchange's cache entry.
        getNetworkLoader().setCacheKey(getCacheKey());
        getNetworkLoader().refresh();
    }
    
    @Override
    public void trackView() {
        TrackingManager trackingManager = TrackingManager.getInstance(getActivity());
        // An absent item or short name leaves an empty name in the tracking label.
        String shortname = (marketItem != null && marketItem.getShortName() != null) ? marketItem.getShortName() : "";
        trackingManager.trackView(getActivity(), getString(R.string.tracking_stock_detail_profile).replace("%shortname%", shortname), "Redaktion");
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the header view so it is not held after the view hierarchy is gone.
        stockBaseView = null;
    }
}
