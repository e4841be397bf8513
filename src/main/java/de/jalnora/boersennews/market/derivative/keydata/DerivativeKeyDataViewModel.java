package de.jalnora.boersennews.market.derivative.keydata;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

/**
 * The view model managing the {@link DerivativeKeyData} object in live data.
 */
public class DerivativeKeyDataViewModel extends ViewModel implements BundledArguments {
    DerivativeKeyDataLiveData derivativeKeyDataLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        // load the instrumentId of the derivative from the arguments to load the data of this particular instrument
        int instrumentId = arguments.getInt("instrumentId");
        // create the live data collection object for this instrument to retrieve data or reuse loaded data
        LiveDataCache liveDataCache = LiveDataCache.getInstance();
        // Cached per instrumentId, so fragments for the same derivative share one live data object
        // and its loaded data.
        derivativeKeyDataLiveData = liveDataCache.apply(
                "derivativeKeyData" + instrumentId, () -> new DerivativeKeyDataLiveData(instrumentId)
        );
    }

    /**
     * Grants access to the live data object of the instrument.
     *
     * @return the live data object containing the retrieved derivative key data
     */
    public DerivativeKeyDataLiveData getDerivativeKeyDataLiveData() {
        return derivativeKeyDataLiveData;
    }
}
