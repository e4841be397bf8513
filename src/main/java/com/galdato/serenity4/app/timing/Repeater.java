/*
 * Runs a callback every interval seconds on a Handler, with an optional immediate first run when
 * start is called. Each scheduled run re-posts itself, and stop cancels whatever is pending.
 */
package com.galdato.serenity4.app.timing;

import android.os.Handler;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Repeater
{
	protected boolean instantly;
	protected int interval;
	Handler handler = new Handler();
	Runnable runnable;

	public Repeater(final Runnable runnable)
	{
		this.runnable = runnable;
	}

	public static Repeater register(final Runnable runnable, final int interval)
	{
		final Repeater repeater = new Repeater(runnable);
		return repeater.every(interval);
	}

	public Repeater every(final int interval)
	{
		this.interval = interval;
		return this;
	}

	// An interval of 0 makes schedule post nothing, so start runs the callback once,
	// synchronously, and stops there.
	public Repeater justOnce()
	{
		interval = 0;
		instantly = true;
		return this;
	}

	public void onDestroy()
	{
		stop();
		runnable = null;
	}

	public Repeater restart()
	{
		return stop().start();
	}

	public Repeater runInstantly()
	{
		instantly = true;
		return this;
	}

	protected void schedule()
	{
		if (interval > 0)
		{
			// Clearing pending posts first keeps a single chain alive even if start is called
			// twice; an interval of 3 posts with a 3000 ms delay.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(() ->
			{
				if (runnable != null) runnable.run();
				schedule();
			}, interval * 1000);
		}
	}

	public Repeater setRunnable(final Runnable runnable)
	{
		this.runnable = runnable;
		return this;
	}

	public Repeater start()
	{
		if (instantly)
		{
			runnable.run();
		}

		schedule();
		return this;
	}

	public Repeater stop()
	{
		handler.removeCallbacksAndMessages(null);
		return this;
	}
}
