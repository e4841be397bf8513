/*
 * Decides on each run call whether to ask for an in-app store review, keeping its progress in a
 * SystemSettingsCache under ReviewFlow keys. The first run only moves the state to PENDING and
 * sets a timed waiting flag. Later runs in PENDING, once that flag reads false, schedule the
 * review request after a short delay and count the attempt. When the launched flow completes, the
 * state becomes RATED and runs stop acting. run creates the cache, so the other cache-backed
 * methods need run to have been called first.
 */
package com.galdato.serenity4.app.review;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.cache.SystemSettingsCache;

@SuppressWarnings("unused")
public class ReviewFlow
{
	/**
	 * Both are in seconds: 5 * 24 * 3600 = 432000 is five days, and show multiplies POPUP_DELAY by
	 * 1000, giving 2000 ms.
	 */
	public static final int
		POPUP_EVERY_X_DAYS = 5 * 24 * 3600,
		POPUP_DELAY = 2;

	public static final boolean TEST = false;

	public enum State
	{
		NEVER_STARTED, PENDING, RATED
	}

	SystemSettingsCache cache;

	public ReviewFlow()
	{
	}

	public static ReviewFlow get()
	{
		return new ReviewFlow();
	}

	public int getShowCount()
	{
		return cache.getInt("ReviewFlow.showCount");
	}

	public State getState()
	{
		// The state is stored as the enum name; a missing or unrecognised value falls back to
		// NEVER_STARTED, which restarts the sequence on the next run.
		final String state = cache.getString("ReviewFlow.state");

		if (state == null)
		{
			return State.NEVER_STARTED;
		}
		else if (state.equals("PENDING"))
		{
			return State.PENDING;
		}
		else if (state.equals("RATED"))
		{
			return State.RATED;
		}
		else
		{
			return State.NEVER_STARTED;
		}
	}

	protected void increaseShowCount()
	{
		final int showCount = getShowCount();
		cache.putInt("ReviewFlow.showCount", showCount + 1);
	}

	public boolean isWaiting()
	{
		return cache.getBoolean("ReviewFlow.isWaiting", true);
	}

	public void run(final SerenityActivity activity)
	{
		run(activity, new EmptyListener());
	}

	protected void setState(final State state)
	{
		cache.putString("ReviewFlow.state", state.toString());
	}

	protected void show(final SerenityActivity activity, final Listener listener)
	{
		Delayer.run(activity, () ->
		{
			final ReviewManager manager = ReviewManagerFactory.create(activity);
			final Task<ReviewInfo> request = manager.requestReviewFlow();
			request.addOnCompleteListener(task ->
			{
				if (task.isSuccessful())
				{
					final ReviewInfo reviewInfo = task.getResult();
					LogStore.d(getClass().getSimpleName(), "Launch review flow");
					final Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
					flow.addOnCompleteListener(task2 ->
					{
						LogStore.d(getClass().getSimpleName(), "Review flow completed");
						// RATED is written whenever the launched flow completes, with no check
						// that a review was left; a failed request below writes nothing, so the
						// state stays PENDING and a later run tries again.
						setState(State.RATED);
						listener.onReviewCompleted();
					});
				}
				else
				{
					final String error = task.getException() != null ?
						task.getException().getMessage() : "Error in review flow";
					LogStore.e(getClass().getSimpleName(), error);
				}
			});
		}, ((TEST) ? 2 : POPUP_DELAY) * 1000L);
	}

	protected void waitSomeTime(final int time)
	{
		cache.putBoolean("ReviewFlow.isWaiting", true, time);
	}

	public void run(final SerenityActivity activity, final Listener listener)
	{
		cache = new SystemSettingsCache(activity.getApplicationContext());

		final State state = getState();

		switch (state)
		{
			case NEVER_STARTED:
				setState(State.PENDING);
				waitSomeTime(((TEST) ? 2 : POPUP_EVERY_X_DAYS));
				break;
			case PENDING:
				if (!isWaiting())
				{
					show(activity, listener);
					// The count rises as soon as the delayed request is scheduled, not when the
					// review actually appears.
					increaseShowCount();
				}
				break;
			case RATED:
			default:
				break;
		}
	}

	public interface Listener
	{
		void onReviewCompleted();
	}

	public static class EmptyListener implements ReviewFlow.Listener
	{
		@Override
		public void onReviewCompleted()
		{
		}
	}
}
