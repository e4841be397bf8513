/*
 * Measures elapsed wall-clock time across start and stop calls, accumulating milliseconds in
 * totalTime and reporting whole seconds. start and restart both reset the total, while stop folds
 * in the running span and freezes the total.
 */
package com.galdato.serenity4.app.timing;

import com.galdato.serenity4.app.log.store.LogStore;

import java.io.Serializable;

@SuppressWarnings({"unused", "SimplifiableIfStatement"})
public class Stopwatch implements Serializable
{
	long startTime;
	long totalTime;

	public static Stopwatch get()
	{
		return new Stopwatch();
	}

	public int getTime()
	{
		update();
		// Truncates: 2999 ms accumulated reads as 2 seconds. While running, update first folds the
		// current span in.
		return (int) (totalTime / 1000);
	}

	public Stopwatch log()
	{
		return log("Stopwatch");
	}

	public Stopwatch log(final String message)
	{
		return log("Stopwatch", message);
	}

	public Stopwatch log(final String tag, final String message)
	{
		LogStore.d(tag, message + ": " + getTime() + " seconds");
		return this;
	}

	public Stopwatch restart()
	{
		return start();
	}

	public Stopwatch start()
	{
		startTime = System.currentTimeMillis();
		totalTime = 0;
		return this;
	}

	public Stopwatch stop()
	{
		update();
		startTime = 0;
		return this;
	}

	protected void update()
	{
		// startTime of 0 means stopped; update is a no-op then. Each call while running moves
		// startTime forward, so no span is counted twice.
		if (startTime > 0)
		{
			final long now = System.currentTimeMillis();
			totalTime += now - startTime;
			startTime = now;
		}
	}
}
