/*
 * Builds the fragment's MarketIntelligenceLiveData from the arguments bundle and keeps it, so the
 * list lives as long as the view model.
 */
package de.jalnora.boersennews.intelligence;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;

import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.user.UserLiveData;

import org.parceler.Parcels;

/**
 * View model for Market Intelligence
 */
public class MarketIntelligenceViewModel extends ViewModel implements BundledArguments {
    MarketIntelligenceLiveData marketIntelligenceLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        // Expects the "instrument" key that MarketIntelligenceFragment.newInstance writes.
        Instrument instrument = Parcels.unwrap(arguments.getParcelable("instrument"));

        // The logged-in user's id is read once here, and the live data compares it with each
        // item's user to set the dislike flag.
        marketIntelligenceLiveData = new MarketIntelligenceLiveData(instrument.getId(), UserLiveData.getInstance().getLoggedInUserId());
    }

    public MarketIntelligenceLiveData getMarketIntelligenceLiveData() {
        return marketIntelligenceLiveData;
    }
}
