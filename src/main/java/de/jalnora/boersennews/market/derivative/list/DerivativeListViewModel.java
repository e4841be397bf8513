/*
 * View model that reads DerivativeListSettings from the argument bundle under
 * "derivativeListSettings". It obtains the list's live data from the shared LiveDataCache, using a
 * key built from the ISIN alone.
 */
package de.jalnora.boersennews.market.derivative.list;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

/**
 * view model for the derivative list
 */
public class DerivativeListViewModel extends ViewModel implements BundledArguments {

    DerivativeListLiveData derivativeListLiveData;

    @Override
    public void createWithArguments(Bundle args) {
        DerivativeListSettings settings = (DerivativeListSettings)args.getSerializable("derivativeListSettings");
        // Creation goes through the supplier, so the settings given here only reach a live data
        // object that the cache builds from it.
        derivativeListLiveData = LiveDataCache.getInstance().apply("derivativeList:" + settings.getIsin(),
                () -> new DerivativeListLiveData(settings));
    }

    public DerivativeListLiveData getDerivativeListLiveData() {
        return derivativeListLiveData;
    }
}
