/*
 * Keeps the investor live data across fragment recreation; createWithArguments must run before the
 * getter, which returns null until then, and it reads instrumentId from the fragment arguments.
 */
package de.jalnora.boersennews.market.investor;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;

public class MarketInvestorListViewModel extends ViewModel implements BundledArguments {

    MarketInvestorListLiveData marketInvestorListLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        int instrumentId = arguments.getInt("instrumentId");
        this.marketInvestorListLiveData = new MarketInvestorListLiveData(instrumentId);
    }

    public MarketInvestorListLiveData getMarketInvestorListLiveData() {
        return marketInvestorListLiveData;
    }
}
