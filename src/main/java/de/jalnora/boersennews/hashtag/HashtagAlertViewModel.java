/*
 * Holds the alert live data across configuration changes; the bundle passed in is not used.
 */
package de.jalnora.boersennews.hashtag;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;

public class HashtagAlertViewModel extends ViewModel implements BundledArguments {
    HashtagAlertLiveData hashtagAlertLiveData;

    @Override
    public void createWithArguments(Bundle bundle) {
        hashtagAlertLiveData = new HashtagAlertLiveData();
    }

    /**
     * Returns null until createWithArguments has run.
     */
    public HashtagAlertLiveData getHashtagAlertLiveData() {
        return hashtagAlertLiveData;
    }
}
