/*
 * Unwraps the parceled message from the arguments and at once creates its overview LiveData, whose
 * constructor starts loading; the view model keeps both for its lifetime.
 */
package de.jalnora.boersennews.discussion.message.overview;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;

import de.jalnora.boersennews.discussion.message.Message;

import org.parceler.Parcels;

public class MessageOverviewViewModel extends ViewModel implements BundledArguments {

    Message message;

    MessageOverviewLiveData overviewLiveData;

    @Override
    public void createWithArguments(final Bundle arguments) {
        message = Parcels.unwrap(arguments.getParcelable("message"));

        overviewLiveData = new MessageOverviewLiveData(message);
    }

    public Message getMessage() {
        return message;
    }

    public MessageOverviewLiveData getOverviewLiveData() {
        return overviewLiveData;
    }
}
