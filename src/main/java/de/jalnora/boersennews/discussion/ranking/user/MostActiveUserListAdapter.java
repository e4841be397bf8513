/*
 * Creates every row through a fresh MostActiveUserViewFactory, so each row gets the user ranking
 * cell whatever view type is passed in.
 */
package de.jalnora.boersennews.discussion.ranking.user;

import android.view.ViewGroup;

import serenity.layout.view.list.RecyclerView;

public class MostActiveUserListAdapter extends RecyclerView.Adapter {
	@Override
	public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
		return new MostActiveUserViewFactory().onCreateViewBinder(parent, viewType);
	}
}
