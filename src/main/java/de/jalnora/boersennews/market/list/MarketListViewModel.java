/*
 * Creates and exposes the live data for the category named in the fragment's arguments, which the
 * fragment hands over through its ViewModelFactory.
 */
package de.jalnora.boersennews.market.list;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.market.MarketCategory;

public class MarketListViewModel extends ViewModel implements BundledArguments {

    MarketListLiveData marketListLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        MarketCategory.Name categoryName = (MarketCategory.Name) arguments.getSerializable("categoryName");
        // The cache key is built from the category name, so GERMANY gives
        // "marketCategoryList:GERMANY" and a missing category gives "marketCategoryList:null".
        marketListLiveData = LiveDataCache.getInstance().apply("marketCategoryList:" + categoryName, () -> new MarketListLiveData(categoryName));
    }

    public MarketListLiveData getMarketListLiveData() {
        return marketListLiveData;
    }
}
