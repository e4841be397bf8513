/*
 * Turns exceptions, throwables and coded messages into ErrorItem records and decides what happens
 * to them. Each entry point drops the error when the context is null and otherwise calls report.
 * report reads two boolean resources: in development it shows a dialog or a toast and logs the
 * trace; otherwise it calls submitError, which a subclass supplies. The single shared instance
 * comes from getInstance.
 */
package serenity.exception;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import serenity.R;
import serenity.layout.view.dialog.AlertDialog;
import serenity.network.NetworkException;

public class ErrorHandler
{
	static ErrorHandler instance = null;
	
	public static ErrorHandler getInstance()
	{
		// Creates the base class only when nothing is stored yet. The field is package-visible, so
		// code in this package can store a subclass instance here instead.
		if(instance == null) instance = new ErrorHandler();

		return instance;
	}
	
	protected ErrorHandler() {}
	
	public void printStackTrace(Context context, String tag, String errorMessage)
	{
		// Uses code 0 and the current thread's stack rather than an exception's, with no cause.
		ErrorItem error = new ErrorItem(context, 0, errorMessage, Thread.currentThread().getStackTrace(), null);
		error.printStackTrace(tag);
	}
	
	public ErrorItem getErrorItem(Context context, Exception exception)
	{
		return new ErrorItem(context, exception);
	}
	
	public void onException(Context context, Exception exception)
	{
		// ErrorItem needs the context to gather device data, so a null context drops the error
		// silently.
		if(context != null)
		{
			ErrorItem errorItem = new ErrorItem(context, exception);
			report(context, errorItem);
		}
	}
	
	public void onNetworkException(Context context, NetworkException exception)
	{
		if(context != null)
		{
			// The static type selects the ErrorItem constructor that records the request URL and
			// marks the item as a network error.
			ErrorItem errorItem = new ErrorItem(context, exception);
			report(context, errorItem);
		}
	}
	
	public void onThrowable(Context context, Throwable throwable)
	{
		if(context != null)
		{
			ErrorItem errorItem = new ErrorItem(context, throwable);
			report(context, errorItem);
		}
	}
	
	public void onError(Context context, int code, String message)
	{
		if(context != null)
		{
			ErrorItem errorItem = new ErrorItem(context, code, message, Thread.currentThread().getStackTrace(), null);
			report(context, errorItem);
		}
	}
	
	public void onError(Context context, int code, String message, String requestUrl)
	{
		if(context != null)
		{
			ErrorItem errorItem = new ErrorItem(context, code, message, Thread.currentThread().getStackTrace(), null);
			errorItem.setRequestUrl(requestUrl);
			report(context, errorItem);
		}
	}
	
	public void report(Context context, ErrorItem errorItem)
	{		
		// If handle_errors is false, every error is dropped. If it is true, is_development picks
		// local display over submitError.
		if(context.getResources().getBoolean(R.bool.handle_errors))
		{
			if(context.getResources().getBoolean(R.bool.is_development)) showError(context, errorItem);
			else submitError(context, errorItem);
		}
	}
	
	public void showError(Context context, ErrorItem errorItem)
	{
		// Only an Activity gets the dialog, which adds the top frame's class, method and line;
		// other contexts, such as an application context, get a toast with the bare message.
		if(context instanceof Activity) showErrorDialog((Activity)context, errorItem);
		else showErrorToast(context, errorItem);
	}
	
	public void showErrorDialog(Activity activity, ErrorItem errorItem)
	{
		AlertDialog.create(activity.getString(R.string.developer_error_title), errorItem.getErrorMessageWithSource(activity)).show(activity);
		errorItem.printStackTrace(activity.getString(R.string.log_tag));
	}
	
	public void showErrorToast(Context context, ErrorItem errorItem)
	{
		Toast.makeText(context, errorItem.getErrorMessage(), Toast.LENGTH_LONG).show();
		errorItem.printStackTrace(context.getString(R.string.log_tag));
	}
	
	/**
	 * The base version does nothing, so outside development builds reported errors go nowhere
	 * unless a subclass overrides this.
	 */
	public void submitError(Context context, ErrorItem errorItem)
	{
		// to be overridden by subclasses
	}
}
