package de.jalnora.boersennews.hashtag.add;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;

/**
 * View Model to retrieve and hold data of the screen
 * to add a new hashtag alert
 */
public class HashtagAlertAddViewModel extends ViewModel implements BundledArguments {

    HashtagAutocompleteLiveData hashtagAutocompleteLiveData;

    /**
     * The arguments are ignored. The live data is created here so that
     * getHashtagAutocompleteLiveData returns non-null once the factory has built the model.
     */
    @Override
    public void createWithArguments(Bundle arguments) {
        hashtagAutocompleteLiveData = new HashtagAutocompleteLiveData();
    }

    public HashtagAutocompleteLiveData getHashtagAutocompleteLiveData() {
        return hashtagAutocompleteLiveData;
    }
}
