/*
 * Shows a ranking of discussed news as a single, non-paging list. The request comes from
 * BoersennewsApi, and the raw JSON text is parsed by DiscussionRankingBuilder into a list of
 * DiscussionNewsRankingItem. Each entry is added to a DiscussionRankingListAdapter under the news
 * cell's view type. The first entry's news item goes to the hosting activity, which must implement
 * MarketNewsListListener.
 */
package de.jalnora.boersennews.discussion.ranking.news;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.DiscussionListFragment;
import de.jalnora.boersennews.discussion.ranking.DiscussionRankingBuilder;
import de.jalnora.boersennews.discussion.ranking.DiscussionRankingListAdapter;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import serenity.layout.view.list.RecyclerView;
import serenity.network.NetworkRequest;

public class DiscussionNewsRankingFragment extends DiscussionListFragment {

	public static DiscussionNewsRankingFragment newInstance() {
		return new DiscussionNewsRankingFragment();
	}

	@Override
	public NetworkRequest createNetworkRequest(boolean shouldUseFreshData) {
		// A new API object is built for each request, bound to the current activity.
		return new BoersennewsApi(getActivity()).createRequestForDiscussionNewsRanking();
	}

	@Override
	public Serializable buildModel(Object response) throws Exception {

		// The response must be the JSON body as a String; anything else fails the cast, and
		// malformed text throws JSONException, both leaving through the declared Exception.
		JSONObject json = new JSONObject((String) response);

		DiscussionRankingBuilder builder = new DiscussionRankingBuilder();
		return builder.buildDiscussionList(json);

	}

	@Override
	protected RecyclerView.Adapter createListAdapter() {
		return new DiscussionRankingListAdapter();
	}

	@Override
	protected void onNewItems(Serializable rawList) {
		super.onNewItems(rawList);
		// The model produced by buildModel arrives here, so the list holds
		// DiscussionNewsRankingItem entries.
		ArrayList list = (ArrayList) rawList;
		// This assumes at least one entry, because get(0) on an empty ranking throws
		// IndexOutOfBoundsException before the activity is told anything.
		NewsItem newsItem = ((DiscussionNewsRankingItem) list.get(0)).getNewsItem();
		((MarketNewsListListener) getActivity()).onFirstNewsFound(newsItem);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void addItems(Serializable response, boolean areExplicitlyRequest) {
		ArrayList<DiscussionNewsRankingItem> list = (ArrayList<DiscussionNewsRankingItem>) response;
		for (DiscussionNewsRankingItem item : list) {
			// Tagging each entry with DiscussionNewsRankingViewFactory.ViewType ties it to the
			// small news cell layout.
			getListAdapter().addItem(item, DiscussionNewsRankingViewFactory.ViewType);
		}
	}

	@Override
	protected String getEmptyInfoText() {
		return getString(R.string.no_ranking_discussion_news);
	}

	@Override
	public void trackView() {
		TrackingManager.getInstance(getActivity()).trackView(getActivity(),
				getString(R.string.tracking_discussion_news_ranking), "User",
				TrackingManager.IOL_PANEL);
	}

	@Override
	protected boolean isInfiniteList() {
		// The ranking is delivered in one response, so the list reports itself as finite.
		return false;
	}

}
