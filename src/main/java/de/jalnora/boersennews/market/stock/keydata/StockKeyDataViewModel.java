/*
 * Keeps the LiveData of one instrument's key data for a fragment, built from the fragment's
 * arguments.
 */
package de.jalnora.boersennews.market.stock.keydata;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class StockKeyDataViewModel extends ViewModel implements BundledArguments {
    StockKeyDataLiveData stockKeyDataLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        int instrumentId = arguments.getInt("instrumentId");
        // Requests the LiveData from the shared cache under a key built from the id, such as
        // stockKeyDataYearly42 for id 42. The lambda creates a new one when needed.
        stockKeyDataLiveData = LiveDataCache.getInstance().apply("stockKeyDataYearly" + instrumentId, () ->
            new StockKeyDataLiveData(instrumentId)
        );
    }

    public StockKeyDataLiveData getStockKeyDataLiveData() {
        return stockKeyDataLiveData;
    }
}
