/*
 * Gives the quote list screen its LiveData for the instrument id in the arguments bundle, where a
 * missing id reads as 0.
 */
package de.jalnora.boersennews.market.quote;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class QuoteListViewModel extends ViewModel implements BundledArguments {

    QuoteListLiveData quoteListLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        int instrumentId = arguments.getInt("instrumentId");

        // Keyed per instrument, e.g. "quoteList42", so repeated requests for instrument 42 go
        // through the same cache entry.
        quoteListLiveData = LiveDataCache.getInstance().apply("quoteList" + instrumentId, () -> {
            return new QuoteListLiveData(instrumentId);
        });
    }

    public QuoteListLiveData getQuoteListLiveData() {
        return quoteListLiveData;
    }

}
