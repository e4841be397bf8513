package de.jalnora.boersennews.ad.plista;

import android.app.Activity;
import android.content.Context;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.network.BoersennewsApiCallbacks;
import de.jalnora.boersennews.news.NewsItem;

import org.json.JSONObject;

import serenity.network.connectivity.ConnectivityManager;

/**
 * This is the logic to execute the old PlistaView behaviour on a list.
 */
public class PlistaManager implements BoersennewsApiCallbacks {

	/**
	 * Kept for the retry path in onError, which has no other source of an activity.
	 */
	Activity activity;
	PlistaItem plistaItem;

	public PlistaManager(Activity activity, PlistaItem plistaItem) {
		this.activity = activity;
		this.plistaItem = plistaItem;
	}

	private Activity getActivity() {
		return activity;
	}

	//Handle Ad-Click
	public void onAdClicked(Context context, PlistaItem plistaItem) {
		new Navigator().openBrowser(context, plistaItem.getUrl());
	}
	
	//Handle News-Click
	protected void onNewsClicked() {
		BoersennewsApi api = new BoersennewsApi(getActivity());
		// Stripping the site prefix leaves a path for the news API; a URL with another host or
		// https is passed through unchanged.
		String webLink = plistaItem.getUrl().replace("http://www.boersennews.de", "");
		api.sendRequestWithNewsWebLink(getActivity(), webLink, this);
	}
	
	//Handle News-Click
	public void onNewsClicked(Context context, PlistaItem plistaItem) {
		BoersennewsApi api = new BoersennewsApi(context);
		this.plistaItem = plistaItem;
		String webLink = plistaItem.getUrl().replace("http://www.boersennews.de", "");
		// The context must be an Activity or this cast throws ClassCastException.
		this.activity = (Activity)context;
		api.sendRequestWithNewsWebLink((Activity)context, webLink, this);
	}

	//Send Tracking
	public void sendTrackingUrlToPlista(Context context, PlistaItem plistaItem) {
		new BoersennewsApi(context).sendTrackingUrlToPlista(plistaItem.trackingUrl);
	}
	
	/**
	 * Only apiLink and detailImage come from the response; the headline is taken from the item
	 * that was clicked.
	 */
	protected void createNewsItem(JSONObject jsonObject) {
		NewsItem item = new NewsItem();
		item.setApiLink(jsonObject.optString("apiLink"));
		item.setDetailImage(jsonObject.optString("detailImage"));
		item.setHeadline(plistaItem.getTitle());
		openNewsDetail(item);
	}

	protected void openNewsDetail(NewsItem item) {
		new Navigator().navigateToNewsDetail(getActivity(), item);
	}
	
	@Override
	public void onSuccess(JSONObject jsonObject) {
		// A response without a "news" object gives null here and opens nothing.
		JSONObject news = jsonObject.optJSONObject("news");
		if (news != null) {
			createNewsItem(news);
		}
	}

	@Override
	public void onError(int responseCode, String errorMessage) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				onNewsClicked();
			}
		};
		// Retrying re-runs the no-argument onNewsClicked, which uses this manager's item and
		// activity, as last set by the constructor or the two-argument overload.
		new ConnectivityManager(getActivity()).showSolutionDialogOrFallback(getActivity(), getActivity().getString(R.string.connectivity_error), getActivity().getString(R.string.news_error), runnable);
	}

}
