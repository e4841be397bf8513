/*
 * Fetches the Plista widget for a news item unless AdManager reports the app as ad free, in which
 * case no request is made and the callback never runs. On success the response string is parsed by
 * PlistaItemBuilder and handed to the caller's callback. On a network error it goes to
 * ErrorHandler instead, so the callback fires only for a parsed list.
 */
package de.jalnora.boersennews.ad.plista.list.widget;

import android.content.Context;
import android.support.annotation.NonNull;

import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.ad.plista.list.PlistaItemBuilder;
import de.jalnora.boersennews.ad.plista.list.PlistaItemList;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.tracking.ErrorHandler;

import serenity.network.NetworkCallbacks;
import serenity.network.NetworkException;

/**
 * Loads the Plista widget items unless the app is ad free.
 */
public class PlistaWidgetLoader {

    public interface Callbacks {
        void onPlistaLoadSuccess(@NonNull PlistaItemList list);
    }

    Context context;

    public PlistaWidgetLoader(@NonNull Context context) {
        // Stores the application context rather than the one passed in, so the pending request's
        // callbacks reference no activity context.
        this.context = context.getApplicationContext();
    }

    protected Context getContext() {
        return context;
    }

    public void loadIfNotAdFree(
        @NonNull NewsItem newsItem,
        @NonNull final PlistaWidgetLoader.Callbacks callbacks
    ) {
        if (!new AdManager().isAdFree(getContext())) {
            NetworkCallbacks networkCallbacks = new NetworkCallbacks() {

                @Override
                public void onSuccess(String response) throws Exception {
                    // The cast requires buildModel to return a PlistaItemList for this response;
                    // any other type throws ClassCastException out of onSuccess, which declares
                    // throws Exception.
                    PlistaItemList list = (PlistaItemList) new PlistaItemBuilder().buildModel(response);
                    callbacks.onPlistaLoadSuccess(list);
                }

                @Override
                public void onError(NetworkException exception) throws Exception {
                    new ErrorHandler().onNetworkException(context, exception);
                }
            };
            new BoersennewsApi(context).fetchPlistaWidget(newsItem, networkCallbacks);
        }
    }
}
