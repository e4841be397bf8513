/*
 * Runs one action after a delay on a Handler, skipping it if a bound lifecycle owner is not at
 * least started when the timer fires. Each runDelayed call cancels the pending action first, so
 * one instance holds at most one scheduled action.
 */
package com.galdato.serenity4.app.timing;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

@SuppressWarnings("unused")
public class Delayer implements LifecycleObserver
{
	Handler delayHandler;
	boolean isActive = true;

	public Delayer()
	{
	}

	public Delayer(final LifecycleOwner owner)
	{
		setLifecycleOwner(owner);
	}

	public static Delayer run(final Runnable action, final long delay)
	{
		return new Delayer().runDelayed(action, delay);
	}

	public static Delayer run(final LifecycleOwner owner, final Runnable action, final long delay)
	{
		return new Delayer(owner).runDelayed(action, delay);
	}

	public Delayer cancel()
	{
		if (delayHandler != null)
		{
			delayHandler.removeCallbacksAndMessages(null);
			delayHandler = null;
		}
		return this;
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onStart()
	{
		isActive = true;
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onStop()
	{
		isActive = false;
	}

	public Delayer runDelayed(final Runnable action, final long delay)
	{
		cancel();
		// The active check happens at fire time: an action that falls due while stopped is
		// dropped, not deferred to the next start.
		final Runnable activeOnlyAction = () ->
		{
			if (isActive) action.run();
		};
		// new Handler() binds to the calling thread's Looper, so the action runs on the thread
		// that called runDelayed.
		delayHandler = new Handler();
		delayHandler.postDelayed(activeOnlyAction, delay);
		return this;
	}

	public Delayer setLifecycleOwner(final LifecycleOwner owner)
	{
		owner.getLifecycle().addObserver(this);
		isActive = owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
		return this;
	}
}
