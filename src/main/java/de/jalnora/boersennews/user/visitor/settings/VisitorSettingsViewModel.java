/*
 * Holds the visitor settings live data, taken from the shared LiveDataCache under the key
 * visitorSettings with a supplier that builds a new instance. The bundle arguments are not read.
 */
package de.jalnora.boersennews.user.visitor.settings;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

/**
 * ViewModel to control the data of VisitorSettingsFragment.
 */
public class VisitorSettingsViewModel extends ViewModel implements BundledArguments {
    VisitorSettingsLiveData visitorSettingsLiveData;

    @Override
    public void createWithArguments(Bundle args) {
        visitorSettingsLiveData = LiveDataCache.getInstance().apply(
                "visitorSettings",
                () -> new VisitorSettingsLiveData()
        );
    }

    /**
     * This returns null until createWithArguments has run.
     */
    public VisitorSettingsLiveData getVisitorSettingsLiveData() {
        return visitorSettingsLiveData;
    }
}
