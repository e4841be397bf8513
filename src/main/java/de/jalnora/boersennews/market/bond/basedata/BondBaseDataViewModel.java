/*
 * Gives the base-data fragment a BondBaseDataLiveData for the instrumentId in its arguments,
 * obtained from LiveDataCache. createWithArguments must run before the getter, which otherwise
 * returns null.
 */
package de.jalnora.boersennews.market.bond.basedata;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class BondBaseDataViewModel extends ViewModel implements BundledArguments {

    BondBaseDataLiveData bondBaseDataLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        int instrumentId = arguments.getInt("instrumentId");
        // The cache key is built from the id: for id 42 it is "bondBaseData42". A missing
        // instrumentId reads as 0, which gives "bondBaseData0".
        bondBaseDataLiveData = LiveDataCache.getInstance().apply(
                "bondBaseData" + instrumentId,
                () -> new BondBaseDataLiveData(instrumentId)
        );
    }

    public BondBaseDataLiveData getBondBaseDataLiveData() {
        return bondBaseDataLiveData;
    }

}
