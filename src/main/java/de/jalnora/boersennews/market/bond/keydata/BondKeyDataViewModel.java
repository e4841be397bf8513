/*
 * Gives the key-data fragment a BondKeyDataLiveData for the instrumentId in its arguments,
 * obtained from LiveDataCache. The getter returns null until createWithArguments has run.
 */
package de.jalnora.boersennews.market.bond.keydata;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class BondKeyDataViewModel extends ViewModel implements BundledArguments {

    BondKeyDataLiveData bondKeyDataLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        int instrumentId = arguments.getInt("instrumentId");
        // The key is built from the id: for id 42 it is "bondKeyData42". A missing instrumentId
        // reads as 0 and gives "bondKeyData0".
        bondKeyDataLiveData = LiveDataCache.getInstance().apply(
                "bondKeyData" + instrumentId,
                () -> new BondKeyDataLiveData(instrumentId)
        );
    }

    public BondKeyDataLiveData getBondKeyDataLiveData() {
        return bondKeyDataLiveData;
    }

}
