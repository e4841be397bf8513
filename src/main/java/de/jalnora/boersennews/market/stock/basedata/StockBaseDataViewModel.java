/*
 * Holds the base-data live data for the instrument named in the fragment arguments, taken from a
 * shared cache keyed by the instrument id.
 */
package de.jalnora.boersennews.market.stock.basedata;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class StockBaseDataViewModel extends ViewModel implements BundledArguments {

    StockBaseDataLiveData stockBaseDataLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        // Reads the id that StockBaseDataFragment.newInstance stores under "instrumentId"; a
        // missing key yields 0.
        int instrumentId = arguments.getInt("instrumentId");

        // The cache key joins the prefix and the id, so instrument 42 maps to "stockBaseData42"
        // and the supplier builds a StockBaseDataLiveData for that id.
        stockBaseDataLiveData = LiveDataCache.getInstance()
                .apply("stockBaseData" + instrumentId, () -> new StockBaseDataLiveData(instrumentId));
    }

    /**
     * Null until createWithArguments has run.
     */
    public StockBaseDataLiveData getStockBaseDataLiveData() {
        return stockBaseDataLiveData;
    }
}
