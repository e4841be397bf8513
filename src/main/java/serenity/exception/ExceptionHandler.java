/*
 * Handles uncaught exceptions on top of the analytics ExceptionReporter. It first passes the
 * throwable to an optional ErrorHandler, then hands it to the base reporter, whose description
 * comes from the custom ExceptionParser.
 */
package serenity.exception;

import android.content.Context;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.Tracker;

public class ExceptionHandler extends ExceptionReporter
{
	Context context;
	ErrorHandler errorHandler;
	Tracker tracker;
	
	public ExceptionHandler(Tracker tracker, Thread.UncaughtExceptionHandler handler, Context context)
	{
		super(tracker, handler, context);
		// Keeps the application context, so ErrorHandler.showError always takes the toast path
		// here rather than the dialog.
		this.context = context.getApplicationContext();
		this.tracker = tracker;
		this.setExceptionParser(new ExceptionParser());
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable throwable)
	{
		tracker.enableAdvertisingIdCollection(false);
		// Until setErrorHandler is called, only the base reporter sees the crash.
		if(errorHandler != null) errorHandler.onThrowable(context, throwable);
		super.uncaughtException(thread, throwable);
	}

	public ErrorHandler getErrorHandler()
	{
		return errorHandler;
	}

	public void setErrorHandler(ErrorHandler errorHandler)
	{
		this.errorHandler = errorHandler;
	}
}
