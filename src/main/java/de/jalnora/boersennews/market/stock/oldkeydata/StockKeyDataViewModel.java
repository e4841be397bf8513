/*
 * Holds the StockKeyDataLiveData for the instrument id in its arguments, taken from a shared
 * LiveDataCache keyed by that id.
 */
package de.jalnora.boersennews.market.stock.oldkeydata;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class StockKeyDataViewModel extends ViewModel implements BundledArguments {

    StockKeyDataLiveData stockKeyDataLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        // Bundle.getInt yields 0 when the key is absent; for id 42 the cache key would be
        // stockKeyData42.
        int instrumentId = arguments.getInt("instrumentId");
        stockKeyDataLiveData = LiveDataCache.getInstance().apply("stockKeyData" + instrumentId, () -> new StockKeyDataLiveData(instrumentId));
    }

    public StockKeyDataLiveData getStockKeyDataLiveData() {
        return stockKeyDataLiveData;
    }

}
