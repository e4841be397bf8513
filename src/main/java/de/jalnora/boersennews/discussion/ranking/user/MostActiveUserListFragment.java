/*
 * Shows the ranking of the most active discussion users. The user ranking request's JSON text is
 * parsed by MostActiveUserItemBuilder into a MostActiveUserList. Rows are shown through
 * MostActiveUserListAdapter. The list is finite and reports its view under the most-active
 * tracking name.
 */
package de.jalnora.boersennews.discussion.ranking.user;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.DiscussionListFragment;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.layout.view.list.RecyclerView;
import serenity.network.NetworkRequest;

public class MostActiveUserListFragment extends DiscussionListFragment {

	public static MostActiveUserListFragment newInstance() {
		return new MostActiveUserListFragment();
	}

	@Override
	public NetworkRequest createNetworkRequest(boolean shouldUseFreshData) {
		return new BoersennewsApi(getActivity()).createRequestForUserRanking();
	}


	@Override
	protected RecyclerView.Adapter createListAdapter() {
		return new MostActiveUserListAdapter();
	}

	@Override
	public Serializable buildModel(Object response) throws Exception {
		// The response must be JSON text. Malformed input throws JSONException, and a missing
		// ranking or list object throws from the builder.
		JSONObject json = new JSONObject((String) response);

		MostActiveUserItemBuilder builder = new MostActiveUserItemBuilder();
		return builder.buildList(json);
	}

	@Override
	public void trackView() {
		// Tracking uses the activity twice: once to get the manager instance and once as the
		// view's context.
		TrackingManager.getInstance(getActivity()).trackView(getActivity(),
				getString(R.string.tracking_discussion_most_active),
				"User",
				TrackingManager.IOL_PANEL);
	}

	@Override
	protected boolean isInfiniteList() {
		// The whole ranking arrives in one response, so no further pages are requested.
		return false;
	}

}
