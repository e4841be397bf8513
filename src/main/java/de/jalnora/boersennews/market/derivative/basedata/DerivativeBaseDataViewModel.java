/*
 * Gives the fragment the live data for the instrument id taken from its arguments.
 */
package de.jalnora.boersennews.market.derivative.basedata;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class DerivativeBaseDataViewModel extends ViewModel implements BundledArguments {

    DerivativeBaseDataLiveData derivativeBaseData;

    @Override
    public void createWithArguments(Bundle arguments) {
        int instrumentId = arguments.getInt("instrumentId");
        // Cached under a key that includes the instrument id, so every view model for the same
        // instrument shares one live data and its loaded value.
        derivativeBaseData = LiveDataCache.getInstance().apply(
                "derivativeBaseData" + instrumentId,
                () -> new DerivativeBaseDataLiveData(instrumentId));
    }

    public DerivativeBaseDataLiveData getDerivativeBaseData() {
        return derivativeBaseData;
    }
}
