/*
 * Reads the focused message id from the arguments and gets the topic LiveData for it from
 * LiveDataCache, under a key built from that id.
 */
package de.jalnora.boersennews.discussion.message.list.focused;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class FocusedMessageListViewModel extends ViewModel implements BundledArguments {
    int focusedMessageId;
    FocusedMessageListLiveData focusedMessageListLiveData;

    @Override
    public void createWithArguments(final Bundle arguments) {
        focusedMessageId = arguments.getInt("focusedMessageId");
        // For id 42 the key is "focusedMessageList:42", and the supplier builds a
        // FocusedMessageListLiveData for that id when the cache needs a new one.
        focusedMessageListLiveData = LiveDataCache.getInstance().apply(
                "focusedMessageList:" + focusedMessageId, () -> new FocusedMessageListLiveData(focusedMessageId));
    }

    public int getFocusedMessageId() {
        return focusedMessageId;
    }

    public FocusedMessageListLiveData getFocusedMessageListLiveData() {
        return focusedMessageListLiveData;
    }
}
