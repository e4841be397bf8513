/*
 * Decides when to ask the user for an app rating and shows the star dialog. It keeps its progress
 * under "RatingDialog.*" keys in SystemSettingsCache so the progress lasts between runs. run moves
 * the stored state from NEVER_STARTED to PENDING and starts a wait. While PENDING, each later run
 * shows the dialog and raises the show count once the stored waiting flag reads false. Later
 * restarts the wait until the count reaches REPEAT and then stores GIVEN_UP; Send stores RATED and
 * hands the stars to the Listener.
 */
package com.galdato.serenity4.view.rating;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.AppManager;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.view.toast.Toast;

public class RatingDialog {
	public static final boolean TEST = false;

	/**
	 * 5 * 24 * 60 * 60 equals 432000, the number of seconds in five days; waitSomeTime passes it
	 * to the cache along with the waiting flag.
	 */
	public static final int WAIT_TIME = 5 * 24 * 60 * 60;
	public static final int FIRST_WAIT_TIME = 5 * 24 * 60 * 60;
	public static final int REPEAT = 3;

	Context context;
	SystemSettingsCache cache;
	Listener listener;

	public enum State {
		NEVER_STARTED,
		PENDING,
		RATED,
		GIVEN_UP
	}
	public interface Listener {
		void onRated(float rating);
	}


	public static RatingDialog with(Context context) {
		return new RatingDialog(context, new DefaultListener(context));
	}
	public static RatingDialog with(Context context, Listener listener) {
		return new RatingDialog(context, listener);
	}
	public RatingDialog(Context context, Listener listener) {
		this.context = context;
		this.listener = listener;
		this.cache = new SystemSettingsCache(context);
	}

	public int getShowCount() {
		return cache.getInt("RatingDialog.showCount");
	}
	public State getState() {
		String state = cache.getString("RatingDialog.state");

		// A missing value or any stored text other than the three names below reads as
		// NEVER_STARTED.
		if (state != null) {
			switch (state) {
				case "PENDING": return State.PENDING;
				case "RATED": return State.RATED;
				case "GIVEN_UP": return State.GIVEN_UP;
			}
		}

		return State.NEVER_STARTED;
	}
	protected void increaseShowCount() {
		int oldCount = getShowCount();

		cache.putInt("RatingDialog.showCount", oldCount + 1);
	}
	protected boolean isWaiting() {
		return cache.getBoolean("RatingDialog.isWaiting", true);
	}
	/**
	 * run raises the count right after show, which returns before the user presses a button, so
	 * the count read here already includes this showing. With REPEAT 3, the first two Later
	 * presses restart the wait and the third gives up.
	 */
	protected void onPostponed() {
		int count = getShowCount();

		LogStore.d("RatingDialog", "App rating postponed " + count + " of " + REPEAT + " times");

		if (count < REPEAT) {
			waitSomeTime(WAIT_TIME);
		} else {
			setState(State.GIVEN_UP);
		}
	}
	protected void onRated(float rating) {
		setState(State.RATED);

		LogStore.d("RatingDialog", "App rated with " + rating + " stars");

		listener.onRated(rating);
	}
	public void run() {
		// RATED and GIVEN_UP match no case, so once either is stored, run never shows the dialog
		// again.
		State state = getState();

		switch (state) {
			case NEVER_STARTED:
				setState(State.PENDING);
				waitSomeTime(FIRST_WAIT_TIME);

				break;
			case PENDING:
				if (!isWaiting()) {
					show(true);
					increaseShowCount();
				}

				break;
		}
	}
	protected void setState(State state) {
		// An enum's toString gives the constant name, which is the text getState matches.
		cache.putString("RatingDialog.state", state.toString());
	}
	public void show() {
		show(true);
	}
	protected void waitSomeTime(int time) {
		cache.putBoolean("RatingDialog.isWaiting", true, time);
	}
	public void show(boolean shouldPostpone) {
		View view = LayoutInflater.from(context).inflate(R.layout.rating_dialog, null);
		RatingBar ratingBar = view.findViewById(R.id.rating_bar);

		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		int color = ContextCompat.getColor(context, R.color.rating_star);

		// Layers 1 and 2 of the bar's drawable get the star colour and layer 0 keeps its own look;
		// the cast needs the progress drawable to be a LayerDrawable.
		stars.getDrawable(1).setColorFilter(color, PorterDuff.Mode.SRC_IN);
		stars.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_IN);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setView(view)
				.setPositiveButton(R.string.rate_app_send, (dialog, which) -> onRated(ratingBar.getRating()));

		if (shouldPostpone) {
			builder.setNegativeButton(R.string.rate_app_later, (dialog, which) -> onPostponed());
		}

		// The dialog is not cancelable, so it closes only through a button; without the Later
		// button the user can only send a rating.
		builder.setCancelable(false)
				.show();
	}


	public static class DefaultListener implements Listener {
		public static final float MIN_POSITIVE_RATING = 4.0f;

		Context context;


		public DefaultListener(Context context) {
			// The application context outlives the context the dialog was built with, so a rating
			// callback still has a usable context.
			this.context = context.getApplicationContext();
		}

		@Override
		public void onRated(float rating) {
			// A rating of 4.0 or more opens the store; 3.5 gets only the success toast.
			if (rating >= MIN_POSITIVE_RATING) {
				AppManager.with(context).rateAppInStore();
			} else {
				Toast.success(context, R.string.rate_app_success);
			}
		}
	}
}
