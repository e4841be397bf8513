/*
 * Reads the Legal.Type from the arguments and takes its LegalLiveData from the shared
 * LiveDataCache under a key built from that type, so view models for the same type can share one
 * instance.
 */
package de.jalnora.boersennews.legal;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class LegalViewModel extends ViewModel implements BundledArguments {

    LegalLiveData legalLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        Legal.Type type = (Legal.Type) arguments.getSerializable("type");
        legalLiveData = LiveDataCache.getInstance().apply("legal:"+type, () -> new LegalLiveData(type));
    }

    public LegalLiveData getLegalLiveData() {
        return legalLiveData;
    }
}
