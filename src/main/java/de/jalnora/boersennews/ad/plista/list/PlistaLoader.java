/*
 * Fetches a given number of Plista items for a news item and passes the parsed list to a callback,
 * unless AdManager reports the user as ad free. Network errors go to ErrorHandler, and the
 * callback is not called for them.
 */
package de.jalnora.boersennews.ad.plista.list;

import android.content.Context;

import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.tracking.ErrorHandler;

import serenity.network.NetworkCallbacks;
import serenity.network.NetworkException;

public class PlistaLoader {

	Context context;

	public PlistaLoader(Context context) {
		// Only the application context is kept, and it is used for the ad-free check and the API
		// call.
		this.context = context.getApplicationContext();
	}

	protected Context getContext() {
		return this.context;
	}
	
	/* Loads Plista items unless the user is ad free */
	public void loadIfNotAdFree(int adCount, NewsItem item, final Callbacks callbacks) {
		AdManager adManager = new AdManager();
		if (!adManager.isAdFree(getContext())) {
			NetworkCallbacks plistaCallback = new NetworkCallbacks() {
				@Override
				public void onSuccess(String response) throws Exception {
					// Parse failures propagate out of onSuccess as exceptions, and the callback is
					// skipped.
					PlistaItemList plistaItemList = (PlistaItemList) new PlistaItemBuilder().buildModel(response);
					callbacks.onPlistaLoadSuccess(plistaItemList);
				}
				@Override
				public void onError(NetworkException exception) throws Exception {
					new ErrorHandler().onNetworkException(context, exception);
				}
			};
			new BoersennewsApi(context).fetchPlistaAds(adCount, item, plistaCallback);
		}
	}

	public static interface Callbacks {
		public void onPlistaLoadSuccess(PlistaItemList plistaItemList);
	}

}
