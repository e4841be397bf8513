/*
 * Lets the user rate a discussion post. openPopupMenu shows rating_menu anchored at a view and
 * maps the chosen entry to a rating code. addRating sends that code through BoersennewsApi.
 * Success shows a toast. An error opens a connectivity dialog whose retry runs addRating again
 * with the same rating.
 */
package de.jalnora.boersennews.discussion.rating;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.article.DiscussionItem;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.network.BoersennewsApiCallbacks;

import org.json.JSONObject;

import serenity.network.connectivity.ConnectivityManager;

public class DiscussionRatingManager {

	Context context;

	public DiscussionRatingManager(Context context) {

		// Only the application context is kept, so the manager holds no Activity. Toasts and
		// string lookups go through it.
		this.context = context.getApplicationContext();

	}

	public void openPopupMenu(final DiscussionItem discussionItem, View view) {
		PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
		final Menu menu = popupMenu.getMenu();
		// The anchor view must belong to an Activity, or this cast throws ClassCastException.
		final Activity activity = (Activity) view.getContext();
		final MenuInflater menuInflater = popupMenu.getMenuInflater();
		menuInflater.inflate(R.menu.rating_menu, menu);
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				DiscussionRatingItem ratingItem = new DiscussionRatingItem();
				ratingItem.setDiscussionItem(discussionItem);
				// Menu ids not listed here build a rating item but send nothing.
				switch (item.getItemId()) {
					case R.id.rating_useful:
						ratingItem.setStars(DiscussionRatingItem.RATING_USEFUL);
						addRating(activity, ratingItem);
						break;
					case R.id.rating_not_useful:
						ratingItem.setStars(DiscussionRatingItem.RATING_NOT_USEFUL);
						addRating(activity, ratingItem);
						break;
					case R.id.rating_spam:
						ratingItem.setStars(DiscussionRatingItem.RATING_SPAM);
						addRating(activity, ratingItem);
						break;
				}
				// Returning false reports the click as not consumed by this listener.
				return false;
			}
		});
		popupMenu.show();
	}

	public void addRating(final Activity activity, final DiscussionRatingItem discussionRatingItem) {
		BoersennewsApiCallbacks callback = new BoersennewsApiCallbacks() {

			@Override
			public void onSuccess(JSONObject response) {
				Toast.makeText(context, R.string.discussion_rating_success, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(int networkMediator, String errorMessage) {
				Runnable retryRunnable = new Runnable() {
					@Override
					public void run() {
						// A retry builds a new callback, so every later failure can offer another
						// retry.
						addRating(activity, discussionRatingItem);
					}
				};
				// The error dialog gets the Activity rather than the stored application context.
				new ConnectivityManager(activity).showSolutionDialogOrFallback(activity,
						getString(R.string.discussion_rating_error), retryRunnable);
			}
		};
		BoersennewsApi api = new BoersennewsApi(context);
		api.sendDiscussionRating(activity, discussionRatingItem, callback);
	}

	/**
	 * Strings resolve through the application context, which stays usable inside the asynchronous
	 * callbacks.
	 */
	protected String getString(int id) {
		return context.getString(id);
	}
}
