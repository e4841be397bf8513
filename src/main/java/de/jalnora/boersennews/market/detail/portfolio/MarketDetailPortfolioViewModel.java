/*
 * Keeps the portfolio live data for the instrument named in the fragment's arguments, so the data
 * and its loader outlive the fragment's views. The factory calls createWithArguments with the same
 * bundle that newInstance built.
 */
package de.jalnora.boersennews.market.detail.portfolio;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;

import de.jalnora.boersennews.market.instrument.Instrument;

import org.parceler.Parcels;

public class MarketDetailPortfolioViewModel extends ViewModel implements BundledArguments
{
    MarketDetailPortfolioLiveData marketDetailPortfolioLiveData;

    @Override
    public void createWithArguments(Bundle arguments)
    {
        // Expects the Parceler-wrapped Instrument stored under "instrument", as written by
        // MarketDetailPortfolioFragment.newInstance.
        Instrument instrument = Parcels.unwrap(arguments.getParcelable("instrument"));

        marketDetailPortfolioLiveData = new MarketDetailPortfolioLiveData(instrument.getId());
    }

    /**
     * This stays null until createWithArguments has run.
     */
    public MarketDetailPortfolioLiveData getMarketDetailPortfolioLiveData()
    {
        return marketDetailPortfolioLiveData;
    }
}
